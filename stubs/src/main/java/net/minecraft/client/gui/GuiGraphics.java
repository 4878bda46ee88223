package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's GuiGraphics: it records each string drawn, where a run can read it. */
public class GuiGraphics {
    public record DrawnString(String text, int x, int y, int color) { }

    public final List<DrawnString> strings = new ArrayList<>();

    public void m_280137_(Font font, String text, int x, int y, int color) {
        strings.add(new DrawnString(text, x - font.width(text) / 2, y, color));
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        strings.add(new DrawnString(text, x, y, color));
        return x + font.width(text);
    }
}
