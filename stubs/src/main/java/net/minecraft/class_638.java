// Stands in for Minecraft's client world: its registries.
package net.minecraft;

public class class_638 {
    private final class_5455 registries;

    public class_638(class_5455 registries) { this.registries = registries; }

    public class_5455 method_30349() { return registries; }
}
