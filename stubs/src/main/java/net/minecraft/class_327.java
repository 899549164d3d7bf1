// Stands in for Minecraft's font: fixed metrics, every char 6 px wide, a space 4, bold one more.
package net.minecraft;

import standin.content.TextStyle;

public class class_327 {
    public int method_1727(String s) {
        int w = 0;
        // Formatting codes count as chars here; the game's width skips them.
        for (int i = 0; i < s.length(); i++) w += s.charAt(i) == ' ' ? 4 : 6;
        return w;
    }

    /** Width of a text, with one more pixel for every char drawn bold. */
    public int method_27525(class_2561 text) {
        return method_1727(text.getString()) + TextStyle.boldChars(text);
    }
}
