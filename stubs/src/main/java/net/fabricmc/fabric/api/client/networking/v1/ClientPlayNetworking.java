// Stands in for Fabric API's client play networking: one receiver per payload type.
package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.class_8710;

import standin.host.Net;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    /** False when the type already has a receiver. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
                                                                      PlayPayloadHandler<T> handler) {
        return Net.RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /** What a receiver is told besides the payload (nothing the callers use). */
    public interface Context {
    }
}
