// Stand-in for Bukkit's scheduler and its tasks, which run on the server's tick().
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public final class BukkitScheduler {

    public static final class BukkitTask {
        private boolean cancelled;

        public void cancel() { cancelled = true; }
    }

    private final Map<Long, List<Runnable>> due = new HashMap<>();
    private long now;

    /**
     * The plugin argument is ignored; Bukkit rejects a null or disabled plugin.
     */
    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        due.computeIfAbsent(now + delay, tick -> new ArrayList<>()).add(task);
    }

    public void runTaskTimer(Plugin plugin, Consumer<BukkitTask> body, long delay, long period) {
        BukkitTask task = new BukkitTask();
        runTaskLater(plugin, new Runnable() {
            public void run() {
                body.accept(task);
                if (!task.cancelled) runTaskLater(plugin, this, period);
            }
        }, delay);
    }

    public void tick() {
        List<Runnable> tasks = due.remove(++now);
        if (tasks != null) tasks.forEach(Runnable::run);
    }
}
