/*
 * Defines the mod's bow, a BowItem that carries its bonuses as main-hand attribute modifiers. The
 * constructor builds the modifier set once per instance, and m_7167_ returns it only for the main
 * hand, so holding the bow elsewhere grants nothing. The class also overrides a stack check and
 * adds tooltip lines, one of which depends on config.
 */
package com.dorvato.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.dorvato.ModAttributes;
import com.dorvato.OvershotConfig;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class FateThreadBowItem extends BowItem {

    /**
     * Each modifier has a fixed UUID that differs from the jewel's and the coating's, so their
     * bonuses add together instead of colliding.
     */
    private static final UUID MOD_MAX_CHARGE = UUID.fromString("f4a1c2e4-8b6d-4a2e-9c5f-1d7e3a5b9c01");
    private static final UUID MOD_SLOW_RES = UUID.fromString("f4a1c2e4-8b6d-4a2e-9c5f-1d7e3a5b9c02");
    private static final UUID MOD_RANGE_CAP = UUID.fromString("f4a1c2e4-8b6d-4a2e-9c5f-1d7e3a5b9c03");
    private static final UUID MOD_STEP_CD = UUID.fromString("f4a1c2e4-8b6d-4a2e-9c5f-1d7e3a5b9c04");
    private static final UUID MOD_STEP_DIST = UUID.fromString("f4a1c2e4-8b6d-4a2e-9c5f-1d7e3a5b9c05");
    private static final UUID MOD_STEP_INVULN = UUID.fromString("f4a1c2e4-8b6d-4a2e-9c5f-1d7e3a5b9c06");

    public static final double BASE_DAMAGE_MIN = 2.6;
    public static final double BASE_DAMAGE_MAX = 4.0;

    /** Vanilla arrow base damage. */
    public static final double VANILLA_ARROW_BASE_DAMAGE = 2.0;

    private final Multimap<Attribute, AttributeModifier> mainhandModifiers;

    public FateThreadBowItem(Properties properties) {
        super(properties);

        // All six bonuses use ADDITION, so they stack with the jewel's. Max charge level +1 here
        // and +1 from the jewel gives +2, and the step cooldown drops by 30 here plus 10 from the
        // jewel.
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();

        builder.put(ModAttributes.MAX_CHARGE_LEVEL.get(),
            new AttributeModifier(MOD_MAX_CHARGE, "fate_thread_max_charge", 1.0, AttributeModifier.Operation.ADDITION));
        builder.put(ModAttributes.CHARGE_SLOW_RESISTANCE.get(),
            new AttributeModifier(MOD_SLOW_RES, "fate_thread_slow_res", 0.8, AttributeModifier.Operation.ADDITION));
        builder.put(ModAttributes.PROJECTILE_RANGE_CAP.get(),
            new AttributeModifier(MOD_RANGE_CAP, "fate_thread_range_cap", 15.0, AttributeModifier.Operation.ADDITION));
        builder.put(ModAttributes.STEP_COOLDOWN.get(),
            new AttributeModifier(MOD_STEP_CD, "fate_thread_step_cd", -30.0, AttributeModifier.Operation.ADDITION));
        builder.put(ModAttributes.STEP_DISTANCE.get(),
            new AttributeModifier(MOD_STEP_DIST, "fate_thread_step_dist", 1.0, AttributeModifier.Operation.ADDITION));
        builder.put(ModAttributes.STEP_INVULN_TICKS.get(),
            new AttributeModifier(MOD_STEP_INVULN, "fate_thread_step_invuln", 10.0, AttributeModifier.Operation.ADDITION));

        mainhandModifiers = builder.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Returns the shared immutable set for the main hand and an empty one for every other
        // slot.
        return slot == EquipmentSlot.MAINHAND ? mainhandModifiers : ImmutableMultimap.of();
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        // Passes only when the stack holds exactly one item.
        return stack.m_41613_() == 1;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.overshot.fate_s_thread.desc1"));
        tooltip.add(Component.m_237115_("item.overshot.fate_s_thread.desc2"));
        // The chained-step line appears only when the configured window is positive, and the
        // window value is filled into its translation.
        int window = OvershotConfig.chainedStepWindowTicks();
        if (window > 0) {
            tooltip.add(Component.m_237110_("item.overshot.fate_s_thread.chained_step", window)
                .m_130940_(ChatFormatting.GRAY));
        }
    }
}
