// Stands in for Minecraft's key binding: a key it is bound to and the presses queued on it.
package net.minecraft;

public class class_304 {
    private final class_3675.class_307 type;
    private final int code;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        // The translation key and category are dropped here; the game keeps them and adds the
        // binding to its table of all bindings.
        this.type = type;
        this.code = code;
    }

    /** Consumes one queued press; false when none is left. */
    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    /** Whether both are bound to the same key. */
    public boolean method_1435(class_304 other) { return type == other.type && code == other.code; }

    /** Stand-in internal: a press of this key code queues a press when the binding is bound to it. */
    public void press(int keyCode) {
        if (type == class_3675.class_307.field_1668 && code == keyCode) presses++;
    }

    /** A key binding category. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) { return new class_11900(id); }
    }
}
