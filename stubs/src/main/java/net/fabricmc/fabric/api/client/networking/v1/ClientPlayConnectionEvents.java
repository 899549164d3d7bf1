// Stands in for Fabric API's client connection events.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_634;

/**
 * Lacks Fabric API's JOIN event, fired once play is ready; only INIT and DISCONNECT exist.
 */
public final class ClientPlayConnectionEvents {
    private ClientPlayConnectionEvents() {}

    /** A connection to a server starts. */
    public static final Event<Init> INIT =
            new Event<>(listeners -> (handler, client) -> listeners.forEach(l -> l.onPlayInit(handler, client)));

    /** The connection ends. */
    public static final Event<Disconnect> DISCONNECT =
            new Event<>(listeners -> (handler, client) -> listeners.forEach(l -> l.onPlayDisconnect(handler, client)));

    @FunctionalInterface
    public interface Init {
        void onPlayInit(class_634 handler, class_310 client);
    }

    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(class_634 handler, class_310 client);
    }
}
