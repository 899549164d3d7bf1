// Stands in for Minecraft's mutable text: the text every factory of class_2561 returns.
package net.minecraft;

import standin.content.TextStyle;

public class class_5250 implements class_2561 {
    private final class_7417 content;

    class_5250(class_7417 content) { this.content = content; }

    @Override
    public class_7417 method_10851() { return content; }

    /**
     * There are no siblings here; the game's string also joins its siblings' text.
     */
    @Override
    public String getString() { return content.toString(); }

    /** Applies a formatting; the stand-in keeps only bold. */
    public class_5250 method_27692(class_124 formatting) {
        if (formatting == class_124.field_1067) TextStyle.bold(this);
        return this;
    }

    @Override
    public String toString() { return getString(); }
}
