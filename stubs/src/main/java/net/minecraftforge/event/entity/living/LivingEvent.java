package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;

/** Stand-in for Forge's LivingEvent, here with the damage source and amount its subclasses carry. */
public class LivingEvent extends EntityEvent {
    private final LivingEntity entity;
    private final DamageSource source;
    private final float amount;

    public LivingEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.entity = entity;
        this.source = source;
        this.amount = amount;
    }

    @Override
    public LivingEntity getEntity() { return entity; }
    public DamageSource getSource() { return source; }
    public float getAmount() { return amount; }
}
