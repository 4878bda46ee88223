package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's WitherBoss: at or below half health it ignores arrows. */
public class WitherBoss extends LivingEntity {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
    }

    public boolean isPowered() { return m_21223_() <= m_21233_() / 2.0F; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Minecraft's WitherBoss also turns away other damage, such as while it is spawning; here
        // only arrows are refused.
        if (isPowered() && source.m_7640_() instanceof AbstractArrow) return false;
        return super.m_6469_(source, amount);
    }
}
