/*
 * Static helpers that read the charged-arrow tags written by ServerEvents, falling back to the
 * arrow held in ShieldPierceContext when a damage source has no direct arrow.
 */
package com.dorvato.server;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;

/**
 * 从伤害来源与 {@link ShieldPierceContext} 中解析蓄力箭的工具。
 */
public final class ShieldPierce {

    private ShieldPierce() { }

    /** 是否为带穿盾标记的箭 */
    public static boolean isBypassArrow(Entity entity) {
        if (!(entity instanceof AbstractArrow arrow)) return false;
        // Entities other than arrows never bypass, and a missing tag reads as false.
        return arrow.getPersistentData().m_128471_(ServerEvents.TAG_SHIELD_BYPASS);
    }

    /** 上下文中当前箭的蓄力等级；没有当前箭时返回 -1。 */
    public static int currentChargeLevel() {
        AbstractArrow arrow = ShieldPierceContext.currentArrow();
        // -1 tells "no current arrow" apart from an arrow whose level is 0 or missing.
        return arrow == null ? -1 : arrow.getPersistentData().m_128451_(ServerEvents.TAG_LEVEL);
    }

    /**
     * 从 DamageSource 中取出箭：直接伤害实体是箭时返回它，否则返回上下文中的当前箭。
     */
    public static AbstractArrow resolveArrow(DamageSource source) {
        Entity direct = source.m_7640_();
        // A direct arrow wins over the context, so only non-arrow direct sources see the context
        // arrow, which may be null.
        if (direct instanceof AbstractArrow arrow) return arrow;
        return ShieldPierceContext.currentArrow();
    }
}
