package net.minecraft.world.damagesource;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;

/** Stand-in for Minecraft's DamageSources: arrow, mob attack and generic damage. */
public class DamageSources {
    public static final DamageType ARROW = new DamageType("arrow", Set.of(DamageTypeTags.f_268524_));
    public static final DamageType MOB_ATTACK = new DamageType("mob", Set.of());
    public static final DamageType GENERIC = new DamageType("generic", Set.of());

    public DamageSource m_269418_(AbstractArrow arrow, @Nullable Entity owner) {
        return new DamageSource(ARROW, arrow, owner);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(MOB_ATTACK, mob, mob);
    }

    public DamageSource generic() {
        return new DamageSource(GENERIC, null, null);
    }
}
