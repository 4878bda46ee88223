package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Stand-in for Forge's LivingHurtEvent: posted before armor. */
@Cancelable
public class LivingHurtEvent extends LivingEvent {
    /**
     * Unlike Forge's LivingHurtEvent, the amount here cannot be changed.
     */
    public LivingHurtEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity, source, amount);
    }
}
