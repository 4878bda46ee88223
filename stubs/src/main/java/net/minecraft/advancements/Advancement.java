package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** Stand-in for Minecraft's Advancement: its id, parent and criterion names. */
public record Advancement(ResourceLocation id, ResourceLocation parent, Set<String> criteria) {
}
