package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

/** Stand-in for Minecraft's LootContextParamSet: the parameters a context must have. */
public record LootContextParamSet(Set<LootContextParam<?>> required) {
}
