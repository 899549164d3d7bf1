// Stands in for Minecraft's registry manager: a world's registries by key (built by standin.content.Worlds).
package net.minecraft;

import java.util.Map;
import java.util.Optional;

public class class_5455 {
    private final Map<class_5321<?>, class_2378<?>> registries;

    public class_5455(Map<class_5321<?>, class_2378<?>> registries) { this.registries = registries; }

    @SuppressWarnings("unchecked")
    public <E> Optional<class_2378<E>> method_46759(class_5321<class_2378<E>> key) {
        return Optional.ofNullable((class_2378<E>) registries.get(key));
    }
}
