/*
 * Sets up the client side once at startup. It loads the config first, because the theme, the tick
 * handler and the settings page all read LumiLib.cfg. It then registers the hub key binding and a
 * start-of-tick handler that opens the hub. Finally it registers LumiLib itself as a LumiMod,
 * whose settings page is built from the same config fields.
 */
package com.gardatix.lumilib.client;

import com.gardatix.lumilib.LumiLib;
import com.gardatix.lumilib.api.LumiLibApi;
import com.gardatix.lumilib.api.LumiMod;
import com.gardatix.lumilib.api.SettingsPage;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class LumiLibClient implements ClientModInitializer {
    /**
     * The key-binding category lumilib:main, used for the hub binding below.
     */
    public static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655("lumilib", "main"));
    /**
     * Stays null until onInitializeClient registers the binding, and the tick handler reads it
     * from then on.
     */
    public static class_304 openHub;

    @Override
    public void onInitializeClient() {
        // Must run before applyTheme, which reads cfg.darkTheme.
        LumiLib.load();
        applyTheme();
        ServerRules.init();
        HubSound.init();
        MenuButtons.init();

        openHub = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.lumilib.open_hub", class_3675.class_307.field_1668, GLFW.GLFW_KEY_L, CATEGORY));

        // Runs at the start of every client tick and updates the hub music before checking the
        // key.
        ClientTickEvents.START_CLIENT_TICK.register(client -> {
            HubSound.updateMusic(client);

            // Drain all queued presses; open the hub only when no screen is
            // showing.
            boolean open = false;
            while (openHub.method_1436()) open = true;
            // Presses are drained before this check, so a press made while a screen is open is
            // thrown away and does not open the hub later.
            if (!open || client.field_1755 != null) return;

            // Drain any other binding on the same key so it does not fire as
            // well, then open the hub.
            for (class_304 other : client.field_1690.field_1839) {
                if (other == openHub) continue;
                // The loop has an empty body on purpose; calling method_1436 until it returns
                // false uses up the presses that other bindings on the same key have queued.
                if (other.method_1435(openHub)) while (other.method_1436()) {
                }
            }
            // A hub opened from the key has no parent screen.
            client.method_1507(new LumiHubScreen(null));
        });

        LumiLibApi.register(
                new LumiMod("lumilib",
                        class_2561.method_43471("lumilib.title"),
                        LumiLib.version(),
                        class_2561.method_43471("lumilib.summary"),
                        null,
                        Yacl.screenFactory(),
                        LumiLibClient::settings)
        );

        LumiLib.LOGGER.info("[LumiLib] Client init done. Hub is on the L key.");
    }

    /** LumiLib's own settings page. */
    private static SettingsPage settings() {
        // The toggles default to true and the volume slider to 50, with a range of 0 to 100.
        var builder = SettingsPage.builder("lumilib")
                .section("hub")
                .toggle("show_session", () -> LumiLib.cfg.showSession,
                        v -> LumiLib.cfg.showSession = v, true)
                .toggle("show_missing", () -> LumiLib.cfg.showMissing,
                        v -> LumiLib.cfg.showMissing = v, true)
                .toggle("menu_button", () -> LumiLib.cfg.menuButton,
                        v -> LumiLib.cfg.menuButton = v, true)
                .section("appearance")
                .toggle("dark_theme", () -> LumiLib.cfg.darkTheme,
                        v -> {
                            LumiLib.cfg.darkTheme = v;
                            // Reapplies the theme as soon as the toggle changes, rather than
                            // waiting for a save.
                            applyTheme();
                        }, true)
                .intSlider("hub_sound_volume", 0, 100, 5,
                        () -> LumiLib.cfg.hubSoundVolume,
                        v -> {
                            LumiLib.cfg.hubSoundVolume = v;
                            // Tells HubSound about the new volume right away.
                            HubSound.settingChanged();
                        }, 50);
        // Offered only when ModMenu is loaded.
        if (FabricLoader.getInstance().isModLoaded("modmenu")) {
            // ModMenuUpdates refers to ModMenu classes, so the action that reaches it is only
            // added when ModMenu is loaded.
            builder.section("tools")
                    .action("open_mod_menu", LumiLibClient::openModMenu);
        }
        return builder.save(LumiLib::save).build();
    }

    private static void applyTheme() {
        Theme.apply(LumiLib.cfg.darkTheme ? Theme.Variant.DARK : Theme.Variant.LIGHT);
    }

    private static void openModMenu() {
        class_310 mc = class_310.method_1551();
        // The current screen becomes the parent of the mods screen.
        mc.method_1507(ModMenuUpdates.screen(mc.field_1755));
    }
}
