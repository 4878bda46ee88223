/*
 * Defines an off-hand trinket whose attribute bonuses come from one cached modifier set.
 * modifiers() builds that set once, and JewelCuriosAttributes also reads it. When Curios is
 * loaded, m_7167_ returns nothing, so the bonuses come only through the curio slot.
 */
package com.dorvato.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.dorvato.ModAttributes;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;

public class CloserangeCoatingItem extends Item {

    private static final UUID UUID_CHARGE_SPEED = UUID.fromString("8e4a2f3b-1c5d-4e6f-9a0b-2c3d4e5f6a01");
    private static final UUID UUID_RANGE_CAP = UUID.fromString("8e4a2f3b-1c5d-4e6f-9a0b-2c3d4e5f6a02");

    /**
     * Built lazily on the first call; the fixed UUIDs keep the modifiers identical on every call.
     */
    private static Multimap<Attribute, AttributeModifier> cache;

    public static Multimap<Attribute, AttributeModifier> modifiers() {
        if (cache == null) {
            ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
            // Both bonuses are plain additions: +0.1 to the charge speed multiplier and +10 to the
            // projectile range cap.
            builder.put(
                ModAttributes.CHARGE_SPEED_MULTIPLIER.get(),
                new AttributeModifier(UUID_CHARGE_SPEED, "closerange_coating_charge_speed", 0.1, AttributeModifier.Operation.ADDITION)
            );
            builder.put(
                ModAttributes.PROJECTILE_RANGE_CAP.get(),
                new AttributeModifier(UUID_RANGE_CAP, "closerange_coating_range_cap", 10.0, AttributeModifier.Operation.ADDITION)
            );
            cache = builder.build();
        }
        return cache;
    }

    public CloserangeCoatingItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        if (JewelCompat.isCuriosLoaded()) {
            return ImmutableMultimap.of();
        }
        // Without Curios, the bonuses apply only in the off hand.
        return slot == EquipmentSlot.OFFHAND ? modifiers() : ImmutableMultimap.of();
    }
}
