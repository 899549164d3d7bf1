// Stands in for Minecraft's GUI draw context: nothing is drawn, every draw is recorded as a line.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import standin.content.TextStyle;
import standin.render.GuiRenderState;

public class class_332 {
    private final int width;
    private final List<String> log = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    /** Active scissor rectangles as on-screen x, y, w, h; each one is cut to the one below it. */
    private final Deque<int[]> scissors = new ArrayDeque<>();
    /** The queue of GUI render states; what is queued is recorded in the same log. */
    public final GuiRenderState field_59826 = new GuiRenderState(log);

    public class_332(int width) {
        this.width = width;
    }

    /** The recorded lines, in the order drawn. */
    public List<String> log() { return log; }

    public int method_51421() { return width; }
    public Matrix3x2fStack method_51448() { return pose; }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        int[] r = rect(x1, y1, x2, y2);
        if (r[2] > 0 && r[3] > 0) log.add("fill " + box(r) + " " + hex(argb));
    }

    /** Text with a shadow. */
    public void method_27535(class_327 font, class_2561 text, int x, int y, int argb) {
        method_51439(font, text, x, y, argb, true);
    }

    public void method_51439(class_327 font, class_2561 text, int x, int y, int argb, boolean shadow) {
        // The font is unused here; the game draws the glyphs with it.
        text(text.getString(), TextStyle.isBold(text), x, y, argb, shadow);
    }

    public void method_51433(class_327 font, String text, int x, int y, int argb, boolean shadow) {
        text(text, false, x, y, argb, shadow);
    }

    private void text(String s, boolean bold, int x, int y, int argb, boolean shadow) {
        log.add("text \"" + s + "\" " + at(x, y) + " " + hex(argb) + (bold ? " bold" : "") + (shadow ? " shadow" : ""));
    }

    public void method_51427(class_1799 stack, int x, int y) {
        // An empty stack draws nothing, as in the game.
        if (stack.method_7960()) return;
        log.add("item " + class_7923.field_41178.method_10221(stack.method_7909()) + " " + at(x, y));
    }

    /** A GUI sprite, untinted. */
    public void method_52706(RenderPipeline pipeline, class_2960 id, int x, int y, int w, int h) {
        method_52707(pipeline, id, x, y, w, h, 0xFFFFFFFF);
    }

    public void method_52707(RenderPipeline pipeline, class_2960 id, int x, int y, int w, int h, int argb) {
        log.add("sprite " + id + " " + box(rect(x, y, x + w, y + h)) + " " + hex(argb));
    }

    /** A texture region (u, v) of a texW x texH texture drawn at w x h. */
    public void method_25290(RenderPipeline pipeline, class_2960 id, int x, int y, float u, float v,
                             int w, int h, int texW, int texH) {
        // The u, v and texture sizes go unrecorded here, as in method_25293 below; the game draws
        // only that region.
        log.add("texture " + id + " " + box(rect(x, y, x + w, y + h)));
    }

    /** A regionW x regionH texture region scaled to w x h and tinted. */
    public void method_25293(RenderPipeline pipeline, class_2960 id, int x, int y, float u, float v,
                             int w, int h, int regionW, int regionH, int texW, int texH, int argb) {
        log.add("texture " + id + " " + box(rect(x, y, x + w, y + h)) + " " + hex(argb));
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] r = rect(x1, y1, x2, y2);
        int[] below = scissors.peek();
        if (below != null) {
            int left = Math.max(r[0], below[0]), top = Math.max(r[1], below[1]);
            int right = Math.min(r[0] + r[2], below[0] + below[2]), bottom = Math.min(r[1] + r[3], below[1] + below[3]);
            r = new int[] { left, top, Math.max(0, right - left), Math.max(0, bottom - top) };
        }
        scissors.push(r);
        log.add("scissor " + box(r));
    }

    /** Drops the last scissor; the one below it, if any, applies again. */
    public void method_44380() {
        // With no scissor left this throws NoSuchElementException here; the game throws
        // IllegalStateException.
        scissors.pop();
        int[] below = scissors.peek();
        log.add(below == null ? "scissor off" : "scissor " + box(below));
    }

    /** Starts a new layer drawn above everything so far. */
    public void method_71048() { log.add("layer"); }

    /** Blurs what is behind; nothing to record. */
    public void method_71278() {}

    /** Recorded for class_7532: a player's face at x, y, size pixels square. */
    void skin(String player, int x, int y, int size) {
        int[] r = rect(x, y, x + size, y + size);
        log.add("skin " + player + " " + r[0] + "," + r[1] + " " + r[2]);
    }

    private String at(float x, float y) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    /** The rectangle between two corners under the pose, rounded: x, y, w, h. */
    private int[] rect(float x1, float y1, float x2, float y2) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        int ax = Math.round(a.x), ay = Math.round(a.y), bx = Math.round(b.x), by = Math.round(b.y);
        return new int[] { Math.min(ax, bx), Math.min(ay, by), Math.abs(bx - ax), Math.abs(by - ay) };
    }

    private static String box(int[] r) { return r[0] + "," + r[1] + " " + r[2] + "x" + r[3]; }

    private static String hex(int argb) { return String.format("#%08X", argb); }
}
