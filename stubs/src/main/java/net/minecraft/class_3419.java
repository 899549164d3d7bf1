// Stands in for Minecraft's sound categories (the ones the callers use).
package net.minecraft;

public enum class_3419 {
    field_15253("music"),
    field_61058("ui");

    /** The name printed in `volume` lines. */
    public final String id;

    class_3419(String id) { this.id = id; }
}
