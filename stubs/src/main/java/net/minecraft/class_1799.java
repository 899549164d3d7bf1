// Stands in for Minecraft's item stack: one item (air when empty).
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162);

    private final class_1792 item;

    public class_1799(class_1792 item) { this.item = item; }

    /**
     * There is no count here; the game's stack is also empty at count zero.
     */
    public boolean method_7960() { return item == class_1802.field_8162; }

    public class_1792 method_7909() { return item; }

    public class_2561 method_7964() { return item.method_63680(); }
}
