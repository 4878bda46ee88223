package net.minecraft.advancements;

import net.minecraft.advancements.critereon.KilledTrigger;

/** Stand-in for Minecraft's CriteriaTriggers. */
public final class CriteriaTriggers {
    public static final KilledTrigger f_10568_ = new KilledTrigger();

    private CriteriaTriggers() { }
}
