// Stands in for YACL's colour controller: the value as #AARRGGBB.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

import java.awt.Color;

public final class ColorControllerBuilder implements ControllerBuilder<Color> {
    public static ColorControllerBuilder create(Option<Color> option) { return new ColorControllerBuilder(); }

    /** With alpha the game offers an alpha channel too; the stand-in always shows all four. */
    public ColorControllerBuilder allowAlpha(boolean allowAlpha) { return this; }

    @Override
    public String format(Color value) { return String.format("#%08X", value.getRGB()); }
}
