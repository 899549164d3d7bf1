// Stands in for Minecraft's client player: what is in the main hand, and the skin.
package net.minecraft;

public class class_746 {
    private final String name;
    /** Stand-in internal: the main-hand stack (the host's hold sets it). */
    public class_1799 mainHand = class_1799.field_8037;

    public class_746(String name) { this.name = name; }

    public class_1799 method_6047() { return mainHand; }

    public class_8685 method_52814() { return new class_8685(name); }
}
