/*
 * Keeps the client's copy of the step bonus, the step cooldown and the step dash in static fields
 * that every caller shares. onStepResult stores each server reply and starts a six-tick dash. tick
 * and stepMotionTick run on each client tick to clear stale state and move the player.
 * getChargeLevel and getCooldownRemaining read the state for the HUD.
 */
package com.dorvato.client;

import com.dorvato.ModAttributes;
import com.dorvato.ModSounds;
import com.dorvato.network.StepResultPacket;
import com.dorvato.server.ServerChargeConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.phys.Vec3;

public final class ClientChargeState {

    /** Number of ticks the step displacement is spread over. */
    private static final int STEP_MOTION_TICKS = 6;

    /**
     * Extra charge levels from a successful step, cleared when the bow stops being drawn.
     */
    private static int stepBonus = 0;

    /**
     * Absolute game tick at which the step cooldown ends.
     */
    private static long cooldownEndTick = 0;

    private static boolean wasUsingBow = false;

    private static Player lastPlayer;

    private static int stepTicksLeft = 0;

    private static double stepDirX = 0;

    private static double stepDirZ = 0;

    /**
     * Blocks moved per tick; it stays zero until the first motion tick reads the distance
     * attribute.
     */
    private static double stepPerTick = 0;

    private ClientChargeState() {
    }

    public static void onStepResult(StepResultPacket packet) {
        if (packet.isSuccess()) {
            stepBonus = packet.getStepBonus();
            startStepMotion(packet.getDirX(), packet.getDirZ());
            Player player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                player.m_5496_(ModSounds.STEP.get(), 1.0f, 1.0f);
            }
        }
        // Copied even when the step fails, so a refused request still updates the countdown.
        cooldownEndTick = packet.getCooldownEndTick();
    }

    public static void tick(Player player) {
        // A different Player object clears all state, so nothing carries over from the previous
        // one.
        if (player != lastPlayer) {
            lastPlayer = player;
            stepBonus = 0;
            cooldownEndTick = 0;
            stepTicksLeft = 0;
            stepDirX = 0;
            stepDirZ = 0;
            stepPerTick = 0;
            wasUsingBow = false;
        }
        boolean usingBow = player.m_6117_()
            && player.m_21211_().m_41720_() instanceof BowItem;
        if (wasUsingBow && !usingBow) {
            stepBonus = 0;
        }
        wasUsingBow = usingBow;
    }

    /**
     * Horizontal motion for step, moved with collision so walls stop it.
     */
    public static void stepMotionTick(LivingEntity entity) {
        if (stepTicksLeft <= 0) {
            return;
        }
        if (stepTicksLeft == STEP_MOTION_TICKS && entity instanceof Player player) {
            // Read once, on the first motion tick, and floored at 1.0: a distance of 3 gives 0.5
            // blocks on each of the six ticks.
            double dist = Math.max(1.0, player.m_21133_(ModAttributes.STEP_DISTANCE.get()));
            stepPerTick = dist / STEP_MOTION_TICKS;
        }
        entity.m_6478_(
            MoverType.SELF,
            new Vec3(stepDirX * stepPerTick, 0.0, stepDirZ * stepPerTick)
        );
        stepTicksLeft--;
        if (stepTicksLeft <= 0) {
            stepDirX = 0;
            stepDirZ = 0;
            stepPerTick = 0;
        }
    }

    private static void startStepMotion(float dirX, float dirZ) {
        double len = Math.sqrt((double) dirX * dirX + (double) dirZ * dirZ);
        if (len < 0.0001) {
            return;
        }
        // Normalising makes diagonal steps as long as straight ones: (1, 1) becomes about (0.707,
        // 0.707).
        stepDirX = dirX / len;
        stepDirZ = dirZ / len;
        stepTicksLeft = STEP_MOTION_TICKS;
        stepPerTick = 0;
    }

    public static int getChargeLevel(Player player) {
        if (!player.m_6117_() || !(player.m_21211_().m_41720_() instanceof BowItem)) {
            return 0;
        }
        int ticks = player.m_21252_();
        // Below FULL_CHARGE_TICKS the quotient is zero or negative, so max clamps it to 0.
        int base = Math.max(0, (ticks - ServerChargeConstants.FULL_CHARGE_TICKS) / ServerChargeConstants.levelTicks());
        int maxLevel = (int) Math.floor(player.m_21133_(ModAttributes.MAX_CHARGE_LEVEL.get()));
        // The bonus is added before the cap: base 1 plus bonus 2 with an attribute of 2.7 gives 2.
        return Math.min(base + stepBonus, Math.max(0, maxLevel));
    }

    public static long getCooldownRemaining(Player player) {
        long now = player.m_9236_().m_6106_().m_6793_();
        return Math.max(0, cooldownEndTick - now);
    }

    public static boolean holdsBow(Player player) {
        return player.m_21205_().m_41720_() instanceof BowItem
            || player.m_21206_().m_41720_() instanceof BowItem;
    }
}
