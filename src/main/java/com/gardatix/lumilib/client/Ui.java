/*
 * Builds styled text, measures and fits it, and places it vertically for both the distance-field
 * font and Minecraft's font. Measuring and drawing choose the font through sdf() on every call, so
 * a measured width matches what is drawn. The vertical helpers build on each other: lineCentreIn
 * returns the midY that drawCenteredLine turns back into a top for drawTop, which adds Minecraft's
 * drop itself. Callers pass step, cap and desc separately and must keep them consistent, cap being
 * 7 - step.
 */
package com.gardatix.lumilib.client;

import com.gardatix.lumilib.client.gpu.SdfText;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * LumiLib's text: the styles, their measuring, fitting and wrapping, and one vertical model that
 * places every line.
 *
 * <p>The ints the callers pass mean:
 * <ul>
 * <li>{@code step}, the size of a style: -6 titles, -4 heads, -2 text (plain or bold), 0 small.
 * A style's cap block is {@code 7 - step} px high: 13, 11, 9 and 7.</li>
 * <li>{@code cap, desc}, a line box in whole pixels: a cap block {@code cap} high ({@code 7 - step},
 * so 9 for text, 7 for small) over {@code desc} px kept for descenders (4 and 3). A line is
 * {@code cap + desc} high, 13 for text and 10 for small.</li>
 * <li>{@code gap}, the space between two stacked lines, see {@link #advance}.</li>
 * </ul>
 *
 * <p>{@link #drawTop} puts a line's top at y, and the glyphs' capitals fill or sit centred in the
 * style's cap block below it. Text goes through {@link SdfText} when its pipeline and both fonts
 * load, sized so the regular capitals are exactly {@code 7 - step} high, and otherwise through
 * Minecraft's font. That font is kept at its own size for every style: its glyphs are pixel art
 * that only stay crisp at whole scales, and its 7-px capitals centred in each cap block land where
 * the distance-field capitals do, so the callers' rows and blocks hold for both fonts. Titles and
 * heads then differ from text only by being bold.
 */
final class Ui {
    private Ui() {}

    /** Cap height of Minecraft's default font: capitals fill the top 7 rows of its 9-px line. */
    private static final int MC_CAP = 7;

    /** Ends a cut string, so a fitted label visibly stops short rather than just ending. */
    private static final String CUT = "...";

    // ---- styles ----

    static class_2561 text(String s) {
        return class_2561.method_43470(s);
    }

    static class_2561 bold(String s) {
        // Bold goes on a fresh text, so each call returns its own component.
        return class_2561.method_43470(s).method_27692(class_124.field_1067);
    }

    /** Small is a size, not a look: the caller's step 0 makes it small. */
    static class_2561 small(String s) {
        // Same look as text; only the step the caller passes differs.
        return text(s);
    }

    /** Heads and titles are bold; their steps make them large. */
    static class_2561 head(String s) {
        return bold(s);
    }

    /**
     * Returns the caller's text itself, not a copy, so its style stays as given.
     */
    static class_2561 of(class_2561 t) {
        return t;
    }

    // A styled copy, so a caller's text (often kept and reused) is never made bold in place.
    static class_2561 headOf(class_2561 t) {
        // Only the plain string is carried over, so any colour or other style on t is dropped in
        // the bold copy.
        return bold(t.getString());
    }

    static class_2561 titleOf(class_2561 t) {
        return bold(t.getString());
    }

    // ---- measuring ----

    static int width(class_327 tr, String s) { return width(tr, s, -2, false); }
    /**
     * Each wrapper fixes a style: -2 for text and bold, 0 for small, -6 bold for titles.
     */
    static int widthBold(class_327 tr, String s) { return width(tr, s, -2, true); }
    static int widthSmall(class_327 tr, String s) { return width(tr, s, 0, false); }
    static int widthTitle(class_327 tr, String s) { return width(tr, s, -6, true); }

    static String fit(class_327 tr, String s, int room) { return fit(tr, s, room, -2, false); }
    static String fitBold(class_327 tr, String s, int room) { return fit(tr, s, room, -2, true); }
    static String fitSmall(class_327 tr, String s, int room) { return fit(tr, s, room, 0, false); }

    private static int width(class_327 tr, String s, int step, boolean bold) {
        // Rounded up, so a fitted string never spills past its room by a fraction.
        if (sdf()) return (int) Math.ceil(SdfText.width(s, px(step), bold));
        // Minecraft's path ignores step because that font keeps one size for every style; bold is
        // measured through a styled text, since its glyphs are wider.
        return bold ? tr.method_27525(bold(s)) : tr.method_1727(s);
    }

    /** {@code s} whole when it fits {@code room}, else cut and ended with "...", or "" when not even that fits. */
    private static String fit(class_327 tr, String s, int room, int step, boolean bold) {
        if (width(tr, s, step, bold) <= room) return s;
        // Tries prefixes from longest to shortest, so the first that fits is the longest possible;
        // a long string may be measured once per character.
        for (int n = s.length() - 1; n >= 0; n--) {
            // Trailing spaces are stripped before the dots, so "Hello world" cut after six
            // characters gives "Hello..." rather than "Hello ...". At n = 0 the candidate is "..."
            // alone.
            String cut = s.substring(0, n).stripTrailing() + CUT;
            if (width(tr, cut, step, bold) <= room) return cut;
        }
        // Reached when even "..." is wider than room, including any negative room.
        return "";
    }

    /**
     * Plain text broken into lines no wider than {@code w}, at spaces; a word wider than a whole
     * line is broken where it stops fitting. Empty text gives no lines.
     */
    static List<String> wrap(class_327 tr, String s, int w) {
        // Measures as plain text at step -2 only, so bold or small text wrapped here may measure
        // differently when drawn.
        List<String> lines = new ArrayList<>();
        String line = "";
        // Splitting on single spaces leaves empty pieces for runs of spaces; skipping them
        // collapses any run to one space and drops leading spaces.
        for (String word : s.split(" ")) {
            if (word.isEmpty()) continue;
            String joined = line.isEmpty() ? word : line + " " + word;
            if (width(tr, joined) <= w) {
                line = joined;
                continue;
            }
            // The current line is flushed before the word that overflows it starts the next line.
            if (!line.isEmpty()) lines.add(line);
            // The length guard ends the loop at one character even if that character alone is
            // wider than w, so it always terminates and such a line may overflow.
            while (word.length() > 1 && width(tr, word) > w) {
                // Scans down from one short of the whole word and stops at 1, so each piece keeps
                // at least one character and the word always shrinks.
                int n = word.length() - 1;
                while (n > 1 && width(tr, word.substring(0, n)) > w) n--;
                lines.add(word.substring(0, n));
                word = word.substring(n);
            }
            // The last, fitting remainder opens the new line, and the next word may still join it.
            line = word;
        }
        // Empty or all-space input never sets line, so it yields an empty list.
        if (!line.isEmpty()) lines.add(line);
        return lines;
    }

    // ---- vertical metrics ----

    /**
     * Top-to-top step of stacked lines: the line box plus the gap. Text lines packed without a gap
     * step 13 (a note), {@code advance(9, 4, 2)} is 15 (a label to the line under it).
     */
    static int advance(int cap, int desc, int gap) {
        // Small lines packed with no gap step advance(7, 3, 0) = 10.
        return cap + desc + gap;
    }

    /** Height of the glyphs' capitals: 7 - step with the distance-field font, 7 with Minecraft's. */
    static float capHeightOf(int step, boolean bold) {
        // Minecraft's capitals stay 7 px whatever the step, which is why mcDrop centres them.
        return sdf() ? SdfText.font(bold).capHeight(px(step)) : MC_CAP;
    }

    /**
     * How far below {@link #drawTop}'s y the capitals' ink starts: 0 for the distance-field font,
     * which puts its cap top there, and half the spare room for Minecraft's 7-px capitals in a
     * larger cap block (1 for text, 0 for small).
     */
    static float inkTopOffsetOf(int step, boolean bold) {
        // mcDrop gives 3 for titles, 2 for heads, 1 for text and 0 for small.
        return sdf() ? 0 : mcDrop(step);
    }

    /** Centre of the capitals of a line drawn by {@link #drawTop} at {@code top}. */
    static float capBlockCentreBelow(int top, int step, boolean bold) {
        // With Minecraft's font, a text line drawn at top 10 has its capitals centred at 10 + 1 +
        // 7/2 = 14.5.
        return top + inkTopOffsetOf(step, bold) + capHeightOf(step, bold) / 2f;
    }

    /** Centre of the capitals of a line drawn by {@link #drawCenteredLine} at {@code lineY}. */
    static float capBlockCentreOf(int lineY, int cap, int desc, int step, boolean bold) {
        // Integer halving matches drawCenteredLine exactly: a text line of 13 puts its top 6 above
        // lineY, and a small line of 10 puts it 5 above.
        return capBlockCentreBelow(lineY - (cap + desc) / 2, step, bold);
    }

    /**
     * The line centre ({@link #drawCenteredLine}'s midY) that centres the capitals in the box
     * {@code y}..{@code y + h}; the descender room then hangs below them.
     */
    static int lineCentreIn(int y, int h, int cap, int desc, int step, boolean bold) {
        // With Minecraft's font, a text line in a box at y 0 and h 20: round(0 + (20 - 7)/2 - 1) =
        // round(5.5) = 6, so the capitals span 7..14.
        int top = Math.round(y + (h - capHeightOf(step, bold)) / 2f - inkTopOffsetOf(step, bold));
        // Adds the same (cap + desc)/2 that drawCenteredLine subtracts, so the two cancel and
        // drawTop receives this top exactly.
        return top + (cap + desc) / 2;
    }

    // ---- drawing ----

    /** Draws {@code text} with its line top at ({@code x}, {@code y}). */
    static void drawTop(class_332 ctx, class_327 tr, class_2561 text, int x, int y, int step, int argb) {
        // The distance-field draw can still report failure, and then the text falls through to
        // Minecraft's font. Boldness is judged with Minecraft's metrics even on this path.
        if (sdf() && SdfText.drawTop(ctx, text.getString(), x, y, px(step), argb, isBold(tr, text))) return;
        // Shifted down by mcDrop, so the 7-px capitals sit centred in the style's cap block.
        ctx.method_51439(tr, text, x, y + mcDrop(step), argb, false);
    }

    /** Draws {@code text} centred on {@code cx}, its {@code cap}-high cap block centred on {@code cy}. */
    static void drawCentered(class_332 ctx, class_327 tr, class_2561 text, int cx, int cy, int cap,
                             int step, int argb) {
        // Measured with the same bold test drawTop uses, so the centred width matches the drawn
        // one.
        int w = width(tr, text.getString(), step, isBold(tr, text));
        // Halving truncates: with cy 20 and cap 9 the top is 16, and an odd width leaves the text
        // half a pixel left of centre.
        drawTop(ctx, tr, text, cx - w / 2, cy - cap / 2, step, argb);
    }

    /** Draws {@code text} at {@code x} with its capitals centred in the box {@code top}..{@code top + h}. */
    static void drawCenteredIn(class_332 ctx, class_327 tr, class_2561 text, int x, int top, int h,
                               int cap, int desc, int step, int argb) {
        // Goes through the line centre rather than straight to a top, so this shares its rounding
        // with every other line placed by midY.
        int lineY = lineCentreIn(top, h, cap, desc, step, isBold(tr, text));
        drawCenteredLine(ctx, tr, text, x, lineY, cap, desc, step, argb);
    }

    /**
     * Draws {@code text} at {@code x} with its line box centred on {@code midY}, so the capitals
     * sit half the descender room above it.
     */
    static void drawCenteredLine(class_332 ctx, class_327 tr, class_2561 text, int x, int midY,
                                 int cap, int desc, int step, int argb) {
        // A text line on midY 20 gets its top at 20 - 13/2 = 14.
        drawTop(ctx, tr, text, x, midY - (cap + desc) / 2, step, argb);
    }

    // ---- the two fonts ----

    private static boolean sdf() {
        // Queried on each call rather than cached here, so measuring and drawing both follow
        // whatever it reports at that moment.
        return SdfText.available();
    }

    /** Distance-field size that makes the regular capitals 7 - step px; bold shares it. */
    private static float px(int step) {
        // capHeight(1f) is the cap height per unit of size, so dividing the wanted height by it
        // gives the size; text (step -2) asks for 9.
        return (7 - step) / SdfText.font(false).capHeight(1f);
    }

    /** Where Minecraft's 7-px capitals sit in a style's 7 - step cap block: centred. */
    private static int mcDrop(int step) {
        // Every step in use is even, so the halving is exact: (7 + 2 - 7)/2 = 1 for text.
        return (7 - step - MC_CAP) / 2;
    }

    /**
     * Whether the distance-field path should use the bold font. Minecraft's font draws every bold
     * glyph one px wider, so a text is bold when it measures wider than its plain string.
     */
    private static boolean isBold(class_327 tr, class_2561 t) {
        // An empty text measures 0 both ways and counts as not bold.
        return tr.method_27525(t) > tr.method_1727(t.getString());
    }
}
