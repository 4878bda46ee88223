/*
 * Defines a consumable that marks a non-player mob through PermitLoot when used on it. On the
 * server it marks the target, applies a 200-tick effect and uses up one item. Using it on players
 * or on an already marked target does nothing and consumes nothing.
 */
package com.dorvato.item;

import com.dorvato.server.PermitLoot;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class GuildPermitItem extends Item {

    private static final int GLOW_TICKS = 200;

    public GuildPermitItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6880_(
        ItemStack stack,
        Player player,
        LivingEntity target,
        InteractionHand hand
    ) {
        // When f_46443_ is set, the method reports success without acting; the marking happens
        // only on the other side.
        if (player.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (target instanceof Player) {
            return InteractionResult.PASS;
        }
        // Skipping marked targets stops a second permit from being spent on the same mob.
        if (PermitLoot.isMarked(target)) {
            return InteractionResult.PASS;
        }

        PermitLoot.mark(target);
        // 200 ticks is 10 seconds at 20 ticks per second; the amplifier is 0 and both boolean
        // flags are false.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, GLOW_TICKS, 0, false, false));
        stack.m_41774_(1);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.overshot.guild_permit.desc").m_130940_(ChatFormatting.GRAY));
    }
}
