package com.gardatix.lumilib.api;

public final class Numbers {

    private Numbers() {}

    // ---- clamping ----

    /** Clamps {@code v} to [min, max]; NaN becomes {@code min}. */
    public static float clamp(float v, float min, float max) {
        // Every comparison with NaN is false, so without this check NaN would be returned
        // unchanged.
        if (Float.isNaN(v)) return min;
        return v < min ? min : (v > max ? max : v);
    }

    /**
     * Expects min <= max. If they are swapped, the result is min or max depending on which test
     * fires first.
     */
    public static int clampInt(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    public static double clampDouble(double v, double min, double max) {
        if (Double.isNaN(v)) return min;
        return v < min ? min : (v > max ? max : v);
    }

    // ---- UI ratios ----

    /**
     * Logarithmic position of {@code value} within 1..{@code max} as 0..1, clamped.
     * Returns 0 if {@code value} or {@code max} is at most 1.
     */
    public static float logFraction(int value, int max) {
        // Also keeps log(1) = 0 out of the divisor when max is 1.
        if (value <= 1 || max <= 1) return 0f;
        // Example: logFraction(16, 256) = ln 16 / ln 256 = 0.5. A value above max gives more than
        // 1 and is clamped to 1.
        float f = (float) (Math.log(value) / Math.log(max));
        return clamp(f, 0f, 1f);
    }
}
