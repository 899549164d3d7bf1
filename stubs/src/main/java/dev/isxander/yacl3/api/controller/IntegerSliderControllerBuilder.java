// Stands in for YACL's integer slider; the stand-in screen shows the value without a slider.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class IntegerSliderControllerBuilder implements ControllerBuilder<Integer> {
    public static IntegerSliderControllerBuilder create(Option<Integer> option) { return new IntegerSliderControllerBuilder(); }

    /**
     * The range is ignored here; YACL's slider keeps the value within it.
     */
    public IntegerSliderControllerBuilder range(int min, int max) { return this; }

    public IntegerSliderControllerBuilder step(int step) { return this; }
}
