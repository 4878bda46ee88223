/*
 * Defines an off-hand jewel that trades base stats for bow and step bonuses through one cached
 * modifier set. modifiers() builds the set once, and JewelCuriosAttributes reuses it. With Curios
 * loaded, m_7167_ returns nothing and the curio slot supplies the bonuses instead.
 */
package com.dorvato.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.dorvato.ModAttributes;

import java.util.UUID;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;

public class MightyBowJewelItem extends Item {

    private static final UUID UUID_MAX_CHARGE = UUID.fromString("7f3d1c2e-9a4b-4c5d-8e6f-1a2b3c4d5e01");
    private static final UUID UUID_STEP_DISTANCE = UUID.fromString("7f3d1c2e-9a4b-4c5d-8e6f-1a2b3c4d5e02");
    private static final UUID UUID_STEP_COOLDOWN = UUID.fromString("7f3d1c2e-9a4b-4c5d-8e6f-1a2b3c4d5e03");
    private static final UUID UUID_ATTACK_DAMAGE = UUID.fromString("7f3d1c2e-9a4b-4c5d-8e6f-1a2b3c4d5e04");
    private static final UUID UUID_MAX_HEALTH = UUID.fromString("7f3d1c2e-9a4b-4c5d-8e6f-1a2b3c4d5e05");

    /**
     * Built lazily on the first call, so the attribute registry objects are resolved only when
     * first needed.
     */
    private static Multimap<Attribute, AttributeModifier> cache;

    public static Multimap<Attribute, AttributeModifier> modifiers() {
        if (cache == null) {
            ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
            builder.put(
                ModAttributes.MAX_CHARGE_LEVEL.get(),
                new AttributeModifier(UUID_MAX_CHARGE, "mighty_bow_jewel_max_charge", 1.0, AttributeModifier.Operation.ADDITION)
            );
            builder.put(
                ModAttributes.STEP_DISTANCE.get(),
                new AttributeModifier(UUID_STEP_DISTANCE, "mighty_bow_jewel_step_distance", 1.0, AttributeModifier.Operation.ADDITION)
            );
            // Additive amounts: +1 max charge level, +1 step distance and -10 step cooldown.
            builder.put(
                ModAttributes.STEP_COOLDOWN.get(),
                new AttributeModifier(UUID_STEP_COOLDOWN, "mighty_bow_jewel_step_cooldown", -10.0, AttributeModifier.Operation.ADDITION)
            );
            // MULTIPLY_TOTAL scales the final value by 1 + amount, so -0.5 halves f_22281_: 20
            // becomes 10.
            builder.put(
                Attributes.f_22281_,
                new AttributeModifier(UUID_ATTACK_DAMAGE, "mighty_bow_jewel_attack", -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL)
            );
            // Likewise, -0.2 keeps 80% of f_22276_: 20 becomes 16.
            builder.put(
                Attributes.f_22276_,
                new AttributeModifier(UUID_MAX_HEALTH, "mighty_bow_jewel_health", -0.2, AttributeModifier.Operation.MULTIPLY_TOTAL)
            );
            cache = builder.build();
        }
        return cache;
    }

    public MightyBowJewelItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        if (JewelCompat.isCuriosLoaded()) {
            return ImmutableMultimap.of();
        }
        // Without Curios, the modifiers apply only in the off hand.
        return slot == EquipmentSlot.OFFHAND ? modifiers() : ImmutableMultimap.of();
    }
}
