package com.gardatix.lumilib.client;

import com.gardatix.lumilib.LumiLib;

import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_10799;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;

/**
 * Adds a "LumiLib" button to the title and pause menus that opens the hub
 * screen.
 */
public final class MenuButtons {
    private MenuButtons() {
    }

    /**
     * A phase after the default one, so other mods' buttons are already in place when these are
     * positioned.
     */
    private static final class_2960 LATE = class_2960.method_60655("lumilib", "after_other_mods");
    private static final class_2960 ICON = class_2960.method_60655("lumilib", "textures/gui/menu_button.png");
    private static final int ROW = 24; // Button height (20) plus gap (4)

    public static void init() {
        // The ordering is declared before anything registers into the LATE phase.
        ScreenEvents.AFTER_INIT.addPhaseOrdering(Event.DEFAULT_PHASE, LATE);
        ScreenEvents.AFTER_INIT.register(LATE, (client, screen, width, height) -> {
            // Read on every screen init, so turning the option off takes effect the next time a
            // menu opens.
            if (!LumiLib.cfg.menuButton) return;
            try {
                if (screen instanceof class_442) addToTitle(screen);
                else if (screen instanceof class_433) addToPause(screen);
            } catch (Throwable t) {
                LumiLib.LOGGER.warn("[LumiLib] Could not add the menu button.", t);
            }
        });
    }

    /**
     * On the title screen: span the existing Options and Quit buttons and place
     * the button one row below the lower of them.
     */
    private static void addToTitle(class_437 screen) {
        List<class_339> buttons = Screens.getButtons(screen);
        class_339 options = find(buttons, "menu.options");
        class_339 quit = find(buttons, "menu.quit");
        // If either button is missing, no button is added.
        if (options == null || quit == null) return;

        int x = Math.min(options.method_46426(), quit.method_46426());
        int right = Math.max(options.method_55442(), quit.method_55442());
        int y = Math.max(options.method_46427(), quit.method_46427()) + ROW;
        buttons.add(new LumiButton(x, y, right - x, screen));
    }

    /**
     * In the pause menu: reuse the position of "Return to game" and move the
     * existing buttons below it one row down. Makes room without overlapping
     * anything.
     */
    private static void addToPause(class_437 screen) {
        List<class_339> buttons = Screens.getButtons(screen);
        class_339 back = find(buttons, "menu.returnToGame");
        if (back == null) return;

        // Push everything below "Return to game" down one row.
        for (class_339 b : buttons) {
            // Strictly greater, so "Return to game" itself and anything on its row stay put.
            if (b.method_46427() > back.method_46427()) {
                b.method_46419(b.method_46427() + ROW);
            }
        }
        // The new button fills the row freed directly below "Return to game", with the same x and
        // width.
        buttons.add(new LumiButton(back.method_46426(), back.method_46427() + ROW, back.method_25368(), screen));
    }

    private static class_339 find(List<class_339> buttons, String key) {
        for (class_339 b : buttons) {
            // Matches by translation key, so it works in every language.
            if (b.method_25369().method_10851() instanceof class_2588 tc
                    && key.equals(tc.method_11022())) {
                return b;
            }
        }
        return null;
    }

    /**
     * The menu button: the vanilla button plate with the label followed by
     * LumiLib's icon.
     */
    private static final class LumiButton extends class_4185 {
        private static final int ICON_SIZE = 12;
        private static final int GAP = 5;

        LumiButton(int x, int y, int width, class_437 parent) {
            super(x, y, width, 20, class_2561.method_43470("LumiLib"),
                    b -> class_310.method_1551().method_1507(new LumiHubScreen(parent)),
                    field_40754);
        }

        @Override
        protected void method_75752(class_332 ctx, int mouseX, int mouseY, float delta) {
            // The fade factor scaled to 0..255: nothing is drawn at zero, and the value is capped
            // at 255.
            int alpha = Math.round(this.field_22765 * 255.0f);
            if (alpha <= 0) return;
            alpha = Math.min(255, alpha);
            // The vanilla button plate first, so resource packs still style it.
            method_75794(ctx);

            class_327 tr = class_310.method_1551().field_1772;
            int tw = tr.method_27525(method_25369());
            // Centres label, gap and icon together: a 200px button with a 40px label starts at
            // (200 - 57) / 2 = 71.
            int x0 = method_46426() + (method_25368() - (tw + GAP + ICON_SIZE)) / 2;
            // Inactive buttons draw grey text.
            int rgb = field_22763 ? 0xFFFFFF : 0xA0A0A0;
            ctx.method_27535(tr, method_25369(), x0, method_46427() + (method_25364() - 8) / 2, (alpha << 24) | rgb);
            // The whole 16x16 texture is drawn scaled down to 12x12, tinted with the same alpha as
            // the text.
            ctx.method_25293(class_10799.field_56883, ICON, x0 + tw + GAP,
                    method_46427() + (method_25364() - ICON_SIZE) / 2, 0f, 0f, ICON_SIZE, ICON_SIZE, 16, 16, 16, 16,
                    (alpha << 24) | 0xFFFFFF);
        }
    }
}
