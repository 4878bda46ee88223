/*
 * Makes sure a hit takes at least the damage it was expected to deal. watch saves the target's
 * health, recordExpected keeps the largest amount recorded after that, and enforce compares the
 * real health drop with it and subtracts any shortfall. When health reaches zero, enforce ends the
 * target through forceKill or the mixin's die call, depending on the charge level. The health
 * write prefers a reflected setter that was found and proven on a class outside net.minecraft and
 * net.minecraftforge; otherwise it writes the entity data slot. watch, enforce and forget each
 * clear all three maps for their target.
 */
package com.dorvato.server;

import com.dorvato.OvershotConfig;
import com.dorvato.mixin.LivingEntityHealthAccessor;
import com.dorvato.mixin.LivingEntityInvoker;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class DamageFloor {

    private static final Map<Entity, Float> EXPECTED = new HashMap<>();
    private static final Map<Entity, Float> BEFORE = new HashMap<>();
    private static final Map<Entity, DamageSource> SOURCE = new HashMap<>();

    private DamageFloor() {
    }

    /**
     * The comparison is >=, so the configured level itself qualifies.
     */
    public static boolean shouldApply(int chargeLevel) {
        return chargeLevel >= OvershotConfig.damageFloorLevel();
    }

    public static void watch(Entity target) {
        if (target instanceof LivingEntity le) {
            BEFORE.put(target, le.m_21223_());
            // Clears the amount and source left by any earlier hit that was never enforced.
            EXPECTED.remove(target);
            SOURCE.remove(target);
        }
    }

    public static void recordExpected(LivingEntity target, DamageSource source, float amount) {
        if (BEFORE.containsKey(target)) {
            // Keeps the largest amount (6 then 4 keeps 6), while the source is the one from the
            // last call.
            EXPECTED.merge(target, amount, Math::max);
            SOURCE.put(target, source);
        }
    }

    public static boolean enforce(Entity target, int chargeLevel) {
        Float expected = EXPECTED.remove(target);
        Float before = BEFORE.remove(target);
        DamageSource source = SOURCE.remove(target);
        // All three entries are removed before any check, so even a rejected call leaves no state
        // for the target.
        if (!(target instanceof LivingEntity le) || expected == null || before == null) {
            return false;
        }
        if (le.m_21224_()) {
            return false;
        }
        // Before 20, health now 16, expected 10: actual 4, deficit 6, corrected 10.
        float actual = before - le.m_21223_();
        float deficit = expected - actual;
        // A small tolerance stops float rounding from triggering a correction.
        if (deficit <= 1.0E-4F) {
            return false;
        }
        float corrected = Math.max(0.0F, le.m_21223_() - deficit);
        writeHealth(le, corrected);
        if (corrected <= 0.0F) {
            // At or above killSettlementLevel the death goes through forceKill; below it goes
            // through the die call reached via the mixin.
            if (chargeLevel >= OvershotConfig.killSettlementLevel()) {
                forceKill(le, source);
            } else {
                ((LivingEntityInvoker) le).overshot$invokeDie(source);
            }
        }
        return true;
    }

    /**
     * Drops the loot, credits a ServerPlayer that m_7639_ returns with a stat and a criteria
     * trigger, broadcasts entity event 3 and removes the entity as KILLED. Only runs in a
     * ServerLevel.
     */
    private static void forceKill(LivingEntity le, DamageSource source) {
        if (!(le.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        ((LivingEntityInvoker) le).overshot$dropAllDeathLoot(source);
        if (source.m_7639_() instanceof ServerPlayer player) {
            player.m_36246_(Stats.f_12986_.m_12902_(le.m_6095_()));
            CriteriaTriggers.f_10568_.m_48104_(player, le, source);
        }
        serverLevel.m_7605_(le, (byte) 3);
        le.m_142687_(Entity.RemovalReason.KILLED);
    }

    private static void writeHealth(LivingEntity target, float health) {
        // Clamped to the range from 0 to m_21233_() before either write path.
        float value = Mth.m_14036_(health, 0.0F, target.m_21233_());
        if (writeViaForeignWriter(target, value)) {
            return;
        }
        target.m_20088_().m_135381_(LivingEntityHealthAccessor.overshot$healthDataId(), value);
    }

    /**
     * Caches the lookup per runtime class, including empty results, so each class is searched and
     * probed only once.
     */
    private static final Map<Class<?>, Optional<Method>> FOREIGN_WRITERS = new HashMap<>();

    // Entities from other mods may keep their own health field; use their setter when one is found
    private static boolean writeViaForeignWriter(LivingEntity target, float health) {
        Class<?> type = target.getClass();
        Optional<Method> cached = FOREIGN_WRITERS.get(type);
        if (cached == null) {
            // The first entity of a class seen here is the one used for the probe, and its result
            // stands for the whole class.
            cached = Optional.ofNullable(findForeignWriter(target));
            FOREIGN_WRITERS.put(type, cached);
        }
        if (cached.isEmpty()) {
            return false;
        }
        try {
            cached.get().invoke(target, health);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static Method findForeignWriter(LivingEntity target) {
        // Walks from the runtime class up to LivingEntity, which is excluded, and skips classes in
        // net.minecraft and net.minecraftforge. A candidate returns void, takes exactly one float,
        // and has a name containing health, hp or progress.
        for (Class<?> c = target.getClass(); c != null && c != LivingEntity.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("net.minecraft.") || name.startsWith("net.minecraftforge.")) {
                continue;
            }
            for (Method m : c.getDeclaredMethods()) {
                if (m.getReturnType() != void.class) {
                    continue;
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || params[0] != float.class) {
                    continue;
                }
                String lower = m.getName().toLowerCase(Locale.ROOT);
                if (lower.contains("health") || lower.contains("hp")
                        || lower.contains("progress")) {
                    m.setAccessible(true);
                    if (probeWriter(target, m)) {
                        return m;
                    }
                }
            }
        }
        return null;
    }

    // Checks that the method actually changes the reported health, then restores the original value
    private static boolean probeWriter(LivingEntity target, Method m) {
        float original = target.m_21223_();
        // At 0 health the probe cannot go lower, so no setter is confirmed and the class caches an
        // empty result.
        float probe = Math.max(0.0F, original - 1.0F);
        if (probe >= original) {
            return false;
        }
        try {
            m.invoke(target, probe);
            boolean ok = Math.abs(target.m_21223_() - probe) < 0.01F;
            m.invoke(target, original);
            return ok;
        } catch (Throwable ignored) {
            // The original value is restored even after a failed call, and errors during the
            // restore are ignored.
            try {
                m.invoke(target, original);
            } catch (Throwable ignored2) {
            }
            return false;
        }
    }

    /**
     * Drops a watched target's state when no enforce call will follow.
     */
    public static void forget(Entity target) {
        BEFORE.remove(target);
        EXPECTED.remove(target);
        SOURCE.remove(target);
    }
}
