// Stands in for ModMenu's mods screen: one line a mod, "name version", marked when it has an update.
package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.ModMenu;
import com.terraformersmc.modmenu.util.mod.Mod;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class ModsScreen extends class_437 {
    private final class_437 parent;

    public ModsScreen(class_437 parent) {
        super(class_2561.method_43470("Mods"));
        this.parent = parent;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_51433(field_22793, method_25440().getString(), 20, 8, 0xFFFFFFFF, false);
        int y = 30;
        // No search, sorting or scrolling as in ModMenu's list; rows just run down 12 px apart.
        for (Mod mod : ModMenu.ROOT_MODS.values()) {
            String line = mod.getName() + " " + mod.getVersion() + (mod.hasUpdate() ? " [update available]" : "");
            ctx.method_51433(field_22793, line, 20, y, 0xFFFFFFFF, false);
            y += 12;
        }
    }

    @Override
    public void method_25419() { field_22787.method_1507(parent); }
}
