package com.dorvato.mixin;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes {@code LivingEntity#m_6667_} (die) and {@code LivingEntity#m_6668_}
 * (drop all death loot) so a living entity can be killed from a given damage source.
 */
@Mixin(LivingEntity.class)
public interface LivingEntityInvoker {

    /**
     * Implemented by Mixin on LivingEntity; callers cast a LivingEntity to this interface to call
     * these targets with their own damage source.
     */
    @Invoker("m_6667_")
    void overshot$invokeDie(DamageSource source);

    @Invoker("m_6668_")
    void overshot$dropAllDeathLoot(DamageSource source);
}
