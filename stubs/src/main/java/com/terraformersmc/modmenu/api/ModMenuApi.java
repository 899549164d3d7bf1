// Stands in for ModMenu's entrypoint interface (the "modmenu" entrypoint of fabric.mod.json).
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** The mod's config screen; by default none. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() { return parent -> null; }
}
