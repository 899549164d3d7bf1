/*
 * Gives ModMenu a config screen factory that opens LumiHubScreen with the screen ModMenu passes in
 * as its parent.
 */
package com.gardatix.lumilib.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return LumiHubScreen::new;
    }
}
