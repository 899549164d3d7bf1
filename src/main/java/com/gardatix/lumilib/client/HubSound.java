package com.gardatix.lumilib.client;

import com.gardatix.lumilib.LumiLib;

import net.minecraft.class_1101;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

/**
 * The looping hub ambience and the open/close cues, scaled by
 * {@link LumiLib.Config#hubSoundVolume}.
 */
public final class HubSound {
    private HubSound() {}

    public static final class_2960 ID = class_2960.method_60655("lumilib", "ui.pad_loop");

    /** One-shot open cue. */
    public static final class_2960 OPEN_ID = class_2960.method_60655("lumilib", "ui.open");

    /** One-shot close cue. */
    public static final class_2960 CLOSE_ID = class_2960.method_60655("lumilib", "ui.close");

    /**
     * The loop volume when {@link LumiLib.Config#hubSoundVolume} is 100. The
     * configured value scales down from here and never above.
     */
    private static final float FULL = 0.5f;

    /** Per-tick volume step for the fade in (30 ticks to full). */
    private static final float FADE_IN_STEP = 1f / 30f;

    /** Per-tick volume step for the fade out (80 ticks to silence). */
    private static final float FADE_OUT_STEP = 1f / 80f;

    /** Inaudible floor so a fresh, not-yet-faded loop doesn't begin at full volume for an instant. */
    private static final float FADE_FLOOR = 0.0001f;

    private static class_3414 event;
    private static class_3414 openEvent;
    private static class_3414 closeEvent;
    private static Loop running;

    /** Whether we've muted the music category, so we only write the change, not every tick. */
    private static boolean ducked;

    /**
     * Per-tick: mute the music category while a LumiLib screen is open and set it back to 1.0 once
     * it is closed.
     */
    public static void updateMusic(class_310 client) {
        boolean inHub = client.field_1755 instanceof LumiScreen;
        // Returns early unless the open-screen state changed, so the category volume is written
        // once per change instead of every tick.
        if (inHub == ducked) return;
        client.method_1483().method_76570(class_3419.field_15253, inHub ? 0f : 1f);
        ducked = inHub;
    }

    public static void init() {
        event = class_2378.method_10230(class_7923.field_41172, ID, class_3414.method_47908(ID));
        openEvent = class_2378.method_10230(class_7923.field_41172, OPEN_ID, class_3414.method_47908(OPEN_ID));
        closeEvent = class_2378.method_10230(class_7923.field_41172, CLOSE_ID, class_3414.method_47908(CLOSE_ID));
    }

    /** The gain (0..1) for open/close cues, from the config percent. */
    private static float shotGain() {
        // Unlike the loop, the one-shot cues are not scaled by FULL, so a setting of 50 plays them
        // at gain 0.5.
        return Math.max(0, Math.min(100, LumiLib.cfg.hubSoundVolume)) / 100f;
    }

    /** Play the one-shot "menu opens" cue. */
    public static void playOpen() { play(openEvent); }

    /** Play the one-shot "menu closes" cue. */
    public static void playClose() { play(closeEvent); }

    private static void play(class_3414 sound) {
        float gain = shotGain();
        // Does nothing when init() hasn't run or the volume is zero.
        if (sound == null || gain <= 0f) return;
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(sound, 1.0f, gain));
    }

    private static float gain() {
        int percent = Math.max(0, Math.min(100, LumiLib.cfg.hubSoundVolume));
        // Loop volume tops out at FULL. At a setting of 50 it is 0.5 * 50 / 100 = 0.25; values
        // outside 0..100 are clamped first.
        return FULL * percent / 100f;
    }

    public static void start() {
        // Starting is skipped at volume zero; in that case settingChanged stops a loop that is
        // already playing.
        if (event == null || LumiLib.cfg.hubSoundVolume <= 0) return;
        class_310 client = class_310.method_1551();
        // A loop that is still held and passes both checks is reused. This reverses a fade-out
        // partway through instead of stacking a second loop.
        if (running != null && !running.method_4793() && client.method_1483().method_4877(running)) {
            // Still playing: cancel any in-flight fade-out and glide back up.
            running.fadeIn();
            return;
        }
        // A new loop starts with fade at 0, so it always fades in from silence over 30 ticks.
        running = new Loop(event);
        client.method_1483().method_4873(running);
    }

    /** Fade the running loop out; it stops itself once silent. */
    public static void stop() {
        // The reference is kept after the fade-out, and the next start() decides whether to reuse
        // it.
        if (running != null) running.fadeOut();
    }

    /**
     * Apply a changed hub-sound setting: stop the loop when the volume is zero, or (re)start it
     * while the hub is open.
     */
    public static void settingChanged() {
        if (LumiLib.cfg.hubSoundVolume <= 0) stop();
        else if (class_310.method_1551().field_1755 instanceof LumiHubScreen) start();
    }

    // Looping, position-independent sound that fades its volume every tick and stops itself once
    // fully faded out.
    private static final class Loop extends class_1101 {
        /** Eased multiplier 0..1 currently applied on top of the configured gain. */
        private float fade;
        /** Whether {@link #fade} is travelling down. */
        private boolean leaving;

        Loop(class_3414 sound) {
            super(sound, class_3419.field_61058, class_5819.method_43047());
            this.field_5446 = true;
            this.field_5451 = 0;
            this.field_18936 = true;
            this.field_5440 = class_1113.class_1114.field_5478;
            this.field_5441 = 1.0f;
            this.field_5439 = 0.0;
            this.field_5450 = 0.0;
            this.field_5449 = 0.0;
            this.field_5442 = FADE_FLOOR;
        }

        /** Glide back up. */
        void fadeIn() { this.leaving = false; }

        /** Glide down to silence, then stop. */
        void fadeOut() { this.leaving = true; }

        /** Per-tick: ease {@link #fade} then set the volume to {@code gain * fade}. */
        @Override
        public void method_16896() {
            fade = leaving
                    ? Math.max(0f, fade - FADE_OUT_STEP)
                    : Math.min(1f, fade + FADE_IN_STEP);
            // The floor keeps the volume above zero even at fade 0, so the loop stays alive until
            // the stop below.
            this.field_5442 = Math.max(FADE_FLOOR, gain() * fade);

            // A fade-out from full takes 80 ticks; one that began partway up takes proportionally
            // fewer.
            if (leaving && fade <= 0f) {
                this.method_24876();
            }
        }
    }
}
