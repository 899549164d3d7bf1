// Stands in for Minecraft's game options: the key bindings.
package net.minecraft;

/**
 * The bindings array starts empty here; the game's holds every vanilla binding.
 */
public class class_315 {
    /** Every key binding (Fabric's KeyBindingHelper adds to it). */
    public class_304[] field_1839 = new class_304[0];
}
