/*
 * Holds the palette as mutable static ints that apply overwrites for the dark or the light
 * variant, next to final shader constants and three tone values that also change with the variant.
 * The static initializer applies DARK when the class is first used, and each apply ends by telling
 * Sdf the palette changed, so every later draw reads whichever variant was applied last.
 */
package com.gardatix.lumilib.client;

import com.gardatix.lumilib.client.gpu.Sdf;

/**
 * The palette every LumiLib screen draws with, in a dark and a light variant.
 *
 * <p>Colours are ARGB. The fields are swapped in place by {@link #apply}, so callers read them
 * at draw time and never keep a copy. The band colours (rim to fresnel) are used whole by the
 * fill fallbacks in {@link Surface}; the shaders take only their alpha and pick the tint
 * themselves.
 */
public final class Theme {
    private Theme() {}

    /**
     * Only DARK selects the dark colours; apply treats anything else, null included, as LIGHT.
     */
    public enum Variant { DARK, LIGHT }

    // --- text ----------------------------------------------------------------
    public static int TEXT, TEXT_MUTED, TEXT_FAINT;

    // --- surfaces and rows ---------------------------------------------------
    public static int PANEL, CARD, CARD_HOVER, SIDEBAR, SCRIM, SHADOW, SHADOW_CARD;
    /**
     * Rows, dividers and icon plates are translucent tints laid over a panel, not opaque colours,
     * so they pick up the panel under them.
     */
    public static int ROW_HOVER, ROW_SELECTED, DIVIDER, ICON_BG;

    // --- signals -------------------------------------------------------------
    public static int WARN, OK, ACCENT;

    // --- controls ------------------------------------------------------------
    public static int FIELD, FIELD_HOVER, FIELD_FOCUS, FIELD_EDGE;
    /**
     * TOGGLE_ON matches ACCENT in the light variant and is a deeper blue in the dark one.
     */
    public static int TOGGLE_ON, TOGGLE_OFF, TOGGLE_KNOB;

    // --- surface bands (panel and card) --------------------------------------
    public static int RIM, RIM_CARD, BEVEL_LIGHT, BEVEL_DARK, BEVEL_LIGHT_CARD, BEVEL_DARK_CARD;
    /**
     * Bands for the panel and the card come in pairs; the card's alpha is always the lower of the
     * two, so a card's edges read softer than the panel it sits on.
     */
    public static int INNER, INNER_CARD, SPEC, SPEC_CARD, LENS, LENS_CARD, FRESNEL_A;

    // --- shader defines ------------------------------------------------------
    /** Edge gain: how much denser the fill grows toward a panel's or a card's edge. */
    public static final float DENS = 0.35f, DENS_CARD = 0.2f;
    /** Glass: the backdrop shifts up to REFRACT px inside a THICK px edge, blurred over BLUR px. */
    public static final float REFRACT = 6f, THICK = 10f, BLUR = 2f;
    /** Glass: share of the refraction the red and blue samples spread apart by. */
    public static final float DISPERSE = 0.12f;
    /** Glass: the fresnel sheen's width in px and the power it falls off with. */
    public static final float FRESNEL = 5f, FRESNEL_H = 2f;
    /** Glass: the backdrop's brightness is squeezed into TONE_FLOOR..TONE_CEIL and desaturated. */
    public static float TONE_FLOOR, TONE_CEIL, SATURATION;

    static {
        // Dark is the config's default; this gives screens drawn before the client's apply colours.
        apply(Variant.DARK);
    }

    /** Switches the palette; the pipelines are rebuilt because their band alphas are compiled in. */
    public static void apply(Variant variant) {
        // A single flag picks every value below, so the two variants always change together and no
        // field is left from the previous call.
        boolean d = variant == Variant.DARK;
        // Dark: light text on smoky glass. Light: dark slate text on frosted white.
        TEXT = d ? 0xFFEDF0F5 : 0xFF1B1F27;
        TEXT_MUTED = d ? 0xFFB3B9C5 : 0xFF4A515E;
        TEXT_FAINT = d ? 0xFF7F8694 : 0xFF7E8594;

        // Both panels are nearly opaque (alpha 0xE0 and 0xEB), so little of the backdrop shows
        // through the plain fill.
        PANEL = d ? 0xE0181B22 : 0xEBF3F5F8;
        CARD = d ? 0xC8262A33 : 0xE6FFFFFF;
        CARD_HOVER = d ? 0xD8323743 : 0xF2FFFFFF;
        SIDEBAR = d ? 0xA01C1F27 : 0xB3E6E9EF;
        // Also greys out blocked items in the picker, so it veils toward the background's tone.
        SCRIM = d ? 0x80000000 : 0x80E4E7EC;
        // Surface.shadow halves this alpha again for each of its two layers: the dark 0x60 becomes
        // 0x30 per layer, and the light 0x30 becomes 0x18.
        SHADOW = d ? 0x60000000 : 0x30000000;
        SHADOW_CARD = d ? 0x40000000 : 0x1C000000;

        // Rows and lines tint with white on dark and with black on light.
        ROW_HOVER = d ? 0x1CFFFFFF : 0x12000000;
        ROW_SELECTED = d ? 0x30FFFFFF : 0x20000000;
        DIVIDER = d ? 0x1FFFFFFF : 0x1F000000;
        ICON_BG = d ? 0x24FFFFFF : 0x14000000;

        WARN = d ? 0xFFF2A65A : 0xFFB85C10;
        OK = d ? 0xFF63D68F : 0xFF1E8C4A;
        ACCENT = d ? 0xFF7AB0FF : 0xFF2A66D6;

        // Dark fields darken the panel while light fields darken it only slightly; the focused
        // light field turns almost opaque white instead.
        FIELD = d ? 0x40000000 : 0x12000000;
        FIELD_HOVER = d ? 0x55000000 : 0x1C000000;
        FIELD_FOCUS = d ? 0x70000000 : 0xF2FFFFFF;
        FIELD_EDGE = d ? 0x66FFFFFF : 0x59000000;
        TOGGLE_ON = d ? 0xFF4C8DF6 : 0xFF2A66D6;
        TOGGLE_OFF = d ? 0x40FFFFFF : 0x40000000;
        // A white knob would vanish on the light panel, so it turns slate there.
        TOGGLE_KNOB = d ? 0xFFFFFFFF : 0xFF3A404C;

        // The rim contrasts with the fill (light on dark, dark on light); the other bands are
        // white highlights, except the lower bevel, which shades.
        RIM = d ? 0x38FFFFFF : 0x2E000000;
        RIM_CARD = d ? 0x26FFFFFF : 0x1F000000;
        // Light highlights are much stronger (0x99 against 0x22), since white must stand out
        // against a near-white fill.
        BEVEL_LIGHT = d ? 0x22FFFFFF : 0x99FFFFFF;
        BEVEL_DARK = d ? 0x48000000 : 0x18000000;
        BEVEL_LIGHT_CARD = d ? 0x18FFFFFF : 0x80FFFFFF;
        BEVEL_DARK_CARD = d ? 0x30000000 : 0x10000000;
        INNER = d ? 0x12FFFFFF : 0x40FFFFFF;
        INNER_CARD = d ? 0x0CFFFFFF : 0x30FFFFFF;
        SPEC = d ? 0x1EFFFFFF : 0x4DFFFFFF;
        SPEC_CARD = d ? 0x14FFFFFF : 0x38FFFFFF;
        LENS = d ? 0x10FFFFFF : 0x26FFFFFF;
        LENS_CARD = d ? 0x0AFFFFFF : 0x1AFFFFFF;
        FRESNEL_A = d ? 0x30FFFFFF : 0x59FFFFFF;

        // The glass backdrop is pushed toward the panel's own tone so text on it stays readable.
        TONE_FLOOR = d ? 0.04f : 0.62f;
        TONE_CEIL = d ? 0.40f : 0.97f;
        SATURATION = d ? 0.6f : 0.5f;

        // Comes last, after every field is set, so anything rebuilt from the palette sees this
        // variant's bands and not the previous one's.
        Sdf.paletteChanged();
    }
}
