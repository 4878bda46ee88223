package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's BowItem: draw, then shoot an arrow with power from the draw time. */
public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }

    public static float getPowerForTime(int ticks) {
        float f = ticks / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Draws even without arrows; Minecraft fails unless ammo is carried or the player is in
        // creative.
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack) { return 72000; }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
        float power = getPowerForTime(getUseDuration(stack) - timeLeft);
        if (!(user instanceof Player player) || power < 0.1F || level.f_46443_) return;
        // No ammo is used, unlike Minecraft.
        Arrow arrow = new Arrow(level, player);
        arrow.shootFromRotation(player, player.getXRot(), player.m_146908_(), power * 3.0F);
        arrow.setCritArrow(power == 1.0F);
        level.m_7967_(arrow);
    }
}
