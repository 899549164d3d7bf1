package com.gardatix.lumilib.client;

import com.gardatix.lumilib.LumiLib;
import com.gardatix.lumilib.api.LumiMod;
import com.gardatix.lumilib.api.SettingsPage;
import com.gardatix.lumilib.client.gpu.Backdrop;
import com.gardatix.lumilib.client.gpu.Sdf;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1068;
import net.minecraft.class_10799;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_407;
import net.minecraft.class_437;
import net.minecraft.class_7532;
import net.minecraft.class_8030;
import net.minecraft.class_8685;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

/**
 * Browser for the mods known to LumiLib.
 *
 * <p>A sidebar lists every mod one click away, with the update status above and the loader and
 * LumiLib versions in a footer. The content area shows either a card grid of all mods or the selected
 * mod's page, with its inline settings or a button to its own screen.</p>
 *
 * <p>Its dimensions derive from the screen's width and height.</p>
 */
public class LumiHubScreen extends ScaledScreen implements LumiScreen {

    private static final class_2960 ICON_MOD_DEFAULT = class_2960.method_60655("lumilib", "mod_default");

    private final class_437 parent;

    private boolean greeted;

    private int px, py, pw, ph;

    private int sx, sy, sw, sh;
    private int cx, cy, cw, ch, cols, colW, listTop, listBottom;

    /**
     * null means the overview is shown.
     */
    private String selectedId;
    private int settingsBtnX, settingsBtnY, settingsBtnW, settingsBtnH;
    private boolean settingsBtnShown;

    private int updatesRowY;
    private boolean updatesClickable;

    private int scroll;

    /**
     * The height measured on the last frame, which scrolling clamps against.
     */
    private int contentHeight;

    private final SearchField search = new SearchField();
    private List<HubEntry> visible = List.of();

    private int lastMouseY;

    public LumiHubScreen(class_437 parent) {
        super(class_2561.method_43471("lumilib.hub.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The panel takes 88% by 84% of the screen, never less than 280 by 180. For example, width
        // 400 gives pw 352 and px 24.
        pw = Math.max(280, (int) (this.field_22789 * Metrics.PANEL_W));
        ph = Math.max(180, (int) (this.field_22790 * Metrics.PANEL_H));
        px = (this.field_22789 - pw) / 2;
        py = (this.field_22790 - ph) / 2;

        HubSound.start();
        // Init runs again on resize, so the open sound plays once per screen while the sound loop
        // restarts each time.
        if (!greeted) {
            greeted = true;
            HubSound.playOpen();
        }

        final int pad = Metrics.PAD;
        // The sidebar is 26% of the panel, but at least 110.
        sw = Math.max(110, (int) (pw * Metrics.SIDEBAR_W));
        sx = px + pad;
        sy = py + pad;
        sh = ph - pad * 2;
        cx = sx + sw + pad;
        cy = py + pad;
        cw = (px + pw - pad) - cx;
        ch = sh;
        cols = Metrics.CARD_COLS;
        while (cols > 1 && (cw - Metrics.CARD_GAP * (cols - 1)) / cols < Metrics.CARD_MIN_W) cols--;
        colW = (cw - Metrics.CARD_GAP * (cols - 1)) / cols;

        // 26 for the header row, which holds the 20-high search at cy + 3, plus a 6 gap.
        listTop = cy + Metrics.TITLE_H + 6;
        listBottom = cy + ch;
        // A resize changes the layout, so scrolling starts again from the top.
        scroll = 0;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        HubSound.playClose();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public void method_25432() {
        HubSound.stop();
        super.method_25432();
    }

    /** The mods to show, narrowed by the search field's current text. */
    private List<HubEntry> filtered() {
        List<HubEntry> all = HubEntry.all();
        // Locale.ROOT keeps matching independent of the system language. Both name and id are
        // searched as substrings.
        String q = search.text().trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) {
            // An empty query returns the full list itself, not a copy.
            return all;
        }
        List<HubEntry> out = new ArrayList<>();
        for (HubEntry e : all) {
            if (e.name().getString().toLowerCase(Locale.ROOT).contains(q)
                    || e.id().toLowerCase(Locale.ROOT).contains(q)) {
                out.add(e);
            }
        }
        return out;
    }

    @Override
    protected void renderScaled(class_332 ctx, int mouseX, int mouseY, float delta) {
        Backdrop.capture();
        // The list is rebuilt every frame, and clicks reuse it. A click therefore hits the rows
        // and cards the last frame drew.
        visible = filtered();
        // updateDrag is only passed x, so the popup drag reads y from here.
        lastMouseY = mouseY;
        // Drag before drawing, so this frame already shows the dragged value.
        updateDrag(mouseX);

        maybeBlur(ctx);
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, Theme.SCRIM);

        Surface.shadowPanel(ctx, px, py, pw, ph, 8, 3, Theme.SHADOW);
        // Try refraction, then glass, and only if both return false fall back to the four opaque
        // layers.
        if (!Surface.refractPanel(ctx, px, py, pw, ph, Theme.PANEL)
                && !Surface.glassPanel(ctx, px, py, pw, ph, Theme.PANEL)) {
            Surface.panel(ctx, px, py, pw, ph, Theme.PANEL);
            Surface.innerPanel(ctx, px, py, pw, ph, Theme.INNER);
            Surface.bevelPanel(ctx, px, py, pw, ph, Theme.BEVEL_LIGHT, Theme.BEVEL_DARK);
            Surface.rimPanel(ctx, px, py, pw, ph, Theme.RIM);
        }

        if (!Surface.glassCard(ctx, sx, sy, sw, sh, Theme.SIDEBAR)) {
            Surface.card(ctx, sx, sy, sw, sh, Theme.SIDEBAR);
        }

        renderSidebar(ctx, mouseX, mouseY);
        renderContent(ctx, mouseX, mouseY);
    }

    private void maybeBlur(class_332 ctx) {
        // Blur the world behind the hub only while one is loaded; a refused blur is skipped.
        if (this.field_22787 != null && this.field_22787.field_1687 != null) {
            try {
                ctx.method_71278();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /** Height of the session row together with its divider and gaps. */
    private int sessionBlockHeight() {
        // 30 for the session row, 10 down to its divider and 9 below it, matching how
        // renderSidebar steps y past the session block.
        return LumiLib.cfg.showSession ? 49 : 0;
    }

    private int updateCount() {
        // The update count comes from Mod Menu. Count only when it is present, so the rest of the hub is
        // unaffected where it is not.
        if (!FabricLoader.getInstance().isModLoaded("modmenu")) {
            return 0;
        }
        try {
            // Any failure from Mod Menu counts as no updates, so the sidebar still draws.
            return ModMenuUpdates.count();
        } catch (Throwable t) {
            return 0;
        }
    }

    private int footerHeight() {
        return Math.max(Metrics.ACCOUNT_H, Math.max(Metrics.HEAD, Ui.advance(9, 4, 2) + 7));
    }

    private int sidebarListBottom() {
        // The footer divider is drawn at fy - 10. Ending the list at fy - 14 keeps the last row 4
        // above that divider.
        return sy + sh - 10 - footerHeight() - 14;
    }

    private int allModsRowY() {
        return sidebarModsTop();
    }

    private int allModsDividerY() {
        return allModsRowY() + Metrics.ROW_H + 4;
    }

    private int modRowsTop() {
        return allModsDividerY() + 9;
    }

    private void drawNavRow(class_332 ctx, int x, int y, int w, int mouseX, int mouseY, boolean selected,
                            class_2960 icon, HubEntry entry, String label, boolean boldLabel, boolean dimmed, boolean header) {
        boolean hover = Draw.inside(mouseX, mouseY, x - 4, y, w + 8, Metrics.ROW_H);
        if (selected) {
            Surface.row(ctx, x - 4, y, w + 8, Metrics.ROW_H, Theme.ROW_SELECTED);
        } else if (hover) {
            Surface.row(ctx, x - 4, y, w + 8, Metrics.ROW_H, Theme.ROW_HOVER);
        }
        int mid = y + 10;
        int isz = Metrics.ROW_ICON;

        int lineY = header ? mid : Ui.lineCentreIn(y, Metrics.ROW_H, 9, 4, -2, boldLabel);
        float iconYf = header
                ? mid - isz / 2.0f
                : Ui.capBlockCentreOf(lineY, 9, 4, -2, boldLabel) - isz / 2.0f;
        // Draw at a whole-pixel y and shift the pose by the remaining fraction, so the icon's
        // centre lines up with the text's cap block. For example, 104.5 draws at 104 with a 0.5
        // translate.
        int iconY = (int) Math.floor(iconYf);
        float iconFrac = iconYf - iconY;
        if (entry != null || icon != null) {
            Matrix3x2fStack pose = ctx.method_51448();
            pose.pushMatrix();
            pose.translate(0, iconFrac);
            if (entry != null) {
                drawModIcon(ctx, entry, x, iconY, isz);
            } else {
                Surface.icon(ctx, icon, x, iconY, isz, Theme.TEXT_MUTED);
            }
            pose.popMatrix();
        }
        int textColour = dimmed ? Theme.TEXT_FAINT : Theme.TEXT_MUTED;
        final boolean pinnable = entry != null;
        final boolean pinned = pinnable && LumiLib.cfg.pinned.contains(entry.id());
        // Leave room for the 12 icon and its 7 gap, plus 14 for the pin on mod rows, so the label
        // never runs under the pin.
        int room = w - isz - Metrics.ROW_ICON_GAP - (pinnable ? Metrics.PIN_SLOT : 0);
        String shown = boldLabel ? Ui.fitBold(this.field_22793, label, room) : Ui.fit(this.field_22793, label, room);
        class_2561 drawn = boldLabel ? Ui.bold(shown) : Ui.text(shown);
        int tx = x + isz + Metrics.ROW_ICON_GAP;
        if (header) {
            Ui.drawCenteredIn(ctx, this.field_22793, drawn, tx, y, Metrics.ROW_H, 9, 4, -2, textColour);
        } else {
            Ui.drawCenteredLine(ctx, this.field_22793, drawn, tx, lineY, 9, 4, -2, textColour);
        }

        // The pin shows only when it is set or the row is hovered or selected. Unpinned rows stay
        // uncluttered.
        if (pinnable && (pinned || hover || selected)) {
            final int pxi = pinX(x, w);
            // This pin hit area, 3 left of the glyph and 15 wide, must match the one tested in
            // scaledMouseClicked.
            final boolean overPin = Draw.inside(mouseX, mouseY, pxi - 3, y, 8 + 7, Metrics.ROW_H);
            final int pinColour = dimmed ? (overPin ? Theme.TEXT_MUTED : Theme.TEXT_FAINT)
                    : (pinned ? (overPin ? Theme.TEXT_MUTED : Theme.TEXT)
                              : (overPin ? Theme.TEXT : Theme.TEXT_FAINT));
            Surface.icon(ctx, class_2960.method_60655("lumilib", "pin"), pxi, mid - 4, Metrics.PIN, pinColour);
        }
    }

    /** X of a nav row's pin control, flush to the right edge. */
    private static int pinX(int x, int w) {
        return x + w - Metrics.PIN;
    }

    private void togglePin(String modId) {
        // remove returns false when the id was absent, so one call both unpins and pins. The
        // config is saved on every toggle.
        if (!LumiLib.cfg.pinned.remove(modId)) {
            LumiLib.cfg.pinned.add(modId);
        }
        LumiLib.save();
    }

    /** Top of the mods list inside the sidebar, shared with row hit-testing. */
    private int sidebarModsTop() {
        // Keep this in step with renderSidebar. It is the 10 pad, the session block, and 21 + 9
        // for the updates row. That puts the All Mods row 5 below the updates divider drawn at
        // +25. Clicks are hit-tested against these same values.
        return sy + 10 + sessionBlockHeight() + Metrics.ROW_H + 9;
    }

    private void renderSidebar(class_332 ctx, int mouseX, int mouseY) {
        int x = sx + 10;
        int w = sw - 20;
        int y = sy + 10;

        if (LumiLib.cfg.showSession) {
            final int h = Metrics.HEAD;
            final int tx0 = x + h + 8;
            final int blockH = Ui.advance(9, 4, 2) + 7;
            final int rowH = Math.max(Metrics.ACCOUNT_H, Math.max(h, blockH));
            final int rowMid = y + rowH / 2;
            class_7532.method_52722(ctx, sessionSkin(), x, rowMid - h / 2, h);
            Ui.drawCenteredLine(ctx, this.field_22793,
                    Ui.bold(Ui.fitBold(this.field_22793, LumiLib.sessionName(), w - h - 8)),
                    tx0, rowMid, 9, 4, -2, Theme.TEXT);
            y += rowH + 10;
            Draw.hLine(ctx, x, y, w, Theme.DIVIDER);
            y += 9;
        }

        int updates = updateCount();
        this.updatesRowY = y;
        // Clickable only with pending updates. The "none" label takes no clicks.
        this.updatesClickable = updates > 0;
        boolean updHover = updatesClickable && mouseX >= x && mouseX < x + w
                && mouseY >= y && mouseY < y + Metrics.ROW_H;
        class_2561 label;
        int colour;
        if (updates > 0) {
            label = class_2561.method_43469(updates == 1 ? "lumilib.updates.one" : "lumilib.updates.many", updates);
            colour = updHover ? Theme.TEXT : Theme.TEXT_MUTED;
        } else {
            label = class_2561.method_43471("lumilib.updates.none");
            colour = Theme.TEXT_FAINT;
        }
        Ui.drawTop(ctx, this.field_22793, Ui.of(label), x, y + 3, -2, colour);
        if (updates > 0) {
            int dw = 2;
            Draw.dot(ctx, x + w - dw, y + 3 + 4, dw, Theme.OK);
        }
        y += 25;
        Draw.hLine(ctx, x, y, w, Theme.DIVIDER);

        y = allModsRowY();
        drawNavRow(ctx, x, y, w, mouseX, mouseY, selectedId == null,
                class_2960.method_60655("lumilib", "loader"), null,
                class_2561.method_43471("lumilib.content.all_mods").getString(), true, false, true);

        Draw.hLine(ctx, x, allModsDividerY(), w, Theme.DIVIDER);
        y = modRowsTop();
        int limit = sidebarListBottom();
        for (HubEntry e : visible) {
            // Rows that would cross the footer are not drawn.
            if (y + Metrics.ROW_H > limit) {
                break;
            }
            drawNavRow(ctx, x, y, w, mouseX, mouseY, e.id().equals(selectedId), null, e,
                    e.name().getString(), false, e.state() == HubEntry.State.MISSING, false);
            y += Metrics.ROW_H;
        }
        if (visible.isEmpty()) {
            Ui.drawTop(ctx, this.field_22793,
                    Ui.text(Ui.fit(this.field_22793, class_2561.method_43471("lumilib.sidebar.empty").getString(), w)),
                    x, y + 4, -2, Theme.TEXT_FAINT);
        }

        // Footer: the loader icon with the Minecraft version, and the LumiLib version on a second line
        // beneath.
        final int blockH = Ui.advance(9, 4, 2) + 7 + 3;
        final int rowH = footerHeight();
        final int fy = sy + sh - 10 - rowH;
        Draw.hLine(ctx, x, fy - 10, w, Theme.DIVIDER);
        int mid = fy + rowH / 2;
        int iy = mid - Metrics.HEAD / 2;
        class_2960 loaderTex = LoaderIcon.get();
        if (loaderTex != null) {
            if (!Sdf.roundedTexture(ctx, loaderTex, x, iy, Metrics.HEAD, Metrics.HEAD, 6, 0xFFFFFFFF)) {
                ctx.method_25290(class_10799.field_56883, loaderTex, x, iy, 0f, 0f, Metrics.HEAD, Metrics.HEAD, Metrics.HEAD, Metrics.HEAD);
            }
        } else {
            Surface.icon(ctx, class_2960.method_60655("lumilib", "loader"), x, iy, Metrics.HEAD, Theme.TEXT_MUTED);
        }
        int tx = x + Metrics.HEAD + 8;
        int tTop = mid - blockH / 2;
        Ui.drawTop(ctx, this.field_22793, Ui.bold("Fabric " + LumiLib.minecraftVersion()), tx, tTop, -2, Theme.TEXT);
        Ui.drawTop(ctx, this.field_22793, Ui.small("LumiLib " + LumiLib.version()), tx,
                tTop + Ui.advance(9, 4, 2), 0, Theme.TEXT_FAINT);
    }

    private void renderContent(class_332 ctx, int mouseX, int mouseY) {
        // Cleared each frame, so a detail page with no buttons stops reporting hits.
        settingsBtnShown = false;
        HubEntry open = selected();
        // Only the search field on the visible view may stay focused. Typed keys are offered to
        // the overview search first, so a stale focus there would swallow input meant for the page
        // search.
        if (open != null) {
            search.setFocused(false);
        } else {
            pageSearch.setFocused(false);
        }
        if (open != null) {
            renderModPage(ctx, open, mouseX, mouseY);
            return;
        }
        renderOverview(ctx, mouseX, mouseY);
    }

    /** The selected mod's entry, or {@code null} on the overview. */
    private HubEntry selected() {
        if (selectedId == null) {
            return null;
        }
        for (HubEntry e : HubEntry.all()) {
            if (e.id().equals(selectedId)) {
                return e;
            }
        }
        // The selected mod is no longer listed, so the selection falls back to the overview.
        selectedId = null;
        return null;
    }

    /** The default view: every mod, each as a card that opens that mod's page. */
    private void renderOverview(class_332 ctx, int mouseX, int mouseY) {
        class_2561 heading = class_2561.method_43471("lumilib.content.all_mods");
        int headY = cy + 10;
        Ui.drawTop(ctx, this.field_22793, Ui.titleOf(heading), cx, headY, -6, Theme.TEXT);

        int fieldW = Math.min(Metrics.SEARCH_W, Math.max(80, cw / 3));
        search.render(ctx, this.field_22793, cx + cw - fieldW, cy + 3, fieldW, Metrics.SEARCH_H, mouseX, mouseY);

        final int gap = Metrics.CARD_GAP;
        // Rows round up. For example, 7 mods in 3 columns make 3 rows, so contentHeight is 210 at
        // 70 per row (a 62-high card plus an 8 gap).
        final int rows = (visible.size() + cols - 1) / cols;
        contentHeight = rows * (Metrics.CARD_H + Metrics.CARD_GAP);
        final int listH = listBottom - listTop;
        // Clamp when the content shrinks, for example after filtering, so the grid never scrolls
        // past its end.
        final int maxScroll = Math.max(0, contentHeight - listH);
        if (scroll > maxScroll) {
            scroll = maxScroll;
        }

        // Both the scissor and the Sdf clip are set, because the rounded surfaces are clipped
        // separately. They are cleared in reverse order below.
        ctx.method_44379(cx, listTop, cx + cw, listBottom);
        Sdf.clip(new class_8030(cx, listTop, cw, listBottom - listTop));
        for (int i = 0; i < visible.size(); i++) {
            int bx = cx + (i % cols) * (colW + gap);
            int by = listTop + (i / cols) * (Metrics.CARD_H + Metrics.CARD_GAP) - scroll;
            // Skip cards lying wholly above or below the visible band.
            if (by + Metrics.CARD_H < listTop || by > listBottom) {
                continue;
            }
            // A card cut off by the clip only highlights while the pointer is inside the list
            // band, not over its hidden part.
            boolean hover = Draw.inside(mouseX, mouseY, bx, by, colW, Metrics.CARD_H) && mouseY >= listTop && mouseY < listBottom;
            drawCard(ctx, visible.get(i), bx, by, colW, hover);
        }
        Sdf.clip(null);
        ctx.method_44380();
    }

    private void renderModPage(class_332 ctx, HubEntry mod, int mouseX, int mouseY) {
        int headY = cy + 10;
        Ui.drawTop(ctx, this.field_22793, Ui.titleOf(mod.name()), cx, headY, -6, Theme.TEXT);

        // A settings page carries its own search and Reset, so they sit here rather than in the body.
        final SettingsPage page = settingsPage(mod);
        // These are cleared every frame and set again only when drawn, so clicks never reach a
        // control that is not on screen.
        pageResetShown = false;
        pageSearchShown = false;
        if (page != null) {
            final int top = cy + 3;
            int right = cx + cw;
            if (page.canResetAny()) {
                pageResetX = right - Metrics.RESET_ALL;
                pageResetY = top + 4;
                pageResetShown = true;
                // When nothing differs from its default, the Reset icon is drawn faint.
                final boolean allDefault = !anyOffDefault(page);
                final boolean over = Draw.inside(mouseX, mouseY, pageResetX - 5, top, 8 + 7 + 7, 20);
                Surface.icon(ctx, class_2960.method_60655("lumilib", "undo"), pageResetX, pageResetY, Metrics.RESET_ALL,
                        allDefault ? Theme.TEXT_FAINT : (over ? Theme.TEXT : Theme.TEXT_MUTED));
                // Move the search field left by 24 to clear the Reset icon.
                right -= Metrics.RESET_ALL + 12;
            }
            int fieldW = Math.min(Metrics.SEARCH_W, Math.max(80, cw / 3));
            // Search only appears with 6 or more rows. Otherwise it is cleared, and pageQuery
            // returns empty while it is hidden, so no leftover filter can hide rows.
            if (countRows(page) >= 6) {
                pageSearchShown = true;
                pageSearch.render(ctx, this.field_22793, right - fieldW, top, fieldW, Metrics.SEARCH_H, mouseX, mouseY);
            } else {
                pageSearch.clear();
            }
        }

        if (!mod.version().isEmpty()) {
            Ui.drawTop(ctx, this.field_22793, Ui.small("v" + mod.version()),
                    cx + Ui.widthTitle(this.field_22793, mod.name().getString()) + 8,
                    headY + 13 - 7, 0, Theme.TEXT_FAINT);
        }

        final int listH = listBottom - listTop;
        final int maxScroll = Math.max(0, contentHeight - listH);
        if (scroll > maxScroll) {
            scroll = maxScroll;
        }

        ctx.method_44379(cx, listTop, cx + cw, listBottom);
        Sdf.clip(new class_8030(cx, listTop, cw, listBottom - listTop));
        final int bottom = renderModBody(ctx, mod, cx, listTop - scroll, cw, mouseX, mouseY);
        Sdf.clip(null);
        ctx.method_44380();
        // This is the body's full height, measured from its scrolled top to the y that
        // renderModBody returned.
        contentHeight = bottom - (listTop - scroll);

        // The popup is drawn after the clip is removed, so the list bounds do not cut it off.
        ColourPopup.render(ctx, this.field_22793, mouseX, mouseY);
    }

    /**
     * Draws a mod's page body and returns the y below it. Everything above this, the title, the
     * search and Reset, belongs to {@link #renderModPage}, so those stay in frame while the body
     * below scrolls.
     */
    private int renderModBody(class_332 ctx, HubEntry mod, int x, int y, int w, int mouseX, int mouseY) {
        pageListShown = false;
        int isz = 32;
        int pad = 10;
        // The description wraps beside the icon, so a long one would run behind it. Wrap to its column
        // and let the box grow with the lines.
        List<String> lines = Ui.wrap(this.field_22793, mod.description().getString(), w - pad * 2 - isz - 12);
        // With a per-line advance of a, two lines give 2a, and the box is max(32, 2a) + 20 tall.
        int textH = lines.size() * Ui.advance(9, 4, 3);
        int boxH = Math.max(isz, textH) + pad * 2;
        if (!Surface.glassCard(ctx, x, y, w, boxH, Theme.CARD)) {
            Surface.card(ctx, x, y, w, boxH, Theme.CARD);
            Surface.rimCard(ctx, x, y, w, boxH, Theme.RIM_CARD);
        }
        drawModIcon(ctx, mod, x + pad, y + pad, isz);
        int tx = x + pad + isz + 12;
        // Text shorter than the icon is centred against it. Longer text starts at the top padding.
        int ty = y + pad + Math.max(0, (isz - textH) / 2);
        for (String line : lines) {
            Ui.drawTop(ctx, this.field_22793, Ui.text(line), tx, ty, -2, Theme.TEXT_MUTED);
            ty += Ui.advance(9, 4, 3);
        }
        y += boxH + 8;

        // Each branch returns the y below what it drew, which becomes the page's content height.
        if (mod.state() == HubEntry.State.MISSING) {
            if (mod.modrinth() != null) {
                drawActionButton(ctx, x, y, w, mouseX, mouseY,
                        class_2561.method_43471("lumilib.mod.get").getString(), ButtonAction.MODRINTH);
                return y + 22;
            }
            Ui.drawTop(ctx, this.field_22793, Ui.text(class_2561.method_43471("lumilib.mod.no_link").getString()),
                    x, y + 3, -2, Theme.TEXT_FAINT);
            return y + 3 + 9;
        }
        if (mod.state() == HubEntry.State.PRESENT) {
            Ui.drawTop(ctx, this.field_22793, Ui.text(class_2561.method_43471("lumilib.mod.not_linked").getString()),
                    x, y + 3, -2, Theme.TEXT_FAINT);
            return y + 3 + 9;
        }

        // A server that switched the mod off shows a notice above its page.
        if (ServerRules.disabled(mod.id())) {
            String line = Ui.fit(this.field_22793, class_2561.method_43471("lumilib.server.disabled").getString(), w);
            Ui.drawTop(ctx, this.field_22793, Ui.text(line), x, y + 3, -2, Theme.WARN);
            y += 3 + Ui.advance(9, 4, 6);
        }

        // A declarable page draws inline, a black-box page keeps its button, and one with neither
        // shows a note rather than carrying a dead button.
        // Where the list is drawn is remembered, so a click can be matched to its rows.
        final SettingsPage page = settingsPage(mod);
        if (page != null) {
            pageListX = x;
            pageListY = y;
            pageListW = w;
            pageListShown = true;
            final String q = pageQuery();
            // When the filter matches nothing, show a notice instead of the list.
            if (SettingsList.empty(page, q)) {
                // Cleared so a click cannot resolve to rows that were not drawn.
                pageListShown = false;
                Ui.drawTop(ctx, this.field_22793, Ui.text(class_2561.method_43471("lumilib.search.empty").getString()),
                        x + 12, y + 6, -2, Theme.TEXT_FAINT);
                return y + 6 + Ui.advance(9, 4, 3);
            }
            SettingsList.render(ctx, this.field_22793, page, x, y, w, mouseX, mouseY, q);
            return y + SettingsList.height(page, w, q);
        }
        if (mod.mod() != null && mod.mod().hasSettings()) {
            String label = class_2561.method_43471("lumilib.mod.open_settings").getString();
            drawActionButton(ctx, x, y, w, mouseX, mouseY, label, ButtonAction.SETTINGS);
            return y + 22;
        }
        Ui.drawTop(ctx, this.field_22793, Ui.text(class_2561.method_43471("lumilib.mod.no_settings").getString()),
                x, y + 3, -2, Theme.TEXT_FAINT);
        return y + 3 + 9;
    }

    /** Whether the primary button is still held, so a drag in progress has not been let go. */
    private boolean mouseDown() {
        // With no client the handle is 0, so the button reads as released.
        long handle = this.field_22787 == null ? 0L : this.field_22787.method_22683().method_4490();
        return handle != 0L && GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
    }

    /**
     * Carries a slider or the colour popup across frames while the button is held, even off the track.
     *
     * <p>Polls whether the button is still down, and stops dragging the moment it is let go.</p>
     */
    private void updateDrag(int mouseX) {
        // A popup drag takes priority over a slider drag, and saves the page when the button is
        // let go.
        if (ColourPopup.dragging()) {
            if (mouseDown()) {
                ColourPopup.drag(mouseX, lastMouseY);
            } else {
                ColourPopup.endDrag();
                SettingsPage p = pageCache;
                if (p != null) {
                    p.saveNow();
                }
            }
            return;
        }
        if (dragging == null) {
            return;
        }
        final boolean down = mouseDown();
        final HubEntry open = selected();
        final SettingsPage page = open == null ? null : settingsPage(open);
        // The slider follows the pointer only while the button is held and a page still exists.
        // Otherwise the value is flushed and the drag ends.
        if (down && page != null) {
            SettingsList.drag(dragging, mouseX);
        } else {
            // Flush the current value now, so a change made by dragging is not lost to a close or to
            // navigating away.
            if (page != null) {
                page.saveNow();
            }
            dragging = null;
        }
    }

    /** The search field over the settings list. */
    private final SearchField pageSearch = new SearchField();
    private boolean pageSearchShown;
    private boolean pageResetShown;
    private int pageResetX, pageResetY;
    /** The row being dragged, or {@code null}. */
    private SettingsList.Hit dragging;

    /** Reset the scroll and the list state whenever the filter changes. */
    private void onPageSearchChanged() {
        // Filtering moves the rows. A drag or scroll kept from before would point at the wrong
        // row.
        scroll = 0;
        SettingsList.reset();
        dragging = null;
    }

    /** The live filter, or empty while the search is hidden. */
    private String pageQuery() {
        return pageSearchShown ? pageSearch.text() : "";
    }

    /** Whether any resettable setting on the page differs from its default. */
    private static boolean anyOffDefault(SettingsPage page) {
        for (SettingsPage.Section s : page.sections()) {
            for (SettingsPage.Row r : s.rows()) {
                // Only rows that can be reset count. A non-resettable row off its default does not
                // light the Reset icon.
                if (page.canReset(r) && !page.isDefault(r)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** How many settings a page holds, to decide whether its search is worth showing. */
    private static int countRows(SettingsPage page) {
        int n = 0;
        for (SettingsPage.Section s : page.sections()) {
            n += s.rows().size();
        }
        return n;
    }

    /**
     * The mod's inline settings page, or {@code null} when it has none or it fails to build. Built once
     * per selected mod, and rebuilt when the server rules or the page's refresh key change.
     */
    private SettingsPage settingsPage(HubEntry mod) {
        if (mod.mod() == null || !mod.mod().hasInlineSettings()) {
            return null;
        }
        // Switching to a different mod drops the list state and the search text from the previous
        // one.
        if (!mod.id().equals(pageOwner)) {
            SettingsList.reset();
            pageSearch.clear();
            pageSearch.setFocused(false);
            try {
                pageCache = mod.mod().settings().get();
            } catch (Throwable t) {
                LumiLib.LOGGER.warn("[LumiLib] Could not build the settings page for " + mod.id() + ".", t);
                pageCache = null;
            }
            pageOwner = mod.id();
            pageRules = ServerRules.version();
            pageRefresh = pageCache == null ? 0 : pageCache.refreshKey();
        } else if (pageRules != ServerRules.version() || pageCache != null && pageCache.refreshKey() != pageRefresh) {
            pageRules = ServerRules.version();
            try {
                pageCache = mod.mod().settings().get();
            } catch (Throwable t) {
                LumiLib.LOGGER.warn("[LumiLib] Could not rebuild the settings page for " + mod.id() + ".", t);
                pageCache = null;
            }
            pageRefresh = pageCache == null ? 0 : pageCache.refreshKey();
        }
        return pageCache;
    }

    private enum ButtonAction {SETTINGS, MODRINTH}

    /**
     * Where the selected page's list was drawn, set by {@link #renderModBody} so a click can be matched
     * with the row that was drawn. {@code pageListShown} is clear when nothing is drawn, so a stray
     * click cannot reach an invisible row.
     */
    private int pageListX, pageListY, pageListW;
    private boolean pageListShown;

    /** The cached page and the mod it belongs to, so state survives frames between clicks. */
    private String pageOwner;
    private SettingsPage pageCache;

    /** The server rules version the cached page was built under. */
    private int pageRules = -1;
    /** The refresh key the cached page was built under. */
    private int pageRefresh;

    /** What the detail page's single button does, set alongside {@code settingsBtn...}. */
    private ButtonAction buttonAction = ButtonAction.SETTINGS;

    /**
     * The button on a detail page: a mod with no inline settings but its own screen opens it, and a
     * mod the player is missing links through to Modrinth instead.
     */
    private void drawActionButton(class_332 ctx, int x, int y, int w, int mouseX, int mouseY,
                                  String label, ButtonAction action) {
        // The button is the label plus 28, never wider than the column.
        int bw = Math.min(w, Ui.widthBold(this.field_22793, label) + 28);
        int bh = 22;
        boolean hover = Draw.inside(mouseX, mouseY, x, y, bw, bh);
        int fill = hover ? Theme.CARD_HOVER : Theme.CARD;
        if (!Surface.glassCard(ctx, x, y, bw, bh, fill)) {
            Surface.card(ctx, x, y, bw, bh, fill);
        }
        Ui.drawCenteredLine(ctx, this.field_22793, Ui.bold(label),
                x + (bw - Ui.widthBold(this.field_22793, label)) / 2,
                y + bh / 2, 9, 4, -2, hover ? Theme.TEXT : Theme.TEXT_MUTED);
        settingsBtnX = x;
        settingsBtnY = y;
        settingsBtnW = bw;
        settingsBtnH = bh;
        settingsBtnShown = true;
        this.buttonAction = action;
    }

    /** A mod card: its icon and name, its short version, and its one-line description. */
    private void drawCard(class_332 ctx, HubEntry mod, int x, int y, int w, boolean hover) {
        // The card is 62 high and rows step by 70. These values also appear in renderOverview and
        // in the click test, and must agree.
        int ch = Metrics.CARD_H, p = Metrics.CARD_PAD;
        Surface.shadowCard(ctx, x, y, w, ch, 3, 2, Theme.SHADOW_CARD);
        int fill = hover ? Theme.CARD_HOVER : Theme.CARD;
        if (!Surface.glassCard(ctx, x, y, w, ch, fill)) {
            Surface.card(ctx, x, y, w, ch, fill);
            Surface.innerCard(ctx, x, y, w, ch, Theme.INNER_CARD);
            Surface.bevelCard(ctx, x, y, w, ch, Theme.BEVEL_LIGHT_CARD, Theme.BEVEL_DARK_CARD);
            Surface.rimCard(ctx, x, y, w, ch, Theme.RIM_CARD);
        }

        int isz = Metrics.CARD_ICON;
        // The icon and the name block share one row and are centred on it.
        final int blockH = Ui.advance(9, 4, 2) + 7;
        final int rowH = Math.max(isz, blockH);
        final int mid = y + p + rowH / 2;
        drawModIcon(ctx, mod, x + p, mid - isz / 2, isz);

        int tx = x + p + isz + 9;
        int tw = w - (tx - x) - p;
        int nameTop = mid - blockH / 2;
        class_2561 name = Ui.bold(Ui.fitBold(this.field_22793, mod.name().getString(), tw));
        // With no version line, the name alone is centred on the icon row.
        if (mod.version().isEmpty()) {
            Ui.drawCenteredIn(ctx, this.field_22793, name, tx, mid - isz / 2, isz, 9, 4, -2, Theme.TEXT);
        } else {
            Ui.drawTop(ctx, this.field_22793, name, tx, nameTop, -2, Theme.TEXT);
            Ui.drawTop(ctx, this.field_22793, Ui.small(Ui.fitSmall(this.field_22793, "v" + mod.version(), tw)),
                    tx, nameTop + Ui.advance(9, 4, 2), 0, Theme.TEXT_FAINT);
        }

        Ui.drawTop(ctx, this.field_22793,
                Ui.text(Ui.fit(this.field_22793, mod.description().getString(), w - p * 2)),
                x + p, y + p + rowH + 6, -2, Theme.TEXT_MUTED);
    }

    @Nullable
    private Supplier<class_8685> skinSupplier;

    /**
     * The avatar shown at the top of the sidebar: the player's skin while in a world, otherwise the
     * session profile's skin, looked up once and kept.
     */
    private class_8685 sessionSkin() {
        if (this.field_22787 == null) {
            return class_1068.method_62620();
        }
        if (this.field_22787.field_1724 != null) {
            return this.field_22787.field_1724.method_52814();
        }
        if (this.skinSupplier == null) {
            // The supplier is created once, then queried each frame.
            this.skinSupplier = this.field_22787.method_1582().method_73544(this.field_22787.method_53462(), false);
        }
        return this.skinSupplier.get();
    }

    private void drawModIcon(class_332 ctx, HubEntry mod, int x, int y, int size) {
        // Scale the corner radius with the icon so it stays proportionate at every size.
        final int radius = Math.min(6, Math.max(2, size / 4));

        // The mod's own icon wins when it supplies one.
        class_2960 own = mod.mod() == null ? null : mod.mod().icon();
        if (own != null) {
            // A mod's own icon is drawn as given, without rounding.
            ctx.method_52706(class_10799.field_56883, own, x, y, size, size);
            return;
        }

        // Or from the installed mod's own metadata, so even a mod that declared no icon of its own
        // shows the art it ships with. Never present while the mod is missing, since there is no jar.
        class_2960 installed = mod.state() == HubEntry.State.MISSING ? null : ModIcons.get(mod.id());
        if (installed != null) {
            if (!Sdf.roundedTexture(ctx, installed, x, y, size, size, radius, 0xFFFFFFFF)) {
                ctx.method_25290(class_10799.field_56883, installed, x, y, 0f, 0f, size, size, size, size);
            }
            return;
        }

        class_2960 bundled = CatalogIcons.get(mod.id());
        if (bundled != null) {
            // Missing mods get a different tint from installed ones.
            int tint = mod.state() == HubEntry.State.MISSING ? 0xD9FFFFFF : 0xFFFFFFFF;
            if (!Sdf.roundedTexture(ctx, bundled, x, y, size, size, radius, tint)) {
                ctx.method_25290(class_10799.field_56883, bundled, x, y, 0f, 0f, size, size, size, size);
            }
            return;
        }

        // No icon found: a plain panel with the default mark.
        drawDefaultIcon(ctx, x, y, size, mod.state() == HubEntry.State.MISSING);
    }

    /**
     * The mark shown when a mod supplies no icon: a muted panel with a generic mod glyph centred.
     *
     * <p>Faded a little when the mod is missing, as {@link HubEntry.State#MISSING missing} entries are
     * throughout the hub.</p>
     */
    private void drawDefaultIcon(class_332 ctx, int x, int y, int size, boolean faint) {
        Surface.row(ctx, x, y, size, size, Theme.ICON_BG);
        // 58% rounded down to an even number, so the offset centres the glyph exactly. For
        // example, size 24 gives 13 rounded down to 12 with offset 6, and size 12 gives 6 with
        // offset 3.
        final int inner = Math.max(6, (int) (size * 0.58f) & ~1);
        final int off = (size - inner) / 2;
        Surface.icon(ctx, ICON_MOD_DEFAULT, x + off, y + off, inner,
                faint ? Theme.TEXT_FAINT : Theme.TEXT_MUTED);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // Each field only accepts characters while it is focused, so at most one of these takes a
        // character. Typing resets the scroll because the list changes.
        if (search.charTyped(input)) {
            scroll = 0;
            return true;
        }
        if (pageSearch.charTyped(input)) {
            onPageSearchChanged();
            return true;
        }
        return super.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // The popup closes on Escape, so it does not also close the screen.
        if (ColourPopup.isOpen() && input.method_74228() == GLFW.GLFW_KEY_ESCAPE) {
            ColourPopup.close();
            return true;
        }
        // Escape leaves a category's sub-page before it closes the screen, while that page is the
        // one shown: the sub-page state outlives a trip to the overview or another mod's page.
        if (input.method_74228() == GLFW.GLFW_KEY_ESCAPE && selectedId != null && selectedId.equals(pageOwner)
                && SettingsList.inSubPage()) {
            SettingsList.back();
            scroll = 0;
            return true;
        }
        if (search.keyPressed(input)) {
            scroll = 0;
            return true;
        }
        if (pageSearch.keyPressed(input)) {
            onPageSearchChanged();
            return true;
        }
        // Escape on a detail page steps back to the overview rather than closing.
        if (input.method_74228() == GLFW.GLFW_KEY_ESCAPE && selectedId != null) {
            selectedId = null;
            scroll = 0;
            return true;
        }
        return super.method_25404(input);
    }

    /**
     * Screen-space click hit-testing. A nav row selects a page, the card grid opens one, and clicking
     * a detail page's button hands off to that mod's own settings screen or its Modrinth link.
     *
     * @return {@code true} when the click landed on something the hub handles.
     */
    @Override
    protected boolean scaledMouseClicked(class_11909 input, boolean doubled) {
        double mx = input.comp_4798(), my = input.comp_4799();

        // The colour picker sits above the page, so it gets the click first. One outside it closes it,
        // and the click is consumed so it does not also fall through to what is beneath.
        if (ColourPopup.isOpen()) {
            if (ColourPopup.click(mx, my)) {
                return true;
            }
            ColourPopup.close();
            return true;
        }

        // The base screen gets the click next.
        if (super.scaledMouseClicked(input, doubled)) {
            return true;
        }

        // The overview search takes clicks only on the overview, where it is drawn.
        if (selectedId == null && search.mouseClicked(mx, my)) {
            return true;
        }
        // A click anywhere else drops focus from the search field.
        search.setFocused(false);

        if (selectedId != null) {
            // The hit box is 22 square, starting 5 up and left of the icon.
            if (pageResetShown && Draw.inside(mx, my, pageResetX - 5, pageResetY - 5, 22, 22)) {
                final HubEntry open = selected();
                final SettingsPage page = open == null ? null : settingsPage(open);
                if (page != null) {
                    page.resetAll();
                }
                return true;
            }
            if (pageSearchShown && pageSearch.mouseClicked(mx, my)) {
                scroll = 0;
                return true;
            }
            pageSearch.setFocused(false);
        }

        int x = sx + 10;
        int w = sw - 20;
        // This uses the row position and clickability recorded by the last renderSidebar.
        if (updatesClickable && mx >= x && mx < x + w && my >= updatesRowY && my < updatesRowY + Metrics.ROW_H) {
            // Any failure opening Mod Menu's screen is logged, and the click falls through to the
            // tests below.
            try {
                if (this.field_22787 != null) {
                    this.field_22787.method_1507(ModMenuUpdates.screen(this));
                    return true;
                }
            } catch (Throwable t) {
                LumiLib.LOGGER.warn("[LumiLib] Could not open Mod Menu.", t);
            }
        }

        // "All Mods" returns to the overview. It is live on the overview too, where it is highlighted
        // and switches nothing.
        if (Draw.inside(mx, my, x - 4, allModsRowY(), w + 8, Metrics.ROW_H)) {
            selectedId = null;
            scroll = 0;
            return true;
        }

        int y = modRowsTop();
        int limit = sidebarListBottom();
        // Same row geometry and cut-off as renderSidebar, so rows hidden by the footer cannot be
        // clicked.
        for (HubEntry e : visible) {
            if (y + Metrics.ROW_H > limit) {
                break;
            }
            // The pin control is hit before the row, or the click would open the page the player
            // meant to pin.
            if (Draw.inside(mx, my, pinX(x, w) - 3, y, 8 + 7, Metrics.ROW_H)) {
                togglePin(e.id());
                return true;
            }
            if (Draw.inside(mx, my, x - 4, y, w + 8, Metrics.ROW_H)) {
                selectedId = e.id();
                scroll = 0;
                return true;
            }
            y += Metrics.ROW_H;
        }

        // When the page is a declarable list, the click resolves to the row beneath it, since the
        // whole list is one drawn rectangle.
        if (pageListShown && my >= listTop && my < listBottom) {
            final HubEntry open = selected();
            final SettingsPage page = open == null ? null : settingsPage(open);
            SettingsList.Hit h = page == null ? null : SettingsList.hit(page, pageListX, pageListY, pageListW, mx, my, pageQuery());
            // A colour row opens a popup anchored beside it instead of drawing its own picker, so the
            // list does not grow by another row's height when the player opens one.
            if (h != null && !h.reset() && h.row() instanceof SettingsPage.Colour c) {
                ColourPopup.openAt(c, h.right(), h.y() + h.h(), h.y(), this.field_22789, this.field_22790);
                return true;
            }
            if (SettingsList.activate(page, h, mx)) {
                // Only a hit that reports itself as draggable starts a drag. Other hits act once
                // on the click.
                dragging = SettingsList.draggable(h) ? h : null;
                return true;
            }
        }

        // The action was stored with the button bounds when it was drawn, so the click does what
        // the button showed.
        if (settingsBtnShown && Draw.inside(mx, my, settingsBtnX, settingsBtnY, settingsBtnW, settingsBtnH)) {
            HubEntry open = selected();
            if (open != null) {
                if (buttonAction == ButtonAction.MODRINTH) {
                    openLink(open.modrinth());
                } else {
                    open(open);
                }
            }
            return true;
        }

        // The grid exists only on the overview. The same 70 pitch, 62 height and 8 gap as
        // renderOverview apply.
        if (selectedId == null && my >= listTop && my < listBottom) {
            for (int i = 0; i < visible.size(); i++) {
                int bx = cx + (i % cols) * (colW + Metrics.CARD_GAP);
                int by = listTop + (i / cols) * (Metrics.CARD_H + Metrics.CARD_GAP) - scroll;
                if (Draw.inside(mx, my, bx, by, colW, Metrics.CARD_H)) {
                    selectedId = visible.get(i).id();
                    scroll = 0;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mouse wheel over the content area scrolls it, clamped to the content height.
     *
     * @return {@code true} when handled.
     */
    @Override
    protected boolean scaledMouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        // Anything right of the sidebar scrolls the content, 18 per wheel step, clamped to the
        // last measured height. For example, scroll 30 with one step up gives 12, and it never
        // drops below 0.
        if (mouseX >= cx) {
            final int maxScroll = Math.max(0, contentHeight - (listBottom - listTop));
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (vertical * 18)));
            return true;
        }
        return super.scaledMouseScrolled(mouseX, mouseY, horizontal, vertical);
    }

    /** Opens a link in the player's browser, after a confirmation. */
    private void openLink(String url) {
        // A missing or empty link does nothing.
        if (this.field_22787 == null || url == null || url.isEmpty()) {
            return;
        }
        class_407.method_60866(this, url, false);
    }

    private void open(HubEntry entry) {
        LumiMod mod = entry.mod();
        if (this.field_22787 == null || mod == null || mod.screenFactory() == null) {
            return;
        }
        try {
            // The mod's screen gets this hub as its parent. A null result leaves the hub open, and
            // a throw is logged.
            class_437 next = mod.screenFactory().apply(this);
            if (next != null) {
                this.field_22787.method_1507(next);
            }
        } catch (Throwable t) {
            LumiLib.LOGGER.warn("[LumiLib] Could not open the settings screen of " + mod.id() + ".", t);
        }
    }
}
