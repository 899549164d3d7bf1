// Stands in for Minecraft's player skin textures: here just whose skin it is.
package net.minecraft;

public record class_8685(String player) {
}
