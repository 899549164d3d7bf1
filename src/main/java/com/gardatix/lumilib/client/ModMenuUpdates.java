package com.gardatix.lumilib.client;

import com.terraformersmc.modmenu.ModMenu;
import com.terraformersmc.modmenu.gui.ModsScreen;
import com.terraformersmc.modmenu.util.mod.Mod;

import net.minecraft.class_437;

/**
 * ModMenu's installed-mods screen and update count.
 *
 * Kept in its own class: the {@link ModMenu} and {@link ModsScreen} names are
 * only safe to touch once the caller has confirmed ModMenu is loaded, and
 * isolating them here means {@link LumiLibClient} never has to mention them.
 */
final class ModMenuUpdates {
    private ModMenuUpdates() {}

    /** Mods with an update waiting, counting a parent on behalf of a bundled child. */
    static int count() {
        int n = 0;
        for (Mod mod : ModMenu.ROOT_MODS.values()) {
            // Only root mods are counted, each at most once; an update in a bundled child counts
            // toward its parent.
            if (mod.hasUpdate() || mod.getChildHasUpdate()) n++;
        }
        return n;
    }

    static class_437 screen(class_437 parent) {
        // Called only after ModMenu has been confirmed loaded.
        return new ModsScreen(parent);
    }
}
