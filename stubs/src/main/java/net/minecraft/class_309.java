// Stands in for Minecraft's keyboard handler: the clipboard.
package net.minecraft;

public class class_309 {
    /** Stand-in internal: the clipboard's text (the host's paste sets it). */
    public String clipboard = "";

    /**
     * Returns the field, not the system clipboard the game reads.
     */
    public String method_1460() { return clipboard; }
}
