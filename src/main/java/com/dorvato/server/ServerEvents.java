/*
 * Handles the server side of charged bow shots through Forge event subscribers. When a player
 * draws a bow and a projectile joins a level, its charge level is worked out from draw time, step
 * bonus and attributes. That level is written into the projectile's persistent data along with
 * range, origin, shield-bypass and extra-arrow tags, and later handlers read those tags back. Hurt
 * and damage events pair up to apply and then remove a temporary armor modifier tracked in
 * PIERCE_PENDING, while impact handling settles vanish-on-hit arrows itself inside a
 * ShieldPierceContext window. The server tick restores leftover modifiers, clears the context and
 * removes projectiles past their range, and server stop clears the shared maps and contexts.
 */
package com.dorvato.server;

import com.dorvato.ModAttributes;
import com.dorvato.ModSounds;
import com.dorvato.OvershotConfig;
import com.dorvato.DorvaTo;
import com.dorvato.item.FateThreadBowItem;
import com.dorvato.item.ModItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 服务端总枢纽。
 *
 *  - 射程上限属性：发射时用 PROJECTILE_RANGE_CAP 把 overchargeRange 限幅；0 代表无限制。
 *  - 蓄力速度属性：发射时把 CHARGE_SPEED_MULTIPLIER 折算为箭速乘数。
 *  - 不可拾取：发射时根据 ARROW_UNPICKABLE 属性决定是否写上 DISALLOWED pickup。
 */
public final class ServerEvents {

    // 上次“步伐闪避音效”播放的时间戳，按玩家存
    private static final Map<UUID, Long> STEP_BLOCK_SOUND_CD = new HashMap<>();
    private static final long STEP_BLOCK_SOUND_INTERVAL_MS = 150; // 约 0.15 秒最多播放一次

    /** 步伐滑行闪避时的格挡音效，按玩家限频 */
    private static void playStepBlockSound(ServerPlayer player) {
        // Entries are keyed by player UUID and hold wall-clock milliseconds, so the limit is in
        // real time, not ticks: a second call 100 ms after the first returns silently, while one
        // at 150 ms plays.
        long now = System.currentTimeMillis();
        Long last = STEP_BLOCK_SOUND_CD.get(player.m_20148_());
        if (last != null && now - last < STEP_BLOCK_SOUND_INTERVAL_MS) return;
        STEP_BLOCK_SOUND_CD.put(player.m_20148_(), now);
        // Played through the level with nobody left out, so the stepping player hears it too.
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                ModSounds.EVADE_SUCCESS.get(),
                SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /** 清理已离线玩家的音效冷却记录 */
    private static void cleanupStepSoundCache() {
        // Called every CLEANUP_INTERVAL ticks from the server tick; with nobody online every entry
        // is dropped at once, otherwise only UUIDs that match no online player are removed.
        if (STEP_BLOCK_SOUND_CD.isEmpty()) return;
        List<ServerPlayer> online = DorvaTo.serverPlayers();
        if (online.isEmpty()) {
            STEP_BLOCK_SOUND_CD.clear();
            return;
        }
        STEP_BLOCK_SOUND_CD.keySet().removeIf(
                uuid -> online.stream().noneMatch(p -> p.m_20148_().equals(uuid)));
    }

    /** 护甲穿透用的临时属性修改器 UUID */
    private static final UUID PIERCE_MODIFIER_UUID =
            UUID.fromString("f3a1c2e4-8b6d-4a2e-9c5f-1d7e3a5b9c01");

    /**
     * Armor modifiers applied during a hurt event, keyed by victim UUID; onLivingDamage removes an
     * entry and its modifier, and the server tick restores and clears whatever is left.
     */
    private static final Map<UUID, AttributeModifier> PIERCE_PENDING =
            new HashMap<>();

    // NBT 键
    public static final String TAG_LEVEL = "overshot_level";
    /**
     * Range and both origin coordinates are written only when the charge level is at least 1; the
     * range scan skips projectiles that lack the range or x-origin key.
     */
    public static final String TAG_RANGE = "overshot_range";
    public static final String TAG_ORIGIN_X = "overshot_origin_x";
    public static final String TAG_ORIGIN_Z = "overshot_origin_z";
    public static final String TAG_EXTRA = "overshot_extra";
    /** 命中实体后直接结算伤害并消失的箭 */
    public static final String TAG_VANISH_ON_HIT = "overshot_vanish_on_hit";

    /** Lv1+ 箭的穿盾标记 */
    public static final String TAG_SHIELD_BYPASS = "overshot_shield_bypass";

    /**
     * Tick periods for the range scan and the cache cleanup, each tested as tickCounter modulo the
     * interval.
     */
    private static final int RANGE_SCAN_INTERVAL = 5;
    private static final int CLEANUP_INTERVAL = 20;

    /**
     * Counts END-phase server ticks and drives both intervals.
     */
    private static int tickCounter = 0;

    private ServerEvents() { }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        DorvaTo.setServer(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Static maps and contexts outlive a server in the same process, so they are emptied here
        // and a later start does not see stale players, modifiers or arrows.
        DorvaTo.setServer(null);
        ChargeState.resetAll();
        STEP_BLOCK_SOUND_CD.clear();
        PIERCE_PENDING.clear();
        ShieldPierceContext.reset();
    }

    /* ======================= 发射箭 ======================= */

    @SubscribeEvent
    public static void onArrowJoinLevel(EntityJoinLevelEvent event) {
        Level level = event.getLevel();
        if (level.f_46443_) return;
        if (!(event.getEntity() instanceof Projectile projectile)) return;

        CompoundTag tag = projectile.getPersistentData();
        // Extra arrows carry TAG_EXTRA and are rejected here; without this, each extra arrow
        // joining the level would be charged again and could spawn further extra arrows.
        if (tag.m_128471_(TAG_EXTRA)) return;
        if (!(projectile.m_19749_() instanceof ServerPlayer player)) return;

        // Only projectiles owned by a ServerPlayer whose m_21211_ stack holds a BowItem while
        // m_6117_ is true get charged; anything else keeps no overshot tags.
        if (!player.m_6117_() || !(player.m_21211_().m_41720_() instanceof BowItem)) return;

        int useTicks = player.m_21252_();
        // Ticks past FULL_CHARGE_TICKS buy one level per levelTicks(): with values of 20 and 10, a
        // 45-tick draw gives (45 - 20) / 10 = 2, and any draw shorter than full charge is clamped
        // to 0.
        int baseLevel = Math.max(0, (useTicks - ServerChargeConstants.FULL_CHARGE_TICKS) / ServerChargeConstants.levelTicks());
        // 蓄力等级受 MAX_CHARGE_LEVEL 属性限制，叠加步伐加成后统一截取
        int maxLevel = (int) Math.floor(player.m_21133_(ModAttributes.MAX_CHARGE_LEVEL.get()));
        maxLevel = Math.max(0, maxLevel);
        int stepBonus = ChargeState.takeStepBonus(player);
        // The attribute is floored and kept at 0 or above before capping: base 2 plus step bonus 1
        // under an attribute of 2.7 (floored to 2) yields level 2, and a negative attribute caps
        // every shot at 0.
        int chargeLevel = Math.min(baseLevel + stepBonus, maxLevel);

        // The shot is recorded with the level's m_46467_ value, level 0 shots included.
        ChargeState.recordShot(player, chargeLevel, level.m_46467_());

        tag.m_128405_(TAG_LEVEL, chargeLevel);

        // 等级 1+ 的箭带穿盾标记
        if (chargeLevel >= 1) tag.m_128379_(TAG_SHIELD_BYPASS, true);

        // Each shot that gets this far earns the first advancement; the others follow configured
        // level thresholds.
        ModAdvancements.award(player, ModAdvancements.BOWS_GREAT_AGAIN);
        if (chargeLevel >= 1) ModAdvancements.award(player, ModAdvancements.OVERCHARGE);
        if (chargeLevel >= OvershotConfig.projectileImmunityBypassLevel())
            ModAdvancements.award(player, ModAdvancements.TALK_TO_MY_BOW);
        if (chargeLevel >= OvershotConfig.killSettlementLevel())
            ModAdvancements.award(player, ModAdvancements.ROAR_OF_THE_BOW);

        // Level 0 keeps range 0, so no range tags are written here, and through the range > 0
        // check none are written on extra arrows either.
        double range = 0.0D;
        if (chargeLevel >= 1) {
            range = OvershotConfig.overchargeRange();
            // 射程上限属性可再次限幅（射程 = min(overchargeRange, rangeCap)）
            double rangeCap = rangeCap(player);
            // A cap of 0 means no cap: a configured range of 64 with a cap of 32 gives 32. The
            // result is then floored at 1, so a zero configured range still leaves a radius of 1.
            if (rangeCap > 0) range = Math.min(range, rangeCap);
            range = Math.max(1.0D, range);
            tag.m_128347_(TAG_RANGE, range);
            tag.m_128347_(TAG_ORIGIN_X, player.m_20185_());
            tag.m_128347_(TAG_ORIGIN_Z, player.m_20189_());
        }

        // ARROW_UNPICKABLE 属性大于 0 时，箭不可拾取
        if (projectile instanceof AbstractArrow arrow) {
            if (player.m_21133_(
                    ModAttributes.ARROW_UNPICKABLE.get()) > 0.0) {
                arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
            }
        }

        // 按蓄力等级放大箭速
        double speedMult = 1.0 + chargeLevel
                * player.m_21133_(ModAttributes.CHARGE_SPEED_MULTIPLIER.get());
        // The attribute adds a fraction per level: level 2 with 0.25 gives 1.5, which scales the
        // velocity. Level 0 or a zero attribute lands within 1e-4 of 1 and leaves the velocity
        // untouched.
        if (Math.abs(speedMult - 1.0) > 1e-4) {
            projectile.m_20256_(projectile.m_20184_().m_82490_(speedMult));
        }

        // FATE_THREAD 射出的箭，基础伤害乘以 1.3~2.0 的随机倍率
        ItemStack bowStack = player.m_21211_();
        if (bowStack.m_41720_() == ModItems.FATE_THREAD.get()
                && projectile instanceof AbstractArrow arrow) {
            // The new base damage is a uniform roll between BASE_DAMAGE_MIN and BASE_DAMAGE_MAX,
            // times the arrow's ratio to the vanilla base. An arrow at exactly the vanilla base
            // gets the roll itself, and one at twice that base gets double the roll.
            double roll = FateThreadBowItem.BASE_DAMAGE_MIN + level.f_46441_.m_188500_()
                    * (FateThreadBowItem.BASE_DAMAGE_MAX - FateThreadBowItem.BASE_DAMAGE_MIN);
            double scale = arrow.m_36789_() / FateThreadBowItem.VANILLA_ARROW_BASE_DAMAGE;
            arrow.m_36781_(roll * scale);
        }

        // The power shot reuses the range computed above, so extra arrows inherit the same cap and
        // origin as the main arrow.
        if (chargeLevel >= OvershotConfig.powerShotTriggerLevel()) {
            spawnExtraArrows(chargeLevel, projectile, player, range);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.LV3_SHOT.get(),
                    SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /**
     * Spawns powerShotExtraArrows copies of the main projectile fanned around its velocity; a
     * configured count of 0 still awards the advancement but spawns nothing.
     */
    private static void spawnExtraArrows(int chargeLevel, Projectile main, ServerPlayer player, double range) {
        ModAdvancements.award(player, ModAdvancements.EXTRA_ARROWS);
        Level level = main.m_9236_();
        int count = OvershotConfig.powerShotExtraArrows();
        double spread = OvershotConfig.powerShotSpreadDegrees();

        for (int i = 0; i < count; i++) {
            EntityType<?> type = main.m_6095_();
            Entity entity = type.m_20615_(level);
            // Entity types that do not produce a Projectile are skipped rather than ending the
            // loop.
            if (!(entity instanceof Projectile extra)) continue;

            // The main projectile's saved data is loaded into the copy so it starts from the same
            // state before the owner, pickup rule and tags are overridden.
            CompoundTag snapshot = main.m_20240_(new CompoundTag());
            if (extra instanceof AbstractArrow extraArrow) extraArrow.m_7378_(snapshot);
            else extra.m_20258_(snapshot);
            extra.m_5602_(player);
            if (extra instanceof AbstractArrow extraArrow) extraArrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;

            CompoundTag tag = extra.getPersistentData();
            tag.m_128379_(TAG_EXTRA, true);
            // 额外的箭命中后即消失
            if (extra instanceof AbstractArrow) {
                // Only arrow subclasses get the vanish tag, because onProjectileImpact handles
                // nothing but AbstractArrow.
                tag.m_128379_(TAG_VANISH_ON_HIT, true);
            }
            tag.m_128405_(TAG_LEVEL, chargeLevel);

            // 额外的箭同样带穿盾标记
            if (chargeLevel >= 1) tag.m_128379_(TAG_SHIELD_BYPASS, true);

            if (range > 0) {
                tag.m_128347_(TAG_RANGE, range);
                tag.m_128347_(TAG_ORIGIN_X, player.m_20185_());
                tag.m_128347_(TAG_ORIGIN_Z, player.m_20189_());
            }

            // Each copy starts at the shooter, 0.1 below the m_20188_ height, rather than at the
            // main projectile's position.
            extra.m_6034_(player.m_20185_(), player.m_20188_() - 0.1D, player.m_20189_());

            // Offsets spread evenly from -spread to +spread: 3 arrows at 10 degrees get -10, 0 and
            // +10. A single arrow gets 0, which also keeps count - 1 from being a zero divisor.
            double offset = (count == 1)
                    ? 0.0D
                    : (2.0D * i / (count - 1) - 1.0D) * spread;
            double yaw = Math.toRadians(offset);
            Vec3 vel = main.m_20184_();
            double cos = Math.cos(yaw);
            double sin = Math.sin(yaw);
            // Rotates the first and third velocity components by the yaw angle and leaves the
            // second unchanged, so the speed is preserved.
            extra.m_20256_(new Vec3(
                    vel.f_82479_ * cos - vel.f_82481_ * sin,
                    vel.f_82480_,
                    vel.f_82479_ * sin + vel.f_82481_ * cos
            ));

            level.m_7967_(extra);
        }
    }

    /* ======================= 护甲穿透 ======================= */

    /**
     * 步伐无敌期间取消伤害；蓄力箭命中时按等级临时削减目标护甲，
     * 在 LivingDamageEvent 中恢复。
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // While step-invulnerable the player takes no hurt from any source, and the block sound
        // plays only during the sliding part.
        if (event.getEntity() instanceof ServerPlayer player
                && ChargeState.isStepInvulnerable(player)) {
            event.setCanceled(true);
            if (ChargeState.isStepSliding(player)) {
                playStepBlockSound(player);
            }
            return;
        }

        // Resolved before the self-hit check, so both a direct arrow and a context arrow count as
        // the source.
        AbstractArrow piercedArrow = ShieldPierce.resolveArrow(event.getSource());

        // 自己的蓄力箭伤到自己时取消伤害
        if (event.getEntity() instanceof ServerPlayer player && piercedArrow != null
                && piercedArrow.getPersistentData().m_128441_(TAG_LEVEL)
                && piercedArrow.m_19749_() == player) {
            // Any arrow carrying TAG_LEVEL, level 0 included, does no hurt to its own owner.
            event.setCanceled(true);
            return;
        }

        if (piercedArrow == null) return;

        CompoundTag tag = piercedArrow.getPersistentData();
        // A missing level reads as 0. Suppose full pierce starts at level 3 and partial pierce at
        // level 2 with ratio 0.5: a level 2 main arrow removes half the armor, a level 2 extra
        // arrow removes none, and any level 3 arrow removes all of it.
        int level = tag.m_128451_(TAG_LEVEL);
        float pierce;
        if (level >= OvershotConfig.fullArmorPierceLevel()) pierce = 1.0F;
        else if (level >= OvershotConfig.partialArmorPierceLevel() && !tag.m_128471_(TAG_EXTRA)) {
            pierce = (float) OvershotConfig.partialArmorPierceRatio();
        } else return;

        applyArmorPierce(event.getEntity(), pierce);
    }

    private static void applyArmorPierce(LivingEntity victim, float pierce) {
        // A ratio of 0 or below adds no modifier and leaves PIERCE_PENDING untouched.
        if (pierce <= 0.0F) return;

        AttributeInstance armorAttr = victim.m_21051_(Attributes.f_22284_);
        if (armorAttr == null) return;

        // 防止重复叠加
        armorAttr.m_22120_(PIERCE_MODIFIER_UUID);

        // The total is read after the old modifier is removed, so it excludes any earlier pierce;
        // for example, 20 armor at ratio 0.5 gets an ADDITION modifier of -10.
        double total = armorAttr.m_22135_();
        if (total <= 0.0D) return;

        // 减量 = 总护甲 × pierce
        double reduce = total * pierce;
        if (reduce <= 0.0D) return;

        AttributeModifier mod = new AttributeModifier(
                PIERCE_MODIFIER_UUID,
                "overshot_armor_pierce",
                -reduce,
                AttributeModifier.Operation.ADDITION);

        armorAttr.m_22118_(mod);
        // Recorded so that the damage event or the tick fallback can remove the modifier; a second
        // hit before then replaces the entry.
        PIERCE_PENDING.put(victim.m_20148_(), mod);
    }

    private static void restoreArmorPierce(LivingEntity victim) {
        // Removing the entry first means a later call for the same victim does nothing.
        AttributeModifier mod = PIERCE_PENDING.remove(victim.m_20148_());
        if (mod == null) return;
        AttributeInstance armorAttr = victim.m_21051_(Attributes.f_22284_);
        if (armorAttr != null) armorAttr.m_22120_(mod.m_22209_());
    }

    /**
     * 读取玩家的射程上限：取基础值与各正数修改器数值中的最小值，无上限时返回 0。
     */
    private static double rangeCap(Player player) {
        AttributeInstance attr = player.m_21051_(ModAttributes.PROJECTILE_RANGE_CAP.get());
        if (attr == null) return 0.0;
        // -1 marks that no positive value has been seen yet, and it becomes the 0 that means no
        // cap.
        double min = -1.0;
        if (attr.m_22115_() > 0.0) min = attr.m_22115_();
        // Every positive modifier amount is a candidate, whatever its operation: base 0 with
        // modifiers 48 and 32 gives 32, while base 40 with a -5 modifier gives 40.
        for (AttributeModifier mod : attr.m_22122_()) {
            double amount = mod.m_22218_();
            if (amount > 0.0 && (min < 0.0 || amount < min)) min = amount;
        }
        return min < 0.0 ? 0.0 : min;
    }

    /**
     * Runs for every damaged entity; restoreArmorPierce returns at once for victims with no
     * pending modifier.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // 伤害结算后撤销临时护甲修改器
        restoreArmorPierce(event.getEntity());
    }

    /* ======================= 成就 ======================= */

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity target = event.getEntity();
        // 击杀成就（所有死亡都检查）
        awardKillAdvancements(event);
        // Kill advancements are checked first for every death. The rest applies only to marked
        // targets killed by a player: the mark is cleared before grant is called with the same
        // damage source.
        if (!PermitLoot.isMarked(target)) return;
        DamageSource source = event.getSource();
        if (!(source.m_7639_() instanceof Player)) return;

        // Loot permission is granted for any Player killer, but the advancement is awarded only
        // when that killer is a ServerPlayer.
        if (source.m_7639_() instanceof ServerPlayer killer)
            ModAdvancements.award(killer, ModAdvancements.INVESTIGATION_COMPLETE);
        PermitLoot.clear(target);
        PermitLoot.grant(target, source);
    }

    /**
     * 只有在箭伤害结算期间（{@link ShieldPierceContext} 中有当前箭）发生的击杀才计入。
     */
    private static void awardKillAdvancements(LivingDeathEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer)) return;
        // The context is set only inside onProjectileImpact's damage call and only for
        // shield-bypass arrows, so kills by ordinary arrows or melee award nothing here.
        AbstractArrow currentArrow = ShieldPierceContext.currentArrow();
        if (currentArrow == null) return;

        LivingEntity dead = event.getEntity();
        if (dead instanceof EnderMan) {
            ModAdvancements.award(killer, ModAdvancements.ENDERMAN_LOST);
        }
        // Wither：比较命中前血量是否低于最大生命值的一半
        if (dead instanceof WitherBoss) {
            float before = ModAdvancements.preHitHealth(dead);
            // A negative pre-hit health counts as unrecorded. With 300 maximum health, 140 before
            // the killing hit qualifies and 150 does not.
            if (before >= 0 && before < dead.m_21233_() * 0.5F) {
                ModAdvancements.award(killer, ModAdvancements.FEEL_THE_FURY);
            }
        }
    }

    /**
     * A second LivingDeathEvent subscriber that handles player deaths on its own; the advancement
     * follows a true result from clearAround.
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        boolean huntFailed = PermitLoot.clearAround(player);
        if (huntFailed && player instanceof ServerPlayer sp) {
            ModAdvancements.award(sp, ModAdvancements.WHY_NO_CART);
        }
    }

    /* ======================= 冲击命中 ======================= */

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Only arrows tagged to vanish on hit are settled here; other arrows, and hits on blocks
        // or non-living entities, fall through to normal impact handling.
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;
        CompoundTag tag = arrow.getPersistentData();
        if (!tag.m_128471_(TAG_VANISH_ON_HIT)) return;

        HitResult hit = event.getRayTraceResult();
        if (!(hit instanceof EntityHitResult entityHit)) return;
        if (!(entityHit.m_82443_() instanceof LivingEntity target)) return;

        target.f_19802_ = 0;
        float speed = (float) arrow.m_20184_().m_82553_();
        // Damage is speed times base damage, clamped and then rounded up: speed 3.0 with base 2.0
        // gives 6, and a critical arrow then adds a random 0 to 4 (bound 6 / 2 + 2 = 5).
        int baseDamage = Mth.m_14165_(Mth.m_14008_(speed * arrow.m_36789_(),
                0.0D, Integer.MAX_VALUE));
        if (arrow.m_36792_()) {
            baseDamage += arrow.m_9236_().f_46441_.m_188503_((baseDamage / 2) + 2);
        }
        // An ownerless arrow is named as its own cause, so the source always has a causing entity.
        DamageSource source = arrow.m_269291_().m_269418_(arrow, arrow.m_19749_() == null ? arrow : arrow.m_19749_());
        // 穿盾箭在伤害结算期间登记到 ShieldPierceContext
        ShieldPierceContext.enter(
                ShieldPierce.isBypassArrow(arrow) ? arrow : null);
        boolean hurt;
        // The finally block exits the context and forgets the target even if the hurt call throws,
        // so the context does not outlive this hit.
        try {
            // The level is read back through the context, so it is -1 for arrows without the
            // bypass tag.
            int chargeLevel = ShieldPierce.currentChargeLevel();
            // As for the main arrow, the floor never applies to the arrow's own owner.
            boolean damageFloor = DamageFloor.shouldApply(chargeLevel) && target != arrow.m_19749_();
            // The floor target is watched and its expected damage recorded before the hurt call,
            // then enforced after it at the same level.
            if (damageFloor) {
                DamageFloor.watch(target);
                DamageFloor.recordExpected(target, source, baseDamage);
            }
            hurt = target.m_6469_(source, baseDamage);
            if (damageFloor) DamageFloor.enforce(target, chargeLevel);
        } finally {
            ShieldPierceContext.exit();
            DamageFloor.forget(target);
        }
        if (hurt) {
            // The speed is read again after the hit; with knockback 2 at speed 3, the push
            // strength is 2 * 0.5 * 3 = 3.
            double len = arrow.m_20184_().m_82553_();
            // Knockback is scaled by 0.5 times the knockback value times the speed, along the
            // horizontal direction of flight. The knockback call pushes away from the direction it
            // is given, so it is given the reverse of the flight.
            if (len > 0 && arrow.m_150123_() > 0) {
                target.m_147240_(
                        arrow.m_150123_() * 0.5 * len,
                        -arrow.m_20184_().f_82479_ / len,
                        -arrow.m_20184_().f_82481_ / len);
            }
        }
        // Cancelling and removing happen whether or not damage landed, so the arrow is discarded
        // even when the hurt call was rejected.
        event.setCanceled(true);
        arrow.m_146870_();
    }

    /* ======================= 服务端兜底 ======================= */

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        tickCounter++;

        // Every 20 ticks, about once a second at the normal tick rate, stale charge and sound
        // entries are pruned.
        if (tickCounter % CLEANUP_INTERVAL == 0) {
            ChargeState.cleanup();
            cleanupStepSoundCache();
        }

        // 每 tick 结束时清空残留的穿盾上下文
        if (!ShieldPierceContext.isEmpty()) {
            // Clearing every tick keeps a context left from an earlier call from tying later
            // damage or kills to an old arrow.
            ShieldPierceContext.reset();
        }

        // 兜底：恢复未在 LivingDamageEvent 中撤销的护甲修改器
        if (!PIERCE_PENDING.isEmpty()) {
            MinecraftServer server = event.getServer();
            // Pending modifiers are restored by scanning every entity in every level; entries
            // whose entity is not found are dropped by the clear without a restore.
            for (ServerLevel level : server.m_129785_()) {
                for (Entity entity : level.m_142646_().m_142273_()) {
                    if (entity instanceof LivingEntity living
                            && PIERCE_PENDING.containsKey(living.m_20148_())) {
                        restoreArmorPierce(living);
                    }
                }
            }
            PIERCE_PENDING.clear();
        }

        // 移除超出射程的投射物
        if (tickCounter % RANGE_SCAN_INTERVAL != 0) return;
        // Every 5 ticks, projectiles with range tags are removed once their distance over the two
        // stored origin axes exceeds the range. The comparison uses squares to avoid a root: with
        // range 32, dx 30 and dz 15, 900 + 225 = 1125 is more than 1024.
        MinecraftServer server = event.getServer();
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_142646_().m_142273_()) {
                if (!(entity instanceof Projectile projectile)) continue;
                CompoundTag tag = projectile.getPersistentData();
                if (!tag.m_128441_(TAG_RANGE) || !tag.m_128441_(TAG_ORIGIN_X)) continue;

                double range = tag.m_128459_(TAG_RANGE);
                double dx = projectile.m_20185_() - tag.m_128459_(TAG_ORIGIN_X);
                double dz = projectile.m_20189_() - tag.m_128459_(TAG_ORIGIN_Z);
                if (dx * dx + dz * dz > range * range) projectile.m_146870_();
            }
        }
    }
}
