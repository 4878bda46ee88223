/*
 * Keeps per-player step state on the server in static maps keyed by player UUID: the banked step
 * bonus, the cooldown end tick, the invulnerability and slide end ticks, and the level and tick of
 * the last recorded shot. tryStep answers a StepRequestPacket. It checks the bow and the cooldown,
 * picks a horizontal unit direction, writes the new end ticks, raises the bonus and replies with a
 * StepResultPacket. recordShot feeds carryOverBonus, and takeStepBonus spends the bonus. cleanup
 * prunes expired and offline entries, and resetAll empties every map.
 */
package com.dorvato.server;

import com.dorvato.ModAttributes;
import com.dorvato.OvershotConfig;
import com.dorvato.DorvaTo;
import com.dorvato.item.ModItems;
import com.dorvato.network.ModNetworking;
import com.dorvato.network.StepRequestPacket;
import com.dorvato.network.StepResultPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class ChargeState {

    /**
     * Extra charge levels banked by steps, capped at the max charge level; removed by
     * takeStepBonus, or by cleanup once the player stops drawing a bow.
     */
    private static final Map<UUID, Integer> STEP_BONUS = new HashMap<>();
    /**
     * Absolute tick at which the next step is allowed; a missing entry reads as 0, so a player's
     * first step is never blocked.
     */
    private static final Map<UUID, Long> STEP_COOLDOWN_END = new HashMap<>();
    private static final Map<UUID, Long> STEP_INVULN_UNTIL = new HashMap<>();
    private static final Map<UUID, Long> STEP_SLIDE_UNTIL = new HashMap<>();
    /**
     * Written together with LAST_SHOT_TICK by recordShot and read only by carryOverBonus inside
     * the chain window.
     */
    private static final Map<UUID, Integer> LAST_SHOT_LEVEL = new HashMap<>();
    private static final Map<UUID, Long> LAST_SHOT_TICK = new HashMap<>();

    /**
     * Upper bound on slide length: the slide lasts min(invulnTicks, 7), so 10 invulnerability
     * ticks give a 7-tick slide and 4 give 4.
     */
    public static final long SLIDE_SOUND_TICKS = 7L;

    private ChargeState() {
    }

    public static void tryStep(ServerPlayer player, StepRequestPacket request) {
        Level level = player.m_9236_();
        if (level.f_46443_) {
            return;
        }
        // Unlike the cooldown and distance checks below, this rejection sends no result packet.
        if (!player.m_6117_() || !(player.m_21211_().m_41720_() instanceof BowItem)) {
            return;
        }
        long now = level.m_6106_().m_6793_();
        long cdEnd = getCooldownEnd(player);
        // The failure reply carries the unchanged cooldown end and current bonus.
        if (now < cdEnd) {
            ModNetworking.sendToPlayer(player, new StepResultPacket(false, cdEnd, getStepBonus(player)));
            return;
        }
        double dist = player.m_21133_(ModAttributes.STEP_DISTANCE.get());
        // A non-positive STEP_DISTANCE disables stepping; dist is used for nothing else here,
        // because the reply carries only a normalized direction.
        if (dist <= 0) {
            ModNetworking.sendToPlayer(player, new StepResultPacket(false, cdEnd, getStepBonus(player)));
            return;
        }
        Vec3 dir = computeStepDirection(player, request.getForward(), request.getLeft());
        // The attribute is floored, so 5.9 gives 5 ticks; zero or less records neither
        // invulnerability nor a slide.
        int invulnTicks = (int) Math.floor(player.m_21133_(ModAttributes.STEP_INVULN_TICKS.get()));
        if (invulnTicks > 0) {
            // Math.max only ever raises f_19802_, so a longer value that is already set survives.
            player.f_19802_ = Math.max(player.f_19802_, invulnTicks);
            setInvulnerableUntil(player, now + invulnTicks);
            setSlideUntil(player, now + Math.min(invulnTicks, SLIDE_SOUND_TICKS));
        }
        int cooldown = (int) Math.floor(player.m_21133_(ModAttributes.STEP_COOLDOWN.get()));
        // A negative cooldown is clamped to 0, which lets a step land on the same tick: with
        // now=100, cdEnd is 100 and the check now < cdEnd is false.
        long newCdEnd = now + Math.max(0, cooldown);
        setCooldownEnd(player, newCdEnd);
        int maxLevel = Math.max(0, (int) Math.floor(player.m_21133_(ModAttributes.MAX_CHARGE_LEVEL.get())));
        int carryOver = carryOverBonus(player, now);
        // With a bonus of 1, carryOver 3 and max 4, this gives min(max(2, 3), 4) = 3; a bonus
        // already at 4 stays at 4.
        int newBonus = addStepBonus(player, maxLevel, carryOver);
        ModAdvancements.award(player, ModAdvancements.STEP_NOT_SLIDE);
        ModNetworking.sendToPlayer(player,
                new StepResultPacket(true, newCdEnd, newBonus, (float) dir.f_82479_, (float) dir.f_82481_));
    }

    /**
     * Turns the byte inputs, which are relative to the yaw, into a world-space unit vector on the
     * x/z plane. At yaw 0, forward=1 gives dx=0, dz=1; forward=1 with left=1 is divided by its
     * length √2, so it still has length 1.
     */
    private static Vec3 computeStepDirection(ServerPlayer player, byte forward, byte left) {
        if (forward != 0 || left != 0) {
            float yawRad = player.m_146908_() * ((float) Math.PI / 180F);
            float sin = Mth.m_14031_(yawRad);
            float cos = Mth.m_14089_(yawRad);
            double dx = left * cos - forward * sin;
            double dz = forward * cos + left * sin;
            double len = Math.sqrt(dx * dx + dz * dz);
            if (len >= 1.0E-4) {
                return new Vec3(dx / len, 0.0, dz / len);
            }
        }
        // No usable input: fall back to the horizontal look direction
        Vec3 look = player.m_20154_();
        double hLen = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
        // A look vector pointing straight up or down has no horizontal part, so the direction
        // comes from the yaw as (-sin, 0, cos), the same as forward=1 with no left input.
        if (hLen < 1.0E-4) {
            float yawRad = player.m_146908_() * ((float) Math.PI / 180F);
            return new Vec3(-Mth.m_14031_(yawRad), 0.0, Mth.m_14089_(yawRad));
        }
        return new Vec3(look.f_82479_ / hLen, 0.0, look.f_82481_ / hLen);

    }

    /**
     * Only for FATE_THREAD with a recorded shot inside the window. Returns the shot level minus
     * the current base level, floored at 0: a level-5 shot with 60 use ticks and levelTicks 20
     * gives base (60-20)/20 = 2, so the carry is 3.
     */
    private static int carryOverBonus(ServerPlayer player, long now) {
        if (player.m_21211_().m_41720_() != ModItems.FATE_THREAD.get()) {
            return 0;
        }
        UUID uuid = player.m_20148_();
        Long shotTick = LAST_SHOT_TICK.get(uuid);
        Integer shotLevel = LAST_SHOT_LEVEL.get(uuid);
        if (shotTick == null || shotLevel == null) {
            return 0;
        }
        int window = OvershotConfig.chainedStepWindowTicks();
        // A window of 0 or less disables carry-over. With window 10 and a shot at tick 100, a step
        // at 110 still counts and one at 111 does not.
        if (window <= 0 || now - shotTick > window) {
            return 0;
        }
        return Math.max(0, shotLevel - currentBaseLevel(player));
    }

    /**
     * Counts the charge levels earned past FULL_CHARGE_TICKS using integer division; anything
     * below 20 use ticks truncates or clamps to 0, for example (15-20)/20 = 0.
     */
    private static int currentBaseLevel(ServerPlayer player) {
        int useTicks = player.m_21252_();
        return Math.max(0, (useTicks - ServerChargeConstants.FULL_CHARGE_TICKS)
                / ServerChargeConstants.levelTicks());
    }

    /**
     * Overwrites any earlier shot; cleanup later drops the tick once the window has passed, and
     * the level with it.
     */
    public static void recordShot(ServerPlayer player, int chargeLevel, long gameTime) {
        LAST_SHOT_LEVEL.put(player.m_20148_(), chargeLevel);
        LAST_SHOT_TICK.put(player.m_20148_(), gameTime);
    }

    /**
     * Removes the bonus so that it is spent once; getStepBonus reads it without consuming it.
     */
    public static int takeStepBonus(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        Integer bonus = STEP_BONUS.remove(uuid);
        return bonus == null ? 0 : bonus;
    }

    public static int getStepBonus(ServerPlayer player) {
        Integer bonus = STEP_BONUS.get(player.m_20148_());
        return bonus == null ? 0 : bonus;
    }

    private static int addStepBonus(ServerPlayer player, int maxLevel, int carryOver) {
        int bonus = Math.min(Math.max(getStepBonus(player) + 1, carryOver), maxLevel);
        STEP_BONUS.put(player.m_20148_(), bonus);
        return bonus;
    }

    public static long getCooldownEnd(ServerPlayer player) {
        Long end = STEP_COOLDOWN_END.get(player.m_20148_());
        return end == null ? 0L : end;
    }

    private static void setCooldownEnd(ServerPlayer player, long end) {
        STEP_COOLDOWN_END.put(player.m_20148_(), end);
    }

    /**
     * The comparison is strict: an until of 105 covers ticks up to 104 only.
     */
    public static boolean isStepInvulnerable(ServerPlayer player) {
        Long until = STEP_INVULN_UNTIL.get(player.m_20148_());
        return until != null && until > player.m_9236_().m_6106_().m_6793_();
    }

    private static void setInvulnerableUntil(ServerPlayer player, long until) {
        STEP_INVULN_UNTIL.put(player.m_20148_(), until);
    }

    public static boolean isStepSliding(ServerPlayer player) {
        Long until = STEP_SLIDE_UNTIL.get(player.m_20148_());
        return until != null && until > player.m_9236_().m_6106_().m_6793_();
    }

    private static void setSlideUntil(ServerPlayer player, long until) {
        STEP_SLIDE_UNTIL.put(player.m_20148_(), until);
    }

    /**
     * With no player online, now stays 0, and every entry is removed anyway because isOnline
     * fails.
     */
    public static void cleanup() {
        long now = 0;
        // Game time is taken from the first online player
        for (ServerPlayer player : DorvaTo.serverPlayers()) {
            now = player.m_9236_().m_46467_();
            break;
        }
        final long gameTime = now;
        STEP_INVULN_UNTIL.entrySet().removeIf(e -> e.getValue() <= gameTime || !isOnline(e.getKey()));
        STEP_SLIDE_UNTIL.entrySet().removeIf(e -> e.getValue() <= gameTime || !isOnline(e.getKey()));
        STEP_COOLDOWN_END.entrySet().removeIf(e -> e.getValue() <= gameTime || !isOnline(e.getKey()));
        int chainWindow = OvershotConfig.chainedStepWindowTicks();
        // The window is read on each run, so a changed config value applies to shots that are
        // already recorded.
        LAST_SHOT_TICK.entrySet().removeIf(e -> e.getValue() + chainWindow <= gameTime || !isOnline(e.getKey()));
        // Must run after the tick pruning, since the levels are kept only for UUIDs whose tick
        // survived.
        LAST_SHOT_LEVEL.keySet().removeIf(uuid -> !LAST_SHOT_TICK.containsKey(uuid));
        // An unspent bonus is dropped as soon as the player is offline or fails the same
        // m_6117_/BowItem test that tryStep uses.
        STEP_BONUS.entrySet().removeIf(e -> {
            ServerPlayer p = onlinePlayer(e.getKey());
            return p == null || !p.m_6117_()
                    || !(p.m_21211_().m_41720_() instanceof BowItem);
        });
    }

    public static void resetAll() {
        STEP_BONUS.clear();
        STEP_COOLDOWN_END.clear();
        STEP_INVULN_UNTIL.clear();
        STEP_SLIDE_UNTIL.clear();
        LAST_SHOT_LEVEL.clear();
        LAST_SHOT_TICK.clear();
    }

    private static boolean isOnline(UUID uuid) {
        return onlinePlayer(uuid) != null;
    }

    /**
     * A linear scan of DorvaTo.serverPlayers(); cleanup calls this once per map entry, so its cost
     * grows with entries times players.
     */
    private static ServerPlayer onlinePlayer(UUID uuid) {
        for (ServerPlayer player : DorvaTo.serverPlayers()) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }
}
