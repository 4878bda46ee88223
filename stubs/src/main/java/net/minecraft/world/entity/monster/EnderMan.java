package net.minecraft.world.entity.monster;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's EnderMan: teleports away from projectile damage instead of taking it. */
public class EnderMan extends LivingEntity {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268524_)) {
            double angle = m_9236_().f_46441_.m_188500_() * Math.PI * 2;
            // A fixed 16-block hop at the same height; Minecraft searches randomly for a spot to
            // stand on.
            m_6034_(m_20185_() + Math.cos(angle) * 16, m_20186_(), m_20189_() + Math.sin(angle) * 16);
            return false;
        }
        return super.m_6469_(source, amount);
    }
}
