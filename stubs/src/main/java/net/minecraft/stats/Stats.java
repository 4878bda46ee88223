package net.minecraft.stats;

import net.minecraft.world.entity.EntityType;

/** Stand-in for Minecraft's Stats. */
public final class Stats {
    public static final StatType<EntityType<?>> f_12986_ = new StatType<>();

    private Stats() { }
}
