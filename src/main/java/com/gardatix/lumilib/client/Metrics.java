/*
 * Gathers the layout constants for LumiLib's screens in one final, non-instantiable class. The
 * float values lie between 0 and 1, unlike the integer sizes. Several constants are derived from
 * others, so changing HEAD, RESET or SEARCH_H also moves the values based on them.
 */
package com.gardatix.lumilib.client;

/**
 * Sizes and offsets shared across LumiLib's screens, in one place.
 */
public final class Metrics {
    private Metrics() {}

    // --- the screen ----------------------------------------------------------
    public static final float PANEL_W = 0.88f;
    public static final float PANEL_H = 0.84f;
    public static final int PAD = 10;

    // --- the nav column ------------------------------------------------------
    public static final float SIDEBAR_W = 0.26f;
    public static final int ROW_H = 21;
    public static final int ROW_ICON = 12;
    public static final int ROW_ICON_GAP = 7;
    public static final int SECTION_H = 20;
    public static final int PIN = 9;
    public static final int PIN_SLOT = 14;
    public static final int HEAD = 22;
    /**
     * 22 + 8 = 30, so it follows any change to HEAD.
     */
    public static final int ACCOUNT_H = HEAD + 8;

    // --- the module hub ------------------------------------------------------
    public static final int CARD_H = 62;
    public static final int CARD_GAP = 8;
    public static final int CARD_PAD = 10;
    public static final int CARD_ICON = 24;

    public static final int CARD_COLS = 3;
    public static final int CARD_MIN_W = 132;

    // --- the content header --------------------------------------------------
    public static final int TITLE_H = HEAD + 4;
    public static final int SEARCH_H = 20;
    public static final int SEARCH_W = 150;
    public static final int SEARCH_ICON = 10;

    // --- the reset affordance ------------------------------------------------
    public static final int RESET = 9;
    /**
     * Twice RESET, so 18.
     */
    public static final int RESET_SLOT = RESET * 2;
    /**
     * RESET plus 3, so 12.
     */
    public static final int RESET_ALL = RESET + 3;

    // --- the module settings page --------------------------------------------
    public static final int SET_PAD = 10;
    public static final int SET_INSET = 12;
    public static final int SET_ROW_H = 29;
    public static final int SET_DESC_GAP = 15;
    public static final int SET_SECTION_GAP = 18;
    public static final int SET_HEAD_GAP = 8;

    // --- controls ------------------------------------------------------------
    public static final int TOGGLE_W = 40;
    public static final int TOGGLE_H = 18;
    public static final int TOGGLE_INSET = 2;
    public static final int SLIDER_W = 86;
    public static final int SLIDER_TRACK = 4;
    public static final int SLIDER_KNOB = 6;
    public static final int VALUE_W = 34;
    public static final int SWATCH_W = 26;
    /**
     * 20 - 6 = 14, so the swatch follows the search field height.
     */
    public static final int SWATCH_H = SEARCH_H - 6;
    public static final int HEX_W = 46;
}
