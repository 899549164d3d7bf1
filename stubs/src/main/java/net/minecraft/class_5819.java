// Stands in for Minecraft's random source.
package net.minecraft;

public class class_5819 {
    /**
     * Holds no state and offers no draws here, unlike the game's random source.
     */
    public static class_5819 method_43047() { return new class_5819(); }
}
