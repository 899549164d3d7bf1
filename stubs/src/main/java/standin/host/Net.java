// Stand-in internal: the payload codecs and receivers registered through Fabric API, and the
// host's way of handing them what the server sends.
package standin.host;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class Net {
    public static final Map<class_2960, class_9139<class_2540, ? extends class_8710>> CODECS = new HashMap<>();
    public static final Map<class_2960, ClientPlayNetworking.PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private Net() {}

    /** Decodes what came in on the channel with its registered codec and hands it to its receiver. */
    @SuppressWarnings("unchecked")
    public static void receive(class_2960 channel, class_2540 buf) {
        var codec = (class_9139<class_2540, class_8710>) CODECS.get(channel);
        var receiver = (ClientPlayNetworking.PlayPayloadHandler<class_8710>) RECEIVERS.get(channel);
        if (codec == null || receiver == null) throw new IllegalStateException("nothing registered for " + channel);
        // The context carries nothing here, where Fabric API's gives the client, the player and a
        // response sender.
        receiver.receive(codec.decode(buf), new ClientPlayNetworking.Context() {});
    }
}
