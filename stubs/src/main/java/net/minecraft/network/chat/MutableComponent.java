package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** Stand-in for Minecraft's MutableComponent: a translation key, its arguments and a style. */
public class MutableComponent implements Component {
    private final String key;
    private final Object[] args;
    private ChatFormatting style;

    MutableComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        style = format;
        return this;
    }

    public String getKey() { return key; }
    public ChatFormatting getStyle() { return style; }

    @Override
    public String getString() {
        return String.format(Language.getInstance().getOrDefault(key), args);
    }
}
