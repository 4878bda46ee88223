package net.minecraft.util;

/** Stand-in for Minecraft's Mth: the helpers the mod calls. */
public final class Mth {
    private Mth() { }

    public static int m_14165_(double value) { return (int) Math.ceil(value); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    /**
     * Exact here; Minecraft's sin and cos read a lookup table, so values differ slightly.
     */
    public static float m_14031_(float rad) { return (float) Math.sin(rad); }
    public static float m_14089_(float rad) { return (float) Math.cos(rad); }
}
