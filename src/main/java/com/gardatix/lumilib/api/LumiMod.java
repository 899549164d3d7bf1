package com.gardatix.lumilib.api;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_437;

/**
 * screenFactory and settings may each be null. Either one alone makes hasSettings true.
 */
public record LumiMod(
        String id,
        class_2561 name,
        String version,
        class_2561 description,
        class_2960 icon,
        Function<class_437, class_437> screenFactory,
        Supplier<SettingsPage> settings
) {
    /**
     * Leaves settings null, so hasInlineSettings is false and hasSettings depends only on
     * screenFactory.
     */
    public LumiMod(String id, class_2561 name, String version, class_2561 description,
                   class_2960 icon, Function<class_437, class_437> screenFactory) {
        this(id, name, version, description, icon, screenFactory, null);
    }

    /** Whether the mod provides an inline settings page. */
    public boolean hasInlineSettings() { return settings != null; }

    /** Whether this mod has settings at all - either YACL screen or inline page. */
    public boolean hasSettings() { return screenFactory != null || settings != null; }
}
