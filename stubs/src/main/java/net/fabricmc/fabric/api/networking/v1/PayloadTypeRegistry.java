// Stands in for Fabric API's payload type registry: the codec of each payload type.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import standin.host.Net;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry();

    private PayloadTypeRegistry() {}

    /** Server-to-client payloads while playing. */
    public static PayloadTypeRegistry playS2C() { return PLAY_S2C; }

    /**
     * A repeated id replaces the earlier codec here; Fabric API throws instead.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> type, class_9139<class_2540, T> codec) {
        Net.CODECS.put(type.id(), codec);
    }
}
