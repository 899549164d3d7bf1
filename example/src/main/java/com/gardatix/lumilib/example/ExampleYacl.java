/*
 * Builds the second example mod's settings screen with YACL. The screen has one category holding
 * one group of four options, each made through LumiLib's Options helpers. Each option reads and
 * writes the shared ExampleClient.cfg with the same defaults and ranges as the inline page, and
 * saving goes through ExampleClient.save.
 */
package com.gardatix.lumilib.example;

import com.gardatix.lumilib.api.Options;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import static com.gardatix.lumilib.example.ExampleClient.ID;
import static com.gardatix.lumilib.example.ExampleClient.cfg;

/** The second example mod's own screen, built with YACL; kept apart so YACL is touched only when loaded. */
final class ExampleYacl {
    /**
     * Holds only a static factory, so it is never instantiated.
     */
    private ExampleYacl() {}

    static class_437 screen(class_437 parent) {
        // Each call builds a fresh screen from the current cfg values and hands parent to
        // generateScreen.
        return YetAnotherConfigLib.createBuilder()
                .title(class_2561.method_43471("lumiexample.yacl.title"))
                .category(ConfigCategory.createBuilder()
                        .name(class_2561.method_43471("lumiexample.group.general"))
                        .group(OptionGroup.createBuilder()
                                .name(class_2561.method_43471("lumiexample.group.general"))
                                .option(Options.toggle(ID, "glow", true, () -> cfg.glow, v -> cfg.glow = v))
                                .option(Options.slider(ID, "speed", 1f, 0f, 2f, 0.25f,
                                        () -> cfg.speed, v -> cfg.speed = v))
                                .option(Options.intSlider(ID, "count", 3, 0, 10, 1,
                                        () -> cfg.count, v -> cfg.count = v))
                                .option(Options.colorPicker(ID, "tint", 0xFF3080FF,
                                        () -> cfg.tint, v -> cfg.tint = v))
                                .build())
                        .build())
                .save(ExampleClient::save)
                .build()
                .generateScreen(parent);
    }
}
