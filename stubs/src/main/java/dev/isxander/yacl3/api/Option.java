// Stands in for YACL's option: a name, a binding (getter and setter) and the controller that formats it.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;

public final class Option<T> {
    final class_2561 name;
    final Supplier<T> getter;
    final Consumer<T> setter;
    ControllerBuilder<T> controller;
    /** The value shown on the screen; written through the setter when the screen saves. */
    T pending;

    private Option(class_2561 name, Supplier<T> getter, Consumer<T> setter) {
        this.name = name;
        this.getter = getter;
        this.setter = setter;
    }

    public static <T> Builder<T> createBuilder() { return new Builder<>(); }

    /** The screen line: "name: value". */
    String line() { return name.getString() + ": " + controller.format(pending); }

    public static final class Builder<T> {
        private class_2561 name;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ControllerBuilder<T>> controller;

        public Builder<T> name(class_2561 name) { this.name = name; return this; }

        public Builder<T> description(OptionDescription description) { return this; }

        /** The default is for resetting, which the stand-in screen does not offer. */
        public Builder<T> binding(T def, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        /**
         * YACL refuses a build without name, binding or controller; this checks none of them.
         */
        public Option<T> build() {
            Option<T> option = new Option<>(name, getter, setter);
            option.controller = controller.apply(option);
            return option;
        }
    }
}
