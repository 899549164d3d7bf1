// Stands in for Minecraft's text content; this base is the literal kind, class_2588 the translatable one.
package net.minecraft;

public class class_7417 {
    private final String literal;

    class_7417(String literal) { this.literal = literal; }

    /** The content as shown. */
    @Override
    public String toString() { return literal; }
}
