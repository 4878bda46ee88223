/*
 * Marks entities with a boolean persistent-data tag and grants extra loot-table rolls that are
 * dropped at the target. clearAround unmarks marked entities within FAIL_RADIUS of a player. grant
 * runs only in a ServerLevel with a table other than LootTable.f_79105_. It rolls 1 to 5 times,
 * redraws each roll up to 32 times to get a non-empty result, and runs inside LootBypass. It
 * returns how many rolls produced items.
 */
package com.dorvato.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public final class PermitLoot {

    public static final String TAG_PERMIT = "overshot_permit";
    private static final int MAX_REDRAW = 32;
    public static final double FAIL_RADIUS = 32.0;

    private PermitLoot() {
    }

    public static boolean isMarked(LivingEntity entity) {
        return entity.getPersistentData().m_128471_(TAG_PERMIT);
    }

    public static void mark(LivingEntity entity) {
        entity.getPersistentData().m_128379_(TAG_PERMIT, true);
    }

    public static void clear(LivingEntity entity) {
        entity.getPersistentData().m_128473_(TAG_PERMIT);
    }

    public static boolean clearAround(Player player) {
        double radiusSqr = FAIL_RADIUS * FAIL_RADIUS;
        // The inflated box is a cube, so the squared-distance check below trims its corners: an
        // entity 30 blocks off on both x and z is in the box, but 1800 > 1024, so it keeps its
        // mark.
        List<LivingEntity> nearby = player.m_9236_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(FAIL_RADIUS), PermitLoot::isMarked);
        boolean cleared = false;
        for (LivingEntity entity : nearby) {
            if (entity.m_20280_(player) <= radiusSqr) {
                clear(entity);
                cleared = true;
            }
        }
        return cleared;
    }

    public static int grant(LivingEntity target, DamageSource source) {
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return 0;
        }
        LootTable table = level.m_7654_().m_278653_().m_278676_(target.m_5743_());
        if (table == LootTable.f_79105_) {
            return 0;
        }
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81455_, target)
                .m_287286_(LootContextParams.f_81460_, target.m_20182_())
                .m_287286_(LootContextParams.f_81457_, source)
                .m_287289_(LootContextParams.f_81458_, source.m_7639_())
                .m_287289_(LootContextParams.f_81459_, source.m_7640_())
                .m_287235_(LootContextParamSets.f_81415_);

        int rolls = rollCount(level.f_46441_);
        int granted = 0;
        // exit sits in finally, so an exception during a roll still closes the bypass.
        LootBypass.enter();
        try {
            for (int i = 0; i < rolls; i++) {
                List<ItemStack> items = drawNonEmpty(table, params);
                // A roll that stays empty after every redraw ends all remaining rolls, not just
                // that one.
                if (items.isEmpty()) {
                    break;
                }
                for (ItemStack stack : items) {
                    target.m_19983_(stack);
                }
                granted++;
            }
        } finally {
            LootBypass.exit();
        }
        return granted;
    }

    private static int rollCount(RandomSource random) {
        // The value of random.m_188583_() is shifted by 3, rounded, and clamped to 1..5: 0.4 gives
        // 3, -2.6 gives 0 and then 1, and 2.7 gives 6 and then 5.
        double gaussian = 3 + random.m_188583_() * 1;
        return Mth.m_14045_((int) Math.round(gaussian), 1, 5);
    }

    private static List<ItemStack> drawNonEmpty(LootTable table, LootParams params) {
        // Draws up to MAX_REDRAW (32) times and returns an empty list if every draw is empty.
        for (int attempt = 0; attempt < MAX_REDRAW; attempt++) {
            List<ItemStack> items = table.m_287195_(params);
            if (!items.isEmpty()) {
                return items;
            }
        }
        return List.of();
    }
}
