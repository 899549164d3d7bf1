// Stands in for Blaze3D's vertex format and its draw modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) { this.name = name; }

    @Override
    public String toString() { return name; }

    /** Draw modes. */
    public enum class_5596 {
        /** Four vertices per quad. */
        field_27382
    }
}
