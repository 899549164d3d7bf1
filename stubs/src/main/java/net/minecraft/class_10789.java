// Stands in for Minecraft's shader uniform type.
package net.minecraft;

public enum class_10789 {
    /** A uniform buffer. */
    field_60031
}
