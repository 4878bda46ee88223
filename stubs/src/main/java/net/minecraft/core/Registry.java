package net.minecraft.core;

/** Stand-in for Minecraft's Registry: only its type is used, as a ResourceKey parameter. */
public interface Registry<T> {
}
