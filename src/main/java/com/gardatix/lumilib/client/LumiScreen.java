package com.gardatix.lumilib.client;

/** Marker for LumiLib's own screens. */
public interface LumiScreen {
}
