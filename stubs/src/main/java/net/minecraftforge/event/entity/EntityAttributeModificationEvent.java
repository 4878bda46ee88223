package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in for Forge's EntityAttributeModificationEvent: adds attributes to an entity type. */
public class EntityAttributeModificationEvent extends Event {
    /**
     * Forge also has an overload taking the value.
     */
    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) {
        type.defaultAttributes().put(attribute, attribute.getDefaultValue());
    }
}
