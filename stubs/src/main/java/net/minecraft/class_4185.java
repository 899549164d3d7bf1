// Stands in for Minecraft's button: the vanilla plate (a GUI sprite) with its label centred, and an
// action run when pressed.
package net.minecraft;

public class class_4185 extends class_339 {
    protected static final class_7841 field_40754 = new class_7841() {};

    private final class_4241 onPress;

    public class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    protected void press() { onPress.onPress(this); }

    /** The plate, then the label (white, grey when inactive). */
    @Override
    protected void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_75794(ctx);
        class_327 font = class_310.method_1551().field_1772;
        int alpha = Math.round(field_22765 * 255f) << 24;
        // A label wider than the button is centred and spills over here; the game scrolls it
        // inside the button.
        int x = method_46426() + (method_25368() - font.method_27525(method_25369())) / 2;
        ctx.method_27535(font, method_25369(), x, method_46427() + (method_25364() - 8) / 2,
                alpha | (field_22763 ? 0xFFFFFF : 0xA0A0A0));
    }

    /** The vanilla button plate. */
    protected void method_75794(class_332 ctx) {
        String sprite = !field_22763 ? "widget/button_disabled" : hovered ? "widget/button_highlighted" : "widget/button";
        ctx.method_52707(class_10799.field_56883, class_2960.method_60655("minecraft", sprite),
                method_46426(), method_46427(), method_25368(), method_25364(), Math.round(field_22765 * 255f) << 24 | 0xFFFFFF);
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Makes the button's narration (nothing is narrated here). */
    public interface class_7841 {
    }
}
