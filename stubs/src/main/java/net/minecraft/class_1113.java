// Stands in for Minecraft's sound instance: a sound event in a category, and how it plays.
package net.minecraft;

public abstract class class_1113 {
    protected final class_3414 sound;
    protected final class_3419 category;
    /** Volume and pitch. */
    protected float field_5442 = 1f;
    protected float field_5441 = 1f;
    /** Position. */
    protected double field_5439;
    protected double field_5450;
    protected double field_5449;
    /** Repeats, with this delay in ticks. */
    protected boolean field_5446;
    protected int field_5451;
    /** Positioned relative to the listener. */
    protected boolean field_18936;
    protected class_1114 field_5440;

    protected class_1113(class_3414 sound, class_3419 category) {
        this.sound = sound;
        this.category = category;
    }

    /** How the volume falls off with distance. */
    public enum class_1114 {
        /** Not at all. */
        field_5478
    }
}
