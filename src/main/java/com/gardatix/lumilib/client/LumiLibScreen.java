/*
 * Builds a YetAnotherConfigLib screen with a single category and group that holds only the
 * show_session toggle, defaulting to true. Its save action writes the config through LumiLib.save.
 */
package com.gardatix.lumilib.client;

import com.gardatix.lumilib.LumiLib;
import com.gardatix.lumilib.api.Options;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class LumiLibScreen {
    private LumiLibScreen() {
    }

    public static class_437 create(class_437 parent) {
        // The parent is passed to generateScreen.
        return YetAnotherConfigLib.createBuilder()
                .title(class_2561.method_43471("lumilib.title"))
                .category(ConfigCategory.createBuilder()
                        .name(class_2561.method_43471("lumilib.category.hub"))
                        .group(OptionGroup.createBuilder()
                                .name(class_2561.method_43471("lumilib.group.privacy"))
                                .option(Options.toggle("lumilib", "show_session",
                                        true, () -> LumiLib.cfg.showSession,
                                        v -> LumiLib.cfg.showSession = v))
                                .build())
                        .build())
                .save(LumiLib::save)
                .build()
                .generateScreen(parent);
    }
}
