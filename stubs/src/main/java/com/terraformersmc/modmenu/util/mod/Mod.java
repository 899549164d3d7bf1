// Stands in for ModMenu's mod entry: name, version and whether an update is waiting.
package com.terraformersmc.modmenu.util.mod;

public final class Mod {
    private final String name;
    private final String version;
    private final boolean update;

    public Mod(String name, String version, boolean update) {
        this.name = name;
        this.version = version;
        this.update = update;
    }

    public String getName() { return name; }

    public String getVersion() { return version; }

    public boolean hasUpdate() { return update; }

    /** Whether a bundled child mod has an update; the stand-in's mods bundle none. */
    public boolean getChildHasUpdate() { return false; }
}
