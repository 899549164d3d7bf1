// Stands in for Minecraft's input utilities: the kinds of key a binding can be bound to.
package net.minecraft;

public final class class_3675 {
    private class_3675() {}

    /**
     * Only the keyboard kind exists here; the game also has scancode and mouse kinds.
     */
    public enum class_307 {
        /** A keyboard key by its GLFW key code. */
        field_1668
    }
}
