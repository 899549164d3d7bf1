// Stands in for Minecraft's window: 1920x1080 at GUI scale 2, with no native window behind it.
package net.minecraft;

public class class_1041 {
    /** Scaled (GUI) width and height. */
    public int method_4486() { return 960; }
    public int method_4502() { return 540; }

    /** Framebuffer width and height. */
    public int method_4489() { return 1920; }
    public int method_4506() { return 1080; }

    public int method_4495() { return 2; }

    /** The GLFW handle: none, so GLFW is never asked. */
    public long method_4490() { return 0L; }
}
