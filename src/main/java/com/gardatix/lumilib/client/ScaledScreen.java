/*
 * Lays a dashboard out in a fixed 960x540 virtual space and scales it onto the real window.
 * method_25426 picks a dashboard scale from the framebuffer size and the GUI scale, then shrinks
 * the inherited width and height to the virtual layout size. Rendering pushes that scale while
 * subclasses draw through renderScaled, and each mouse event is divided by the same scale before
 * it reaches the scaledMouse hooks. Only the background pass runs at the real screen size. Until
 * init runs with a client, scale stays 1 and coordinates pass through unchanged.
 */
package com.gardatix.lumilib.client;

import net.minecraft.class_1041;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public abstract class ScaledScreen extends class_437 {
    // Virtual space the whole dashboard lays out in (half of 1920x1080).
    public static final int DESIGN_W = 960;
    public static final int DESIGN_H = 540;

    /**
     * Ratio of GUI units to virtual units; every coordinate conversion in this class divides by
     * it.
     */
    private float scale = 1f;
    /**
     * Real GUI-space size captured in init; it stays 0 until then, which the background pass
     * checks.
     */
    private int realWidth;
    private int realHeight;

    protected ScaledScreen(class_2561 title) { super(title); }

    /** Whole-dashboard scale, applied on top of the GUI scale. */
    public float uiScale() { return scale; }

    @Override
    protected void method_25426() {
        if (field_22787 == null) return;
        class_1041 win = field_22787.method_22683();
        realWidth = win.method_4486();
        realHeight = win.method_4502();

        // Framebuffer pixels per virtual unit, limited by the tighter axis so the whole virtual
        // space fits; 2560x1440 gives 2.667 on both axes.
        float target = Math.min(win.method_4489() / (float) DESIGN_W,
                win.method_4506() / (float) DESIGN_H);
        float rounded = Math.round(target);
        // Snaps to a whole factor when within 0.15 of it, so 2.04 becomes 2, while 2.667 stays
        // because it is 0.333 from 3.
        if (rounded >= 1f && Math.abs(target - rounded) < 0.15f) target = rounded;
        // An 800x450 window gives 0.833, which is too far from 1 to snap, and is raised to 1 here.
        target = Math.max(1f, target);

        int gui = Math.max(1, win.method_4495());
        // The matrix already carries the GUI scale, so only the remainder is applied: 2.667 with
        // GUI scale 2 gives 1.333.
        scale = target / gui;

        // Layout size in the scaled space.
        this.field_22789 = (int) Math.ceil(realWidth / scale);
        // In that example a 1280-wide GUI space divided by 1.333 gives about 960; ceil keeps a
        // fractional edge inside the layout.
        this.field_22790 = (int) Math.ceil(realHeight / scale);
    }

    @Override
    public final void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Positions arrive in GUI space; dividing by scale puts them in the virtual space the
        // pushed matrix draws in.
        int mx = (int) (mouseX / scale);
        int my = (int) (mouseY / scale);
        ctx.method_51448().pushMatrix();
        ctx.method_51448().scale(scale, scale);
        try {
            renderScaled(ctx, mx, my, delta);
            // In-scaled: mouse-follow widgets. Their raw mouse coords map to local.
            super.method_25394(ctx, mx, my, delta);
        } finally {
            // Popped in finally so a throwing draw never leaves the scale on the shared matrix
            // stack.
            ctx.method_51448().popMatrix();
        }
    }

    /** Draw the dashboard in virtual space (mouse already converted). */
    protected abstract void renderScaled(class_332 ctx, int mouseX, int mouseY, float delta);

    /** Unscaled background pass, sized to the real screen. */
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Swaps in the real size only for the base background call so it covers the whole window,
        // then restores the layout size even if that call throws.
        int w = this.field_22789, h = this.field_22790;
        this.field_22789 = realWidth > 0 ? realWidth : w;
        this.field_22790 = realHeight > 0 ? realHeight : h;
        try {
            super.method_25420(ctx, mouseX, mouseY, delta);
        } finally {
            this.field_22789 = w;
            this.field_22790 = h;
        }
    }

    // ---- mouse mapping: raw coords -> scaled coords the widgets get ----

    private class_11909 scaled(class_11909 click) {
        // At scale 1 the same object is returned; otherwise only the position is divided and the
        // third component is copied as is.
        if (scale == 1f) return click;
        return new class_11909(click.comp_4798() / scale, click.comp_4799() / scale, click.comp_4800());
    }

    @Override
    public final boolean method_25402(class_11909 click, boolean doubled) {
        // These overrides are final; subclasses override the scaledMouse hooks, which always
        // receive virtual coordinates.
        return scaledMouseClicked(scaled(click), doubled);
    }

    @Override
    public final boolean method_25406(class_11909 click) {
        return scaledMouseReleased(scaled(click));
    }

    @Override
    public final boolean method_25403(class_11909 click, double dx, double dy) {
        // The deltas are converted to scaled space along with the position.
        return scaledMouseDragged(scaled(click), dx / scale, dy / scale);
    }

    @Override
    public final boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        // Only the position is converted; the scroll amounts pass through as given.
        return scaledMouseScrolled(mouseX / scale, mouseY / scale, horizontal, vertical);
    }

    @Override
    public final void method_16014(double mouseX, double mouseY) {
        scaledMouseMoved(mouseX / scale, mouseY / scale);
    }

    /**
     * The default hooks hand the converted event to the base screen, so its child widgets hit-test
     * in virtual space.
     */
    protected boolean scaledMouseClicked(class_11909 click, boolean doubled) {
        return super.method_25402(click, doubled);
    }
    protected boolean scaledMouseReleased(class_11909 click) {
        return super.method_25406(click);
    }
    protected boolean scaledMouseDragged(class_11909 click, double dx, double dy) {
        return super.method_25403(click, dx, dy);
    }
    protected boolean scaledMouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        return super.method_25401(mouseX, mouseY, horizontal, vertical);
    }
    protected void scaledMouseMoved(double mouseX, double mouseY) {
        super.method_16014(mouseX, mouseY);
    }
}
