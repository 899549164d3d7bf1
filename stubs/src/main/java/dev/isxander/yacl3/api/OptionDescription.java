// Stands in for YACL's option description; the stand-in screen does not show it.
package dev.isxander.yacl3.api;

import net.minecraft.class_2561;

public final class OptionDescription {
    private OptionDescription() {}

    public static Builder createBuilder() { return new Builder(); }

    public static final class Builder {
        public Builder text(class_2561 text) { return this; }

        public OptionDescription build() { return new OptionDescription(); }
    }
}
