// Stands in for Minecraft's pause menu: the vanilla buttons; "Back to Game" closes it, the others
// do nothing here.
package net.minecraft;

public class class_433 extends class_437 {
    public class_433() { super(class_2561.method_43471("menu.game")); }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 102;
        int y = field_22790 / 4 + 8;
        button(x, y, 204, "menu.returnToGame", b -> field_22787.method_1507(null));
        button(x, y + 24, 98, "gui.advancements", b -> {});
        button(x + 106, y + 24, 98, "gui.stats", b -> {});
        button(x, y + 48, 98, "menu.options", b -> {});
        button(x + 106, y + 48, 98, "menu.shareToLan", b -> {});
        button(x, y + 72, 204, "menu.returnToMenu", b -> {});
    }
}
