// Stands in for Minecraft's Util: the monotonic clock.
package net.minecraft;

public final class class_156 {
    private class_156() {}

    /** Milliseconds on a monotonic clock. */
    public static long method_658() { return System.nanoTime() / 1_000_000L; }
}
