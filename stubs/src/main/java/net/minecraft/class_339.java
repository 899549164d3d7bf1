// Stands in for Minecraft's clickable widget: position, size, label, active flag and fade alpha.
package net.minecraft;

public abstract class class_339 {
    private final int x;
    private int y;
    private final int width;
    private final int height;
    private final class_2561 message;
    public boolean field_22763 = true;
    protected float field_22765 = 1f;
    /** Whether the mouse was over it on the last render. */
    protected boolean hovered;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public void method_46419(int y) { this.y = y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public int method_55442() { return x + width; }
    public class_2561 method_25369() { return message; }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        hovered = inside(mouseX, mouseY);
        method_75752(ctx, mouseX, mouseY, delta);
    }

    /** Draws the widget. */
    protected abstract void method_75752(class_332 ctx, int mouseX, int mouseY, float delta);

    /** A left click on an active widget presses it. */
    public boolean method_25402(class_11909 click, boolean doubled) {
        // There is no visible flag here; the game also ignores clicks on a hidden widget.
        if (!field_22763 || click.comp_4800() != 0 || !inside(click.comp_4798(), click.comp_4799())) return false;
        // No click sound plays here; the game plays one on the press.
        press();
        return true;
    }

    /** Stand-in internal: what a click does. */
    protected abstract void press();

    private boolean inside(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }
}
