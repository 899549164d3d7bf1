// Stands in for Minecraft's text component: a content (literal or translatable) read as a string.
package net.minecraft;

public interface class_2561 {
    class_7417 method_10851();

    /** The text as shown: translatable content through the language, its arguments filled in. */
    String getString();

    static class_5250 method_43470(String literal) {
        return new class_5250(new class_7417(literal));
    }

    static class_5250 method_43471(String key) {
        return new class_5250(new class_2588(key, new Object[0]));
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(new class_2588(key, args));
    }
}
