// Stands in for Minecraft's key input: a GLFW key code and the modifier bits (2 = Ctrl).
package net.minecraft;

public record class_11908(int key, int modifiers) {
    public int method_74228() { return key; }

    /** Ctrl+V. */
    public boolean method_74243() { return key == 86 && (modifiers & 2) != 0; }
}
