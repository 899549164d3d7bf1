/*
 * Tests the server rules payload, its effect on LumiLibApi's queries and listeners, and the
 * notices drawn through ToastManagerMixin. toasts creates a mixin instance, sets its occupied-slot
 * bitset by reflection to mimic vanilla toasts, calls the private draw method on a 960 wide
 * context and returns the draw log. lineOf then finds a card's second line in that log. Four mods
 * are registered first so the rules have ids to switch, and because cards outlive a test, the
 * timing test waits for earlier cards to go.
 */
package com.gardatix.lumilib.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gardatix.lumilib.api.LumiLibApi;
import com.gardatix.lumilib.api.LumiMod;
import com.gardatix.lumilib.mixin.ToastManagerMixin;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.BitSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J13 server rules, J14 server toasts, J16 the API's server queries. */
class ServerTest {
    @BeforeAll
    static void mods() {
        Game.fresh();
        for (String id : List.of("srv_a", "srv_b", "srv_c", "srv_d")) {
            LumiLibApi.register(new LumiMod(id, class_2561.method_43470("Server " + id), "1", class_2561.method_43470(""), null, null));
        }
    }

    /** What the toast manager's draw adds through the mixin, with {@code slots} vanilla toasts showing. */
    private static String toasts(int slots) throws Exception {
        ToastManagerMixin mixin = new ToastManagerMixin() {};
        Field f = ToastManagerMixin.class.getDeclaredField("field_39931");
        f.setAccessible(true);
        BitSet occupied = new BitSet();
        // Only bit slots-1 is set, marking the highest occupied slot; for example, 2 slots sets
        // bit 1, which the timing test reads as 64 px of vanilla toasts.
        if (slots > 0) occupied.set(slots - 1);
        f.set(mixin, occupied);
        Method draw = ToastManagerMixin.class.getDeclaredMethod("lumilib$drawServerNotices", class_332.class,
                org.spongepowered.asm.mixin.injection.callback.CallbackInfo.class);
        draw.setAccessible(true);
        class_332 ctx = new class_332(960);
        draw.invoke(mixin, ctx, null);
        return String.join("\n", ctx.log());
    }

    /** The second line of the card titled "Server {@code id}", or null without one. */
    private static String lineOf(String drawn, String id) {
        int title = drawn.indexOf("text \"Server " + id + "\"");
        if (title < 0) return null;
        // Finds the first text entry after the title's log line and skips its six leading
        // characters: the word text, a space and the quote.
        int line = drawn.indexOf("text \"", drawn.indexOf('\n', title)) + 6;
        return drawn.substring(line, drawn.indexOf('"', line));
    }

    @Test
    void rulesSetTheStateRunListenersAndToastOnlyWhatIsOff() throws Exception {
        Game.run("join");
        AtomicInteger calls = new AtomicInteger();
        // Counts listener calls, and a single rules payload must fire the listener exactly once.
        LumiLibApi.onServerRulesChanged(calls::incrementAndGet);
        int version = ServerRules.version();
        // The admin flag grants canControlServer, and a later payload without it takes it away.
        Game.run("rules admin srv_a=off srv_b=on");
        assertTrue(LumiLibApi.isServerControlled());
        assertTrue(LumiLibApi.canControlServer());
        assertTrue(LumiLibApi.isDisabledByServer("srv_a"));
        assertFalse(LumiLibApi.isDisabledByServer("srv_b"));
        // A null id is never reported as disabled.
        assertFalse(LumiLibApi.isDisabledByServer(null));
        // The keys keep the order in which the payload listed them.
        assertEquals(List.of("srv_a", "srv_b"), List.copyOf(LumiLibApi.serverRules().keySet()));
        // Each accepted payload raises the version by exactly one.
        assertEquals(version + 1, ServerRules.version());
        assertEquals(1, calls.get());
        String first = toasts(0);
        assertEquals("Turned off by this server", lineOf(first, "srv_a"));
        // srv_b is on, so it gets no card.
        assertEquals(null, lineOf(first, "srv_b"));

        // A later payload tells what changed, both ways.
        Game.run("rules srv_a=on srv_b=off");
        String later = toasts(0);
        assertEquals("Turned back on by the server", lineOf(later, "srv_a"));
        assertEquals("Now turned off by the server", lineOf(later, "srv_b"));
        assertFalse(LumiLibApi.canControlServer());

        // Leaving resets everything; the mod that was off is told it is on again.
        Game.run("leave");
        assertFalse(LumiLibApi.isServerControlled());
        assertTrue(LumiLibApi.serverRules().isEmpty());
        assertFalse(LumiLibApi.isDisabledByServer("srv_b"));
        // Leaving counts as a change back to on for srv_b, which gets its own message.
        assertEquals("On again: you left the server", lineOf(toasts(0), "srv_b"));
    }

    @Test
    void wrongProtocolBadCountOrMalformedDataChangeNothing() {
        Game.run("join", "rules srv_a=off");
        int version = ServerRules.version();
        Game.run("rules-raw 020001047372765f6100");                // protocol 2
        Game.run("rules-raw 010041");                              // 65 entries
        Game.run("rules-raw 01007f");                              // 127 entries
        Game.run("rules-raw 010001047372765f");                    // cut off inside the entry
        Game.run("rules-raw 010001ff");                            // an id longer than the buffer
        // None of the five payloads above changed the version or srv_a's state.
        assertEquals(version, ServerRules.version());
        assertTrue(LumiLibApi.isDisabledByServer("srv_a"));
        Game.fresh();
    }

    @Test
    void payloadWireOrderIsProtocolAdminCountThenIdAndFlag() {
        ByteBuf raw = Unpooled.buffer();
        class_2540 buf = new class_2540(raw);
        // Encodes a payload with the admin flag and a one-entry map, copies the bytes without
        // moving the reader index, then decodes from the same buffer.
        ServerRules.Payload.CODEC.encode(buf, new ServerRules.Payload(true, true, Map.of("ab", false)));
        byte[] bytes = new byte[raw.readableBytes()];
        raw.getBytes(0, bytes);
        // The hex prefix pins the encoded byte order, and decoding the same bytes must give back
        // an equal payload.
        assertEquals("0101010261620", HexFormat.of().formatHex(bytes).substring(0, 13));
        ServerRules.Payload back = ServerRules.Payload.CODEC.decode(buf);
        assertEquals(new ServerRules.Payload(true, true, Map.of("ab", false)), back);
    }

    @Test
    void toastsSitBelowVanillaToastsAndHideTogetherAfterFiveSeconds() throws Exception {
        // Cards of earlier tests hide first.
        while (!toasts(0).isEmpty()) Game.run("sleep 200");
        // The 400 ms pause lets the cards slide in before they are drawn.
        Game.run("join", "rules srv_c=off srv_d=off", "sleep 400");
        String shown = toasts(2);
        // Two cards, one per mod, the first below two 32 px vanilla toast slots.
        int[] a = Game.at(shown, "Server srv_c"), b = Game.at(shown, "Server srv_d");
        // Two 32 px slots end at 64, so the first card's y must lie between 64 and 104.
        assertTrue(a[1] > 64 && a[1] < 64 + 40, shown);
        // The cards stack 43 px apart.
        assertEquals(43, b[1] - a[1]);
        // Slid in: the card's right edge is the screen's.
        assertTrue(a[0] > 960 - 240 && a[0] < 960 - 160 + 32, shown);
        // 5400 ms is past the five seconds the cards are shown, after which both cards are gone
        // together.
        Game.run("sleep 5400");
        assertEquals("", toasts(0));
        Game.fresh();
    }
}
