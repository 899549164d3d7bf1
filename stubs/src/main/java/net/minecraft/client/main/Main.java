// Stands in for Minecraft's client main class: boots the stand-in game with the mods on the class
// path (Fabric Loader's part: `main` and `client` entrypoints, `modmenu` ones collected), then runs
// the commands of shared/HOST.md read from standard input, one a line, printing what happened.
package net.minecraft.client.main;

import com.terraformersmc.modmenu.api.ModMenuApi;
import com.terraformersmc.modmenu.gui.ModsScreen;

import io.netty.buffer.Unpooled;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import standin.content.Bootstrap;
import standin.content.Worlds;
import standin.host.Mods;
import standin.host.Net;
import standin.host.Out;

/**
 * Unlike the game's Main, which opens a window and runs the render loop, this one only builds the
 * client objects and then runs text commands from standard input until quit or end of input.
 */
public final class Main {
    /** The channel the `rules` commands send on. */
    private static final class_2960 CONTROL = class_2960.method_60655("lumilib", "control");

    private static class_310 client;
    private static class_634 connection;
    /** The `modmenu` entrypoints by the id of the mod declaring them. */
    private static final Map<String, ModMenuApi> MOD_MENU = new HashMap<>();
    private static double mouseX, mouseY;

    private Main() {}

    public static void main(String[] args) throws Exception {
        boot(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) run(line);
        System.out.flush();
    }

    /** Starts the game with the options of HOST.md; once per JVM. */
    public static void boot(String... args) {
        String username = "Player";
        Path gameDir = Path.of("run");
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--username" -> username = args[++i];
                case "--gameDir" -> gameDir = Path.of(args[++i]);
                case "--without" -> Mods.without = Set.of(args[++i].split(","));
                case "--updates" -> System.setProperty("standin.updates", args[++i]);
                case "--no-shaders" -> System.setProperty("standin.noShaders", "true");
                // The run script has put these folders on the class path.
                case "--mods" -> i++;
                // An unknown option throws here, where the game's own argument parser accepts
                // arguments it does not recognise and skips them.
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        Mods.gameDir = gameDir.toAbsolutePath();
        Bootstrap.run();
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(StandardCharsets.UTF_8));
        client = new class_310(new class_320(username, uuid, Optional.empty()));
        try {
            for (var e : Mods.entrypoints("main")) ((ModInitializer) e.getValue()).onInitialize();
            for (var e : Mods.entrypoints("client")) ((ClientModInitializer) e.getValue()).onInitializeClient();
            if (FabricLoader.getInstance().isModLoaded("modmenu")) {
                for (var e : Mods.entrypoints("modmenu")) MOD_MENU.put(e.getKey(), (ModMenuApi) e.getValue());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an entrypoint", e);
        }
    }

    /** Runs one command line and returns what it printed (it is printed too). */
    public static String run(String line) {
        Out.take();
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().substring(words[0].length()).trim();
        try {
            command(words, rest);
        } catch (Exception e) {
            Out.line("error " + e);
            e.printStackTrace();
        }
        return Out.take();
    }

    private static void command(String[] w, String rest) throws Exception {
        class_437 screen = client.field_1755;
        switch (w[0]) {
            case "tick" -> {
                for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) tick();
            }
            case "key" -> key(code(rest));
            case "type" -> rest.codePoints().forEach(c -> {
                if (client.field_1755 != null) client.field_1755.method_25400(new class_11905(c, 0));
            });
            case "paste" -> {
                client.field_1774.clipboard = rest;
                // Ctrl+V
                if (screen != null) screen.method_25404(new class_11908(86, 2));
            }
            case "move" -> {
                mouseX = num(w[1]);
                mouseY = num(w[2]);
                if (screen != null) screen.method_16014(mouseX, mouseY);
            }
            case "click" -> {
                press(num(w[1]), num(w[2]));
                release();
            }
            case "drag" -> {
                press(num(w[1]), num(w[2]));
                double dx = num(w[3]) - mouseX, dy = num(w[4]) - mouseY;
                mouseX = num(w[3]);
                mouseY = num(w[4]);
                if (client.field_1755 != null) {
                    client.field_1755.method_16014(mouseX, mouseY);
                    client.field_1755.method_25403(new class_11909(mouseX, mouseY, 0), dx, dy);
                }
                release();
            }
            case "scroll" -> {
                mouseX = num(w[1]);
                mouseY = num(w[2]);
                if (screen != null) screen.method_25401(mouseX, mouseY, 0, num(w[3]));
            }
            case "render" -> render();
            case "screen" -> Out.line(Out.screen(screen));
            case "title" -> client.method_1507(new class_442());
            case "pause" -> client.method_1507(new class_433());
            case "join" -> join(w);
            case "rules" -> rules(w);
            case "rules-raw" -> Net.receive(CONTROL, new class_2540(Unpooled.wrappedBuffer(HexFormat.of().parseHex(rest))));
            case "leave" -> leave();
            case "hold" -> {
                if (client.field_1724 == null) throw new IllegalStateException("no player: join first");
                client.field_1724.mainHand = new class_1799(class_7923.field_41178.method_17966(class_2960.method_60654(rest))
                        .orElseThrow(() -> new IllegalArgumentException("no item " + rest)));
            }
            case "modmenu" -> {
                if (!FabricLoader.getInstance().isModLoaded("modmenu")) throw new IllegalStateException("modmenu is not loaded");
                client.method_1507(new ModsScreen(screen));
            }
            case "configure" -> {
                ModMenuApi api = MOD_MENU.get(rest);
                class_437 config = api == null ? null : api.getModConfigScreenFactory().create(screen);
                if (config == null) throw new IllegalStateException("no config screen for " + rest);
                client.method_1507(config);
            }
            case "sleep" -> Thread.sleep(Long.parseLong(rest));
            case "", "quit" -> {
            }
            default -> throw new IllegalArgumentException("unknown command " + w[0]);
        }
    }

    /** One client tick: queued tasks, the start-tick event, the screen's tick, the tickable sounds. */
    private static void tick() {
        client.runTasks();
        // END_CLIENT_TICK is never fired here, unlike Fabric API, which invokes it after every
        // client tick; none of the world, player or HUD ticking the game does happens either.
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
        if (client.field_1755 != null) client.field_1755.method_25393();
        client.method_1483().tick();
    }

    /** A key press: to the open screen (then its character), or to the key bindings when none is open. */
    private static void key(int code) {
        if (client.field_1755 == null) {
            for (class_304 binding : client.field_1690.field_1839) binding.press(code);
            return;
        }
        client.field_1755.method_25404(new class_11908(code, 0));
        // The game gets characters from a separate char callback; here only space, digits and
        // letters yield one, a letter always in lower case, so `key A` sends key code 65 and then
        // char 97.
        int ch = code == 32 || code >= 48 && code <= 57 ? code : code >= 65 && code <= 90 ? code + 32 : -1;
        if (ch >= 0 && client.field_1755 != null) client.field_1755.method_25400(new class_11905(ch, 0));
    }

    /** GLFW key code of a key name, a letter or a number. */
    private static int code(String name) {
        return switch (name.toUpperCase(Locale.ROOT)) {
            case "SPACE" -> 32;
            case "ESCAPE" -> 256;
            case "ENTER" -> 257;
            case "TAB" -> 258;
            case "BACKSPACE" -> 259;
            case "DELETE" -> 261;
            case "RIGHT" -> 262;
            case "LEFT" -> 263;
            case "DOWN" -> 264;
            case "UP" -> 265;
            case "HOME" -> 268;
            case "END" -> 269;
            default -> name.length() == 1 && Character.isLetter(name.charAt(0))
                    ? Character.toUpperCase(name.charAt(0)) : Integer.parseInt(name);
        };
    }

    private static double num(String s) { return Double.parseDouble(s); }

    /** Left button down at x, y. */
    private static void press(double x, double y) {
        mouseX = x;
        mouseY = y;
        if (client.field_1755 != null) client.field_1755.method_25402(new class_11909(x, y, 0), false);
    }

    /** Left button up where the mouse is, to whatever screen is open by then. */
    private static void release() {
        if (client.field_1755 != null) client.field_1755.method_25406(new class_11909(mouseX, mouseY, 0));
    }

    /** The background, a frame of the open screen and the toasts, printed as recorded. */
    private static void render() {
        // A frame is drawn only on the render command, and only the screen and toasts; the game
        // renders every frame, including the in-world HUD.
        class_332 ctx = new class_332(client.method_22683().method_4486());
        class_437 screen = client.field_1755;
        if (screen != null) {
            screen.method_25420(ctx, (int) mouseX, (int) mouseY, 0f);
            screen.method_25394(ctx, (int) mouseX, (int) mouseY, 0f);
        }
        client.method_1566().method_1996(ctx);
        ctx.log().forEach(Out::line);
    }

    /** `join [ID=MAX ...]`: a connection (INIT), then a world with these enchantments and a player. */
    private static void join(String[] w) {
        Map<class_2960, Integer> enchantMax = new LinkedHashMap<>();
        for (int i = 1; i < w.length; i++) {
            String[] kv = w[i].split("=");
            enchantMax.put(class_2960.method_60654(kv[0]), Integer.parseInt(kv[1]));
        }
        connection = new class_634();
        // There is no server or handshake: the connection, world and player are made at once, and
        // JOIN is never fired, unlike Fabric API, which fires it once the client has joined.
        ClientPlayConnectionEvents.INIT.invoker().onPlayInit(connection, client);
        client.field_1687 = new class_638(Worlds.registries(enchantMax));
        client.field_1724 = new class_746(client.method_1548().method_1676());
        // In the world no screen is open.
        client.method_1507(null);
    }

    /** `leave`: DISCONNECT, the world gone, the queued tasks run, back to the title screen. */
    private static void leave() {
        if (connection == null) throw new IllegalStateException("not connected");
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, client);
        connection = null;
        client.field_1687 = null;
        client.field_1724 = null;
        client.runTasks();
        client.method_1507(null);
    }

    /** `rules [admin] ID=on|off ...` in the server's wire format: protocol 1, admin, count, then id and on per entry. */
    private static void rules(String[] w) {
        boolean admin = w.length > 1 && w[1].equals("admin");
        Map<String, Boolean> entries = new LinkedHashMap<>();
        for (int i = admin ? 2 : 1; i < w.length; i++) {
            String[] kv = w[i].split("=");
            entries.put(kv[0], kv[1].equals("on"));
        }
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10804(1).method_52964(admin).method_10804(entries.size());
        entries.forEach((id, on) -> buf.method_10788(id, 64).method_52964(on));
        Net.receive(CONTROL, buf);
    }
}
