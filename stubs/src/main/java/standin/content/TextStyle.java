// Stand-in internal: the style of texts (class_2561), asked by the font and the draw context.
package standin.content;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_2561;

/**
 * Only boldness is kept, where the game's Style also holds colour, italics and font.
 */
public final class TextStyle {
    /** Texts made bold with class_5250.method_27692; by identity, dropped with the text. */
    private static final Set<class_2561> BOLD = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private TextStyle() {}

    public static void bold(class_2561 text) { BOLD.add(text); }

    public static boolean isBold(class_2561 text) { return BOLD.contains(text); }

    /** How many chars of getString() are drawn bold (texts have no siblings here, so all or none). */
    public static int boldChars(class_2561 text) { return isBold(text) ? text.getString().length() : 0; }
}
