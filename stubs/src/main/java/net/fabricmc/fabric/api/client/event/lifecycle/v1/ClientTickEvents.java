// Stands in for Fabric API's client tick events.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

public final class ClientTickEvents {
    private ClientTickEvents() {}

    /** At the start of every client tick. */
    public static final Event<StartTick> START_CLIENT_TICK =
            new Event<>(listeners -> client -> listeners.forEach(l -> l.onStartTick(client)));

    @FunctionalInterface
    public interface StartTick {
        void onStartTick(class_310 client);
    }
}
