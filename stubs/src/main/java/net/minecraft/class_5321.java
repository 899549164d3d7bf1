// Stands in for Minecraft's registry key: names a registry of the registry manager (class_5455).
package net.minecraft;

/**
 * Only one id is kept here; the game's key also names its registry.
 */
public record class_5321<T>(class_2960 id) {}
