/*
 * Static factories that build YACL option entries under one naming convention. Each factory
 * derives the option's name and description translation keys from the mod id and option id. It
 * binds the default together with the getter and setter, then attaches a controller with preset
 * formatting. Callers only supply the value range and accessors, and they get back a built Option
 * ready to add to a group.
 */
package com.gardatix.lumilib.api;

import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.ColorControllerBuilder;
import dev.isxander.yacl3.api.controller.FloatSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;

import java.awt.Color;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;

public final class Options {

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private Options() {}

    /** Translation key of an option entry: "{@code <modId>.option.<id>}". */
    public static class_2561 key(String modId, String id) {
        // For example, key("shadowtweaks", "strength") yields the key
        // "shadowtweaks.option.strength".
        return class_2561.method_43471(modId + ".option." + id);
    }

    /** Description from "{@code <modId>.option.<id>.desc}". */
    public static OptionDescription desc(String modId, String id) {
        // The description key is the name key plus ".desc", so each option needs two translation
        // entries.
        return OptionDescription.createBuilder().text(class_2561.method_43471(modId + ".option." + id + ".desc")).build();
    }

    // ===== option types, each with default formatting =====

    /** On/Off toggle - Yes/No formatter, coloured. */
    public static Option<Boolean> toggle(String modId, String id, boolean def,
                                         Supplier<Boolean> getter, Consumer<Boolean> setter) {
        // The controller lambda receives the option under construction; yes/no text with colouring
        // replaces the default on/off labels.
        return Option.<Boolean>createBuilder()
                .name(key(modId, id)).description(desc(modId, id))
                .binding(def, getter, setter)
                .controller(opt -> BooleanControllerBuilder.create(opt).yesNoFormatter().coloured(true))
                .build();
    }

    public static Option<Float> slider(String modId, String id, float def, float min, float max, float step,
                                       Supplier<Float> getter, Consumer<Float> setter) {
        // Min, max and step go to the slider unchanged; nothing here validates them or clamps
        // values returned by the getter.
        return Option.<Float>createBuilder()
                .name(key(modId, id)).description(desc(modId, id))
                .binding(def, getter, setter)
                .controller(opt -> FloatSliderControllerBuilder.create(opt).range(min, max).step(step))
                .build();
    }

    public static Option<Integer> intSlider(String modId, String id, int def, int min, int max, int step,
                                            Supplier<Integer> getter, Consumer<Integer> setter) {
        // Same shape as the float slider, but with an integer controller; the step is in whole
        // units.
        return Option.<Integer>createBuilder()
                .name(key(modId, id)).description(desc(modId, id))
                .binding(def, getter, setter)
                .controller(opt -> IntegerSliderControllerBuilder.create(opt).range(min, max).step(step))
                .build();
    }

    /**
     * Colour picker with alpha (AWT {@link Color}), stored as int.
     * {@code defArgb} and {@code getter()} as 0xAARRGGBB.
     */
    public static Option<Color> colorPicker(String modId, String id, int defArgb,
                                            Supplier<Integer> getter, Consumer<Integer> setter) {
        // new Color(int, true) reads alpha from the top byte and getRGB returns 0xAARRGGBB, so the
        // stored int keeps its alpha across the round trip. For example, 0x80FF0000 becomes red
        // with alpha 128. The getter is wrapped in a fresh Color on every read.
        return Option.<Color>createBuilder()
                .name(key(modId, id)).description(desc(modId, id))
                .binding(new Color(defArgb, true), () -> new Color(getter.get(), true), v -> setter.accept(v.getRGB()))
                .controller(opt -> ColorControllerBuilder.create(opt).allowAlpha(true))
                .build();
    }

}
