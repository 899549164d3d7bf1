// Stands in for Minecraft's default skin helper.
package net.minecraft;

public final class class_1068 {
    private class_1068() {}

    /** The default skin. */
    public static class_8685 method_62620() { return new class_8685("default"); }
}
