// Stand-in for Bukkit's WorldInfo, which every world is.
package org.bukkit.generator;

/**
 * Empty here; Bukkit's WorldInfo declares name, seed and environment getters.
 */
public interface WorldInfo {}
