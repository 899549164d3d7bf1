// Stands in for Minecraft's sound event: a sound id.
package net.minecraft;

public record class_3414(class_2960 id) {
    /** A sound event heard at any distance. */
    public static class_3414 method_47908(class_2960 id) { return new class_3414(id); }
}
