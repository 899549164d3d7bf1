// Stands in for Minecraft's confirm-link screen: Open (or Enter) opens the link, printed as
// `link <url>`; either way it goes back to the screen it was opened over.
package net.minecraft;

import standin.host.Out;

public class class_407 extends class_437 {
    private final class_437 parent;
    private final String url;

    private class_407(class_437 parent, String url, boolean trusted) {
        super(class_2561.method_43471(trusted ? "chat.link.confirmTrusted" : "chat.link.confirm"));
        this.parent = parent;
        this.url = url;
    }

    /** Asks before opening url. */
    public static void method_60866(class_437 parent, String url, boolean trusted) {
        class_310.method_1551().method_1507(new class_407(parent, url, trusted));
    }

    @Override
    protected void method_25426() {
        int y = field_22790 / 6 + 96;
        // Only Open and Cancel exist here; the game's screen also has a button that copies the
        // link to the clipboard.
        button(field_22789 / 2 - 155, y, 150, "chat.link.open", b -> open());
        button(field_22789 / 2 + 5, y, 150, "gui.cancel", b -> method_25419());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        centred(ctx, method_25440(), 70);
        centred(ctx, class_2561.method_43470(url), 90);
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Enter and keypad Enter
        if (input.method_74228() == 257 || input.method_74228() == 335) {
            open();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25419() { field_22787.method_1507(parent); }

    private void open() {
        Out.line("link " + url);
        field_22787.method_1507(parent);
    }
}
