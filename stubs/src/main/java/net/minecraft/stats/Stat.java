package net.minecraft.stats;

/** Stand-in for Minecraft's Stat. */
public record Stat<T>(StatType<T> type, T value) {
}
