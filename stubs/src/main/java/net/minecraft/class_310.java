// Stands in for Minecraft's client: the open screen, options, session, window, font, keyboard,
// sounds, toasts, textures and resources, the world and player while connected, and tasks queued
// with execute.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import standin.host.Out;
import standin.render.TextureManager;

public class class_310 {
    private static class_310 instance;

    /** The open screen, or null. */
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774 = new class_309();
    /** The world and the player while connected, else null. */
    public class_638 field_1687;
    public class_746 field_1724;

    private final class_320 session;
    private final class_1041 window = new class_1041();
    private final class_1144 sounds = new class_1144();
    private final class_374 toasts = new class_374();
    private final TextureManager textures = new TextureManager();
    private final class_3300 resources = new class_3300();
    private final class_1071 skins = new class_1071();
    private class_276 framebuffer;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(class_320 session) {
        this.session = session;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    /**
     * Opens a screen: the old one is removed, the new one initialised at the window's GUI size. As in
     * the game, no screen while no world is loaded means the title screen.
     */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        // A dead player gets no death screen here, unlike the game.
        if (screen == null && field_1687 == null) screen = new class_442();
        field_1755 = screen;
        Out.line(Out.screen(screen));
        if (screen != null) screen.init(this, window.method_4486(), window.method_4502());
    }

    /** Queues a task for the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Stand-in internal: runs the queued tasks (each tick, and after a disconnect). */
    public void runTasks() {
        // Every task waits for this loop; the game's execute runs a task at once when called on
        // its own thread outside a running task.
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public class_320 method_1548() { return session; }

    public GameProfile method_53462() { return new GameProfile(session.method_44717(), session.method_1676()); }

    public class_1071 method_1582() { return skins; }

    public class_1041 method_22683() { return window; }

    public class_1144 method_1483() { return sounds; }

    public class_374 method_1566() { return toasts; }

    public TextureManager method_1531() { return textures; }

    public class_3300 method_1478() { return resources; }

    public class_276 method_1522() {
        if (framebuffer == null) framebuffer = new class_276(window.method_4489(), window.method_4506());
        return framebuffer;
    }
}
