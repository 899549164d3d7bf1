// Stands in for Minecraft's typed character: a code point and the modifier bits.
package net.minecraft;

public record class_11905(int codepoint, int modifiers) {
    /** Whether it may go into text: not a control character and not the section sign. */
    public boolean method_74227() { return codepoint >= 32 && codepoint != 127 && codepoint != 167; }

    public String method_74226() { return Character.toString(codepoint); }
}
