/*
 * Returns LumiLib's config screen factory only when the YACL mod is loaded, and null otherwise.
 * FabricLoader is asked on each call, and the method reference sits only in the taken branch, so
 * LumiLibScreen stays unlinked whenever YACL is absent.
 */
package com.gardatix.lumilib.client;

import java.util.function.Function;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_437;

/**
 * LumiLib's YACL screen factory.
 *
 * Kept in its own class, as {@link ModMenuUpdates} is for ModMenu: {@link LumiLibScreen} names
 * YACL's classes, so it may only be reached once YACL is known to be loaded, and
 * {@link LumiLibClient} never has to mention it.
 */
final class Yacl {
    private Yacl() {}

    /** {@code LumiLibScreen::create} when YACL is loaded, else null (no screen offered). */
    static Function<class_437, class_437> screenFactory() {
        // The method reference is only linked when this branch runs, so without YACL neither
        // LumiLibScreen nor YACL's classes are ever loaded.
        return FabricLoader.getInstance().isModLoaded("yet_another_config_lib_v3")
                ? LumiLibScreen::create : null;
    }
}
