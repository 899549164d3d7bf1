/*
 * Boots the client once, in a static initialiser, with a new temporary game folder, and drives it
 * with text commands whose printed log the tests then search. run joins the output of each command
 * in turn. fresh returns the shared state (world, config, theme, settings list, screen and hub
 * sounds) to a known start, and openHub and page build on it to reach the hub. at parses a drawn
 * text line's coordinates out of the log and click relies on it, so both depend on the log's text
 * line format.
 */
package com.gardatix.lumilib.client;

import com.gardatix.lumilib.LumiLib;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;

/**
 * The stand-in client, started once for all tests with its game folder in a temporary directory
 * and ModMenu reporting an update for LumiLib. The test resources hold a mod of their own
 * ({@code shadowtweaks}, a catalogue mod that is installed but does not register).
 */
final class Game {
    static final Path DIR;

    static {
        try {
            DIR = Files.createTempDirectory("lumilib-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Runs the first time any test touches Game, so every test class shares this one client
        // and its folder; the --updates argument makes an update be reported for lumilib.
        Main.boot("--gameDir", DIR.toString(), "--updates", "lumilib");
    }

    private Game() {}

    /** Runs the commands as the host would read them and returns what they printed. */
    static String run(String... commands) {
        StringBuilder out = new StringBuilder();
        for (String c : commands) out.append(Main.run(c));
        return out.toString();
    }

    /** Back to a start: default config, no world, no screen, the dark theme. */
    static void fresh() {
        // Leaves only when a world is loaded, so fresh also works from the title screen or from
        // nothing.
        if (class_310.method_1551().field_1687 != null) run("leave");
        // The field gets a new Config rather than a reset one, so a reference kept to the old
        // object still holds the test's changes.
        LumiLib.cfg = new LumiLib.Config();
        Theme.apply(Theme.Variant.DARK);
        SettingsList.reset();
        // Closing runs the open screen's removed(); with no world the game then shows the title
        // screen, which is dropped too.
        class_310.method_1551().method_1507(null);
        // Cleared directly after the close call, so no screen remains, whatever method_1507 put in
        // its place.
        class_310.method_1551().field_1755 = null;
        // Long enough for a hub loop to fade out and stop.
        run("tick 81");
    }

    /** The hub, open with nothing selected, ticked once so its sounds have started. */
    static String openHub() {
        fresh();
        return run("key L", "tick");
    }

    /** The hub on the page of the mod named {@code name}, found through the overview search. */
    static void page(String name) {
        // page does not call fresh; clearing the screen lets key L open the hub from any page,
        // while config and world stay as the test left them.
        class_310.method_1551().field_1755 = null;
        run("key L", "tick");
        click("Search");
        run("type " + name);
        click(name);
    }

    /** The x,y of the first drawn text line equal to {@code text}, or null when none is drawn. */
    static int[] at(String out, String text) {
        // Multiline mode anchors ^ at each log line, the quoted text matches dots or brackets
        // literally, and coordinates may be negative.
        Matcher m = Pattern.compile("(?m)^text \"" + Pattern.quote(text) + "\" (-?\\d+),(-?\\d+)").matcher(out);
        return m.find() ? new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))} : null;
    }

    /** Clicks the middle of the first drawn text line equal to {@code text}. */
    static String click(String text) {
        int[] p = at(run("render"), text);
        if (p == null) throw new AssertionError("not drawn: " + text);
        // Aims a few pixels inside the text's top-left corner; for example, text drawn at 300,50
        // is clicked at 303,54.
        return run("click " + (p[0] + 3) + " " + (p[1] + 4));
    }
}
