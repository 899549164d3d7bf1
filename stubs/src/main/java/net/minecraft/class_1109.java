// Stands in for Minecraft's positioned sound instance: a one-shot sound.
package net.minecraft;

public class class_1109 extends class_1113 {
    private class_1109(class_3414 sound, float pitch, float volume) {
        super(sound, class_3419.field_61058);
        field_5441 = pitch;
        field_5442 = volume;
        field_18936 = true;
        field_5440 = class_1113.class_1114.field_5478;
    }

    /** A user-interface sound, heard the same everywhere. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, pitch, volume);
    }
}
