// Stands in for Minecraft's custom payload: a typed packet body, with its id type and codec factory.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** A codec from a writer (value, buffer) and a reader (buffer -> value). */
    static <B, T extends class_8710> class_9139<B, T> method_56484(BiConsumer<T, B> writer, Function<B, T> reader) {
        return new class_9139<>() {
            @Override public T decode(B buf) { return reader.apply(buf); }
            @Override public void encode(B buf, T value) { writer.accept(value, buf); }
        };
    }

    /** The id of a payload type (its channel). */
    record class_9154<T extends class_8710>(class_2960 id) {}
}
