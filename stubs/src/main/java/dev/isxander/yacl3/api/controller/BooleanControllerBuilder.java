// Stands in for YACL's on/off controller: the value as ON/OFF, or Yes/No with yesNoFormatter.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import net.minecraft.class_2561;

public final class BooleanControllerBuilder implements ControllerBuilder<Boolean> {
    private String yes = "options.on";
    private String no = "options.off";

    public static BooleanControllerBuilder create(Option<Boolean> option) { return new BooleanControllerBuilder(); }

    public BooleanControllerBuilder yesNoFormatter() {
        yes = "gui.yes";
        no = "gui.no";
        return this;
    }

    /** Colours the value green or red in the game; the stand-in's lines have one colour. */
    public BooleanControllerBuilder coloured(boolean coloured) { return this; }

    @Override
    public String format(Boolean value) { return class_2561.method_43471(value ? yes : no).getString(); }
}
