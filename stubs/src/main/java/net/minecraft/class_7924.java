// Stands in for Minecraft's registry keys of the dynamic registries; only enchantments are used.
package net.minecraft;

public final class class_7924 {
    private class_7924() {}

    public static final class_5321<class_2378<class_1887>> field_41265 =
            new class_5321<>(class_2960.method_60655("minecraft", "enchantment"));
}
