// Stands in for YACL's float slider; the stand-in screen shows the value without a slider.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class FloatSliderControllerBuilder implements ControllerBuilder<Float> {
    public static FloatSliderControllerBuilder create(Option<Float> option) { return new FloatSliderControllerBuilder(); }

    /**
     * The range is ignored here; YACL's slider keeps the value within it.
     */
    public FloatSliderControllerBuilder range(float min, float max) { return this; }

    public FloatSliderControllerBuilder step(float step) { return this; }
}
