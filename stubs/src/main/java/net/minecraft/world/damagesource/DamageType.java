package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

/** Stand-in for Minecraft's DamageType, carrying the tags its registry entry is in. */
public record DamageType(String msgId, Set<TagKey<DamageType>> tags) {
}
