package com.dorvato.mixin;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@code LivingEntity#f_20961_}, the synced entity data accessor that
 * holds a living entity's health.
 */
@Mixin(LivingEntity.class)
public interface LivingEntityHealthAccessor {
    @Accessor("f_20961_")
    static EntityDataAccessor<Float> overshot$healthDataId() {
        // Mixin replaces this body; the throw is reached only if the accessor was not applied.
        throw new AssertionError("mixin accessor");
    }
}
