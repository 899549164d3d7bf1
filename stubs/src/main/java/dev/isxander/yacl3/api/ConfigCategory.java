// Stands in for YACL's config category: a name and its option groups.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

/**
 * Its builder builds without a name, where YACL's build throws because a category needs one.
 */
public final class ConfigCategory {
    final class_2561 name;
    final List<OptionGroup> groups;

    private ConfigCategory(class_2561 name, List<OptionGroup> groups) {
        this.name = name;
        this.groups = groups;
    }

    public static Builder createBuilder() { return new Builder(); }

    public static final class Builder {
        private class_2561 name;
        private final List<OptionGroup> groups = new ArrayList<>();

        public Builder name(class_2561 name) { this.name = name; return this; }

        public Builder group(OptionGroup group) { groups.add(group); return this; }

        public ConfigCategory build() { return new ConfigCategory(name, groups); }
    }
}
