// Stands in for YACL's config screen: its options as "name: value" lines; a click flips a boolean, closing saves.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class YACLScreen extends class_437 {
    private static final int LEFT = 20;
    private static final int TOP = 30;
    private static final int LINE = 12;

    private final YetAnotherConfigLib config;
    private final class_437 parent;
    /** One entry a line: a category or group heading (a String) or an option. */
    private final List<Object> lines = new ArrayList<>();

    YACLScreen(YetAnotherConfigLib config, class_437 parent) {
        super(config.title);
        this.config = config;
        this.parent = parent;
        for (ConfigCategory category : config.categories) {
            lines.add(category.name.getString());
            for (OptionGroup group : category.groups) {
                lines.add(group.name.getString());
                for (Option<?> option : group.options) {
                    load(option);
                    lines.add(option);
                }
            }
        }
    }

    private static <T> void load(Option<T> option) { option.pending = option.getter.get(); }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_51433(field_22793, method_25440().getString(), LEFT, TOP - 2 * LINE, 0xFFFFFFFF, false);
        for (int i = 0; i < lines.size(); i++) {
            Object line = lines.get(i);
            String text = line instanceof Option<?> option ? option.line() : (String) line;
            ctx.method_51433(field_22793, text, LEFT, TOP + i * LINE, 0xFFFFFFFF, false);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Only the click's y picks a line, and options that are not boolean ignore clicks, unlike
        // YACL's controllers.
        int i = (int) Math.floor((click.comp_4799() - TOP) / LINE);
        if (i >= 0 && i < lines.size() && lines.get(i) instanceof Option<?> option && option.pending instanceof Boolean on) {
            ((Option<Boolean>) option).pending = !on;
            return true;
        }
        return false;
    }

    /** Writes every option through its binding, runs the save hook and goes back to the parent. */
    @Override
    public void method_25419() {
        for (Object line : lines) {
            if (line instanceof Option<?> option) save(option);
        }
        config.save.run();
        field_22787.method_1507(parent);
    }

    private static <T> void save(Option<T> option) { option.setter.accept(option.pending); }
}
