/*
 * Tracks the per-mod on/off rules a server sends on the lumilib:control channel and tells the rest
 * of the client when they change. init registers the payload codec and a receiver that turns each
 * valid packet into a disabled set, replaces the shared fields through apply, and raises notices
 * for the differences. Connection start and disconnect reset the state, so each server begins from
 * nothing. apply is the single writer: it replaces the fields, bumps version, then runs every
 * registered listener, so readers can poll version or register with onChanged.
 */
package com.gardatix.lumilib.client;

import com.gardatix.lumilib.LumiLib;
import com.gardatix.lumilib.api.LumiLibApi;
import com.gardatix.lumilib.api.LumiMod;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Reads the rules a supporting server sends and tells everything when they change. */
public final class ServerRules {
    public static final class_2960 CHANNEL = class_2960.method_60655("lumilib", "control");
    public static final int PROTOCOL = 1;

    /**
     * Limits enforced while reading a packet: at most 64 entries, each id at most 64 characters.
     */
    private static final int MAX_MODS = 64;
    private static final int MAX_ID = 64;

    // Replaced whole, never mutated in place; every change bumps the version.
    private static volatile boolean controlled;
    private static volatile boolean admin;
    /**
     * Holds only ids whose rule is false; ids absent from the packet count as allowed.
     */
    private static volatile Set<String> disabled = Set.of();
    private static volatile Map<String, Boolean> rules = Map.of();

    /**
     * Copy-on-write, so listeners can be added while apply iterates them.
     */
    private static final List<Runnable> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile int version;
    /**
     * True until the first packet of a connection; announce uses it to pick the first-packet
     * wording.
     */
    private static boolean fresh = true;

    private ServerRules() {}

    /** Bumps on every change. */
    public static int version() { return version; }

    public static boolean controlled() { return controlled; }
    public static boolean admin() { return admin; }
    /**
     * A null id is never reported as disabled.
     */
    public static boolean disabled(String modId) { return modId != null && disabled.contains(modId); }
    public static Map<String, Boolean> rules() { return rules; }

    public static void onChanged(Runnable listener) {
        if (listener != null) LISTENERS.add(listener);
    }

    // ---- network (client) ----

    public static void init() {
        PayloadTypeRegistry.playS2C().register(Payload.ID, Payload.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(Payload.ID, (payload, context) -> {
            // Invalid payloads (wrong protocol, bad count or failed read) leave the current state
            // untouched.
            if (!payload.valid()) return;
            Set<String> off = new HashSet<>();
            for (var e : payload.allowed().entrySet()) if (!e.getValue()) off.add(e.getKey());
            // The previous set and freshness are captured before apply replaces them, so announce
            // can compare old with new.
            Set<String> before = disabled;
            boolean first = fresh;
            fresh = false;
            apply(true, payload.admin(), Set.copyOf(off), payload.allowed());
            LumiLib.LOGGER.info("[LumiLib] Server rules received. Disabled by this server: "
                    + (off.isEmpty() ? "none" : String.join(", ", off)));
            announce(first, before, off);
        });
        // The handshake happens per connection: join a server, leave, join another,
        // and the control state must start from scratch every time.
        ClientPlayConnectionEvents.INIT.register((handler, client) -> reset());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // The set is captured before reset clears it, and the leave notice runs later on the
            // client thread through execute.
            Set<String> wasOff = disabled;
            client.execute(() -> announceLeft(wasOff));
            reset();
        });
    }

    private static void reset() {
        fresh = true;
        // Applies only when something is set, so resetting an already empty state neither bumps
        // the version nor wakes listeners.
        if (controlled || !disabled.isEmpty()) {
            apply(false, false, Set.of(), Map.of());
        }
    }

    private static void apply(boolean isControlled, boolean isAdmin, Set<String> off, Map<String, Boolean> all) {
        controlled = isControlled;
        admin = isAdmin;
        disabled = off;
        rules = all;
        // Fields are written before the bump and listeners run after it, so a listener reading the
        // accessors sees the new state.
        version++;
        for (Runnable r : LISTENERS) {
            // A failing listener is logged and the remaining ones still run.
            try { r.run(); } catch (Throwable t) { LumiLib.LOGGER.warn("[LumiLib] A server-rules listener failed.", t); }
        }
    }

    // ---- notices ----

    private static void announce(boolean first, Set<String> before, Set<String> now) {
        // Only mods registered with LumiLibApi get notices; rule ids without a matching mod are
        // skipped.
        for (LumiMod mod : LumiLibApi.mods()) {
            String id = mod.id();
            boolean wasOff = before.contains(id);
            boolean isOff = now.contains(id);
            String key;
            if (first) {
                // Only the bad news needs saying up front; what is allowed is the norm.
                if (!isOff) continue;
                key = "lumilib.server.toast.disabled";
            } else if (isOff && !wasOff) {
                key = "lumilib.server.toast.now_disabled";
            } else if (!isOff && wasOff) {
                key = "lumilib.server.toast.enabled";
            } else {
                continue;
            }
            toast(id, mod.name().getString(), class_2561.method_43471(key), isOff);
        }
    }

    private static void announceLeft(Set<String> wasOff) {
        // Leaving a server that disabled nothing shows no notice; otherwise each formerly disabled
        // mod gets one.
        if (wasOff.isEmpty()) return;
        for (LumiMod mod : LumiLibApi.mods()) {
            if (wasOff.contains(mod.id())) {
                toast(mod.id(), mod.name().getString(), class_2561.method_43471("lumilib.server.toast.left"), false);
            }
        }
    }

    private static void toast(String id, String name, class_2561 line, boolean warn) {
        // Notice failures are logged and swallowed, so they never abort rule handling.
        try {
            ServerToast.show(id, name, line, warn);
        } catch (Throwable t) {
            LumiLib.LOGGER.warn("[LumiLib] Could not show the server notice for " + id + ".", t);
        }
    }

    /** version, admin, then the full ruleset: mod id to its on/off state. */
    public record Payload(boolean valid, boolean admin, Map<String, Boolean> allowed) implements class_8710 {
        /**
         * The id binds this record to the channel; init registers it for server-to-client play
         * only.
         */
        public static final class_8710.class_9154<Payload> ID = new class_8710.class_9154<>(CHANNEL);
        public static final class_9139<class_2540, Payload> CODEC =
                class_8710.method_56484(Payload::write, Payload::read);

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

        private void write(class_2540 buf) {
            // Mirrors read: protocol varint, admin flag, entry count, then each id with its flag.
            buf.method_10804(PROTOCOL);
            buf.method_52964(admin);
            buf.method_10804(allowed.size());
            for (var e : allowed.entrySet()) {
                buf.method_10788(e.getKey(), MAX_ID);
                buf.method_52964(e.getValue());
            }
        }

        private static Payload read(class_2540 buf) {
            try {
                int protocol = buf.method_10816();
                if (protocol != PROTOCOL) {
                    // Each failure path skips the remaining bytes so nothing is left unread, and
                    // it returns an invalid payload instead of throwing.
                    buf.method_52994(buf.readableBytes());
                    return new Payload(false, false, Map.of());
                }
                boolean admin = buf.readBoolean();
                int n = buf.method_10816();
                // A count outside 0 to 64 rejects the whole packet.
                if (n < 0 || n > MAX_MODS) {
                    buf.method_52994(buf.readableBytes());
                    return new Payload(false, false, Map.of());
                }
                Map<String, Boolean> allowed = new LinkedHashMap<>();
                for (int i = 0; i < n; i++) {
                    String id = buf.method_10800(MAX_ID);
                    // A repeated id keeps its first position but takes the last value.
                    allowed.put(id, buf.readBoolean());
                }
                return new Payload(true, admin, Collections.unmodifiableMap(allowed));
            } catch (RuntimeException e) {
                buf.method_52994(buf.readableBytes());
                LumiLib.LOGGER.warn("[LumiLib] Ignored a malformed server control packet.", e);
                return new Payload(false, false, Map.of());
            }
        }
    }
}
