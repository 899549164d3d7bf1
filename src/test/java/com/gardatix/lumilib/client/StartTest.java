/*
 * Checks start-up and the config helpers against one shared game and config folder. The first test
 * reads the written lumilib.json and checks the key binding, the sound and mod registrations, and
 * that a server rules payload turns on server control. The JsonConfig tests write files under
 * JsonConfig.pathFor and load them back with a fallback. Tests that change shared state call
 * Game.fresh() so that later tests start over.
 */
package com.gardatix.lumilib.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardatix.lumilib.LumiLib;
import com.gardatix.lumilib.api.JsonConfig;
import com.gardatix.lumilib.api.LumiCatalog;
import com.gardatix.lumilib.api.LumiLibApi;
import com.gardatix.lumilib.api.Numbers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_310;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** J1 the mod loads, J2 per-mod JSON config, J21 utilities. */
class StartTest {
    /**
     * The top-level keys that lumilib.json must always contain; two tests check that each appears
     * quoted.
     */
    private static final List<String> KEYS =
            List.of("showSession", "darkTheme", "hubSoundVolume", "showMissing", "pinned", "menuButton");

    @Test
    void clientInitWritesTheConfigBindsLAndRegistersEverything() throws Exception {
        Game.fresh();
        String json = Files.readString(Game.DIR.resolve("config/lumilib.json"));
        for (String key : KEYS) assertTrue(json.contains("\"" + key + "\""), key);
        assertTrue(Arrays.asList(class_310.method_1551().field_1690.field_1839).contains(LumiLibClient.openHub));
        assertTrue(class_7923.field_41172.method_17966(HubSound.ID).isPresent());
        assertTrue(LumiLibApi.isRegistered("lumilib"));
        // The server-rules receiver is registered: a payload reaches it.
        Game.run("join", "rules lumilib=off");
        assertTrue(LumiLibApi.isServerControlled());
        Game.fresh();
    }

    @Test
    void brokenEmptyOrMissingConfigGivesDefaultsAndMissingKeysKeepThem() throws Exception {
        Path p = JsonConfig.pathFor("jsontest");
        LumiLib.Config fallback = new LumiLib.Config();
        Files.deleteIfExists(p);
        // assertSame shows the supplier's own instance is returned, not a copy, for a missing
        // file, an empty one and cut-off JSON alike.
        assertSame(fallback, JsonConfig.load("jsontest", LumiLib.Config.class, () -> fallback));
        Files.writeString(p, "");
        assertSame(fallback, JsonConfig.load("jsontest", LumiLib.Config.class, () -> fallback));
        Files.writeString(p, "{ \"darkTheme\": ");
        assertSame(fallback, JsonConfig.load("jsontest", LumiLib.Config.class, () -> fallback));
        Files.writeString(p, "{ \"darkTheme\": false }");
        // Valid JSON is not the fallback: darkTheme comes from the file, and hubSoundVolume,
        // absent there, keeps the 50 a new Config starts with.
        LumiLib.Config partial = JsonConfig.load("jsontest", LumiLib.Config.class, () -> fallback);
        assertFalse(partial.darkTheme);
        assertEquals(50, partial.hubSoundVolume);
    }

    @Test
    void loadRestoresNullPinnedAndWritesMissingKeysBackPretty() throws Exception {
        Path file = JsonConfig.pathFor("lumilib");
        // pinned is set to null on purpose and hubSoundVolume to a non-default value, so the test
        // can see both the repair and the value kept.
        Files.writeString(file, "{ \"pinned\": null, \"hubSoundVolume\": 20 }");
        LumiLib.load();
        assertNotNull(LumiLib.cfg.pinned);
        assertEquals(20, LumiLib.cfg.hubSoundVolume);
        String json = Files.readString(file);
        for (String key : KEYS) assertTrue(json.contains("\"" + key + "\""), key);
        // The rewrite is pretty-printed with two-space indents, so a key sits on its own indented
        // line.
        assertTrue(json.contains("\n  \"hubSoundVolume\": 20"), json);
        // LumiLib.cfg now holds the value loaded from this file, so the game state is rebuilt.
        Game.fresh();
    }

    @Test
    void saveCreatesTheConfigFolder() throws Exception {
        Path dir = JsonConfig.pathFor("lumilib").getParent();
        try (Stream<Path> files = Files.walk(dir)) {
            // Files.walk lists a folder before its contents; reverse order deletes the deepest
            // paths first, since a folder that still holds files is not deleted.
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
        LumiLib.save();
        assertTrue(Files.exists(JsonConfig.pathFor("lumilib")));
    }

    @Test
    void utilities() {
        assertEquals(0, LumiCatalog.order("lumilib"));
        assertEquals(5, LumiCatalog.order("shadowtweaks"));
        // Ids not in the catalogue, and null, give Integer.MAX_VALUE, so they sort after every
        // listed mod.
        assertEquals(Integer.MAX_VALUE, LumiCatalog.order("unknown"));
        assertEquals(Integer.MAX_VALUE, LumiCatalog.order(null));
        // NaN gives the lower bound for both float and double clamps.
        assertEquals(0f, Numbers.clamp(Float.NaN, 0f, 1f));
        assertEquals(3, Numbers.clampInt(9, 1, 3));
        assertEquals(-1.0, Numbers.clampDouble(Double.NaN, -1, 1));
        // log 16 / log 256 = 4 / 8 = 0.5; 1 gives 0 because log 1 is 0, and 300 above 255 is held
        // at 1.
        assertEquals(0.5f, Numbers.logFraction(16, 256), 1e-6);
        assertEquals(0f, Numbers.logFraction(1, 255));
        assertEquals(1f, Numbers.logFraction(300, 255));
        assertEquals("1.0.0", LumiLib.version());
        assertEquals("1.21.11", LumiLib.minecraftVersion());
        assertEquals("Player", LumiLib.sessionName());
        assertNotNull(LumiLib.sessionUuid());
        assertFalse(LumiLib.sessionIsMicrosoft());
    }

    @Test
    void modIconsComeFromTheModsMetadataAndMissesAreCached() {
        Game.fresh();
        assertNotNull(ModIcons.get("shadowtweaks"));
        // The same instance twice shows a found icon is kept and reused.
        assertSame(ModIcons.get("shadowtweaks"), ModIcons.get("shadowtweaks"));
        assertNull(ModIcons.get("lumilib"));
        assertNull(ModIcons.get("no_such_mod"));
    }
}
