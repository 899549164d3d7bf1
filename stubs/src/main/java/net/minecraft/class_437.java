// Stands in for Minecraft's screen: init with client, font and size on every open (then Fabric's
// AFTER_INIT), removed on close, buttons as children, and the default key, mouse and render handling.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    /** Stand-in internal: the buttons, cleared on every init (what Fabric's Screens.getButtons gives). */
    public final List<class_339> buttons = new ArrayList<>();

    protected class_437(class_2561 title) { field_22785 = title; }

    public class_2561 method_25440() { return field_22785; }

    /** Stand-in internal: the game's init of an opened screen. */
    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        // Buttons are rebuilt on every call here; the game runs the layout only on the first init
        // and just repositions widgets after it.
        buttons.clear();
        method_25426();
        // Only AFTER_INIT fires here; Fabric also fires BEFORE_INIT ahead of the layout.
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    /** Lays out the screen and adds its buttons. */
    protected void method_25426() {}

    /** Called when another screen (or none) replaces this one. */
    public void method_25432() {}

    /** Once per client tick while open. */
    public void method_25393() {}

    /** Whether the game pauses while this screen is open. */
    public boolean method_25421() { return true; }

    /** Whether Escape closes the screen. */
    public boolean method_25422() { return true; }

    public void method_25419() { field_22787.method_1507(null); }

    /** The darkened backdrop behind the screen. */
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // A flat fill here; the game blurs the world behind, or draws the menu panorama when no
        // world is loaded.
        ctx.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (class_339 b : buttons) b.method_25394(ctx, mouseX, mouseY, delta);
    }

    public boolean method_25404(class_11908 input) {
        if (input.method_74228() == 256 && method_25422()) {
            method_25419();
            return true;
        }
        // Other keys go nowhere here; the game passes them to the focused child and moves focus
        // with Tab and the arrows.
        return false;
    }

    public boolean method_25400(class_11905 input) { return false; }

    /** A click on an active button presses it. */
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 b : List.copyOf(buttons)) {
            if (b.method_25402(click, doubled)) return true;
        }
        return false;
    }

    /**
     * These return false here; the game passes them on to its children.
     */
    public boolean method_25406(class_11909 click) { return false; }

    public boolean method_25403(class_11909 click, double dx, double dy) { return false; }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) { return false; }

    public void method_16014(double mouseX, double mouseY) {}

    /** Adds a plain button labelled with a translation key (for the stand-in's own screens). */
    void button(int x, int y, int width, String key, class_4185.class_4241 onPress) {
        buttons.add(new class_4185(x, y, width, 20, class_2561.method_43471(key), onPress, class_4185.field_40754));
    }

    /** A line of text centred across the screen (for the stand-in's own screens). */
    void centred(class_332 ctx, class_2561 text, int y) {
        ctx.method_27535(field_22793, text, (field_22789 - field_22793.method_27525(text)) / 2, y, 0xFFFFFFFF);
    }
}
