// Stands in for Minecraft's title screen: the vanilla menu buttons (they do nothing here).
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() { super(class_2561.method_43471("narrator.screen.title")); }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 100;
        int y = field_22790 / 4 + 48;
        button(x, y, 200, "menu.singleplayer", b -> {});
        button(x, y + 24, 200, "menu.multiplayer", b -> {});
        button(x, y + 48, 200, "menu.online", b -> {});
        // The game also has language and accessibility icon buttons beside these.
        button(x, y + 84, 98, "menu.options", b -> {});
        button(x + 102, y + 84, 98, "menu.quit", b -> {});
    }

    /** The title screen stays on Escape. */
    @Override
    public boolean method_25422() { return false; }
}
