// Stand-in for Bukkit's biomes: the ones this plugin offers.
package org.bukkit.block;

/**
 * Only six biomes here; Bukkit has many more.
 */
public enum Biome { PLAINS, DESERT, FOREST, TAIGA, SAVANNA, JUNGLE }
