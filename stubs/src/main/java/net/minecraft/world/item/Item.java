package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's Item: the hooks that the mod's items override; stack sizes are not enforced. */
public class Item implements ItemLike {
    public static class Properties {
        public Properties m_41487_(int size) {
            return this;
        }
    }

    public Item(Properties properties) {
    }

    @Override
    public Item asItem() { return this; }

    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    /** Vanilla also asks for durability, which no stand-in item has. */
    public boolean m_8120_(ItemStack stack) { return false; }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) { }

    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /**
     * Always passes; Minecraft's default starts eating an edible item, and food properties do not
     * exist in this stub.
     */
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public int getUseDuration(ItemStack stack) { return 0; }

    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int timeLeft) { }
}
