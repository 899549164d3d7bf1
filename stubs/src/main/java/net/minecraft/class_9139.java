// Stands in for Minecraft's stream codec: reads a value from a buffer and writes it back.
package net.minecraft;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);
}
