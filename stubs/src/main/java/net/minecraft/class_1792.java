// Stands in for Minecraft's item: named by its language key (registered by standin.content.Bootstrap).
package net.minecraft;

public class class_1792 {
    private final String key;

    public class_1792(String key) { this.key = key; }

    public class_2561 method_63680() { return class_2561.method_43471(key); }

    public class_1799 method_7854() { return new class_1799(this); }
}
