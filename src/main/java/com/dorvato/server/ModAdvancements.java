/*
 * Holds advancement id strings, awards them through award, and keeps a WitherBoss's health from
 * before a hit for a single later read.
 */
package com.dorvato.server;

import com.dorvato.DorvaTo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;

public final class ModAdvancements {

    public static final String BOWS_GREAT_AGAIN = "make_bows_great_again";
    public static final String STEP_NOT_SLIDE = "step_not_slide";
    public static final String OVERCHARGE = "overcharge";
    public static final String ENDERMAN_LOST = "enderman_lost_to_arrows";
    public static final String EXTRA_ARROWS = "extra_arrows";
    public static final String FEEL_THE_FURY = "feel_the_fury";
    public static final String INVESTIGATION_COMPLETE = "investigation_complete";
    public static final String WHY_NO_CART = "why_no_cart_system";
    public static final String TALK_TO_MY_BOW = "talk_to_my_bow";
    public static final String ROAR_OF_THE_BOW = "roar_of_the_bow";

    private static final Map<UUID, Float> PRE_HIT_HEALTH = new HashMap<>();

    private ModAdvancements() {
    }

    /**
     * Looks up ResourceLocation(DorvaTo.MODID, id) and grants its "trigger" criterion; an id that
     * cannot be found is ignored without error.
     */
    public static void award(ServerPlayer player, String id) {
        Advancement advancement = player.f_8924_.m_129889_()
                .m_136041_(new ResourceLocation(DorvaTo.MODID, id));
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, "trigger");
        }
    }

    public static void recordPreHitHealth(LivingEntity target) {
        // Records only when f_46443_ is false and the target is a WitherBoss, keyed by UUID; a
        // later call replaces the value.
        if (!target.m_9236_().f_46443_ && target instanceof WitherBoss) {
            PRE_HIT_HEALTH.put(target.m_20148_(), target.m_21223_());
        }
    }

    /**
     * Removes the entry, so a second call, or one without a record, returns the -1 sentinel.
     */
    public static float preHitHealth(LivingEntity target) {
        Float health = PRE_HIT_HEALTH.remove(target.m_20148_());
        return health == null ? -1.0F : health;
    }
}
