/*
 * Defines this mod's COMMON config. A single static block builds SPEC with settings grouped into
 * four sections: charge, penetration, power_shot and step. Static getters read each setting at the
 * moment they are called. Every getter goes through readInt or readDouble, which return a
 * hard-coded fallback if get() throws, so callers still receive a number. Because values are read
 * per call, a reload is seen by the next read. Two getters also supply attribute defaults in
 * ModAttributes.
 */
package com.dorvato;

import net.minecraftforge.common.ForgeConfigSpec;

public final class OvershotConfig {

    /**
     * Built once in the static block and registered as a COMMON config by DorvaTo.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * The lower bound is 1 rather than 0, unlike the level thresholds below.
     */
    private static final ForgeConfigSpec.IntValue LEVEL_TICKS;
    private static final ForgeConfigSpec.DoubleValue SPEED_MULTIPLIER_PER_LEVEL;
    /**
     * The upper bound of 4096 equals the maximum of the projectile_range_cap attribute in
     * ModAttributes.
     */
    private static final ForgeConfigSpec.DoubleValue OVERCHARGE_RANGE;

    /**
     * Each tier setting is a charge-level threshold. The defaults climb 1, 2, 3, 4, 5 in tier
     * order, with both T4 entries at 4. These settings accept values up to 1000, while the
     * max_charge_level attribute in ModAttributes has an upper bound of 100.
     */
    private static final ForgeConfigSpec.IntValue SHIELD_BYPASS_LEVEL;
    private static final ForgeConfigSpec.IntValue EVASION_BYPASS_LEVEL;
    private static final ForgeConfigSpec.IntValue PROJECTILE_IMMUNITY_BYPASS_LEVEL;
    private static final ForgeConfigSpec.IntValue FOREIGN_DAMAGE_TAG_BYPASS_LEVEL;
    private static final ForgeConfigSpec.IntValue DAMAGE_FLOOR_LEVEL;
    /** Level at which the kill-settlement layer engages (loot + kill credit). T5 tier. */
    private static final ForgeConfigSpec.IntValue KILL_SETTLEMENT_LEVEL;

    private static final ForgeConfigSpec.IntValue POWER_SHOT_TRIGGER_LEVEL;
    private static final ForgeConfigSpec.IntValue POWER_SHOT_EXTRA_ARROWS;
    private static final ForgeConfigSpec.DoubleValue POWER_SHOT_SPREAD_DEGREES;

    /**
     * The partial_armor_pierce and full_armor_pierce keys are defined inside the power_shot
     * section, so their config paths begin with power_shot. With the defaults, partial piercing
     * (ratio 0.5, half of armor) sits at level 2 and full piercing at level 3.
     */
    private static final ForgeConfigSpec.IntValue PARTIAL_ARMOR_PIERCE_LEVEL;
    private static final ForgeConfigSpec.DoubleValue PARTIAL_ARMOR_PIERCE_RATIO;
    private static final ForgeConfigSpec.IntValue FULL_ARMOR_PIERCE_LEVEL;

    /**
     * The key is step.cooldown_ticks. Its range of 0 to 100000 matches the range of the
     * step_cooldown attribute in ModAttributes.
     */
    private static final ForgeConfigSpec.IntValue STEP_COOLDOWN_TICKS;
    /** Fate's Thread chained-step window (ticks): stepping within this long after a shot,
     *  while still drawing, restores that shot's charge level. 0 = disabled. */
    private static final ForgeConfigSpec.IntValue CHAINED_STEP_WINDOW_TICKS;

    static {
        // push opens a named section and pop closes it, so keys end up as paths such as
        // charge.level_ticks. Each push must be paired with a pop before the next section opens.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.push("charge");
        LEVEL_TICKS = builder
                .comment("Extra draw ticks required per charge level.",
                        "每提升一级蓄力等级所需的额外拉弓 tick。")
                .defineInRange("level_ticks", 20, 1, 1000);
        SPEED_MULTIPLIER_PER_LEVEL = builder
                .comment("Arrow speed multiplier per charge level (default of charge_speed_multiplier).",
                        "每级蓄力等级为箭矢增加的速度倍率(属性 charge_speed_multiplier 的默认值)。",
                        "New characters only; existing saves need /attribute.",
                        "仅对新建角色生效, 已有存档需用 /attribute 调整。")
                .defineInRange("speed_multiplier_per_level", 0.2, 0.0, 10.0);
        OVERCHARGE_RANGE = builder
                .comment("Despawn distance of overcharged arrows, in blocks.",
                        "超蓄力箭矢的消失距离(格)。")
                .defineInRange("overcharge_range", 20.0, 1.0, 4096.0);
        builder.pop();

        builder.push("penetration");
        builder.comment("Penetration tiers, unlocked by charge level. Set a value very high to disable it.",
                "穿透分级, 按蓄力等级解锁。设为极大值即可关闭对应项。");
        SHIELD_BYPASS_LEVEL = builder
                .comment("T1 Block - e.g. a shield blocking the arrow.",
                        "T1 格挡 —— 例: 举盾挡下箭矢。")
                .defineInRange("shield_bypass_level", 1, 0, 1000);
        EVASION_BYPASS_LEVEL = builder
                .comment("T2 Evade - e.g. an Enderman teleporting away from the arrow.",
                        "T2 回避 —— 例: 末影人传送躲开箭矢。")
                .defineInRange("evasion_bypass_level", 2, 0, 1000);
        PROJECTILE_IMMUNITY_BYPASS_LEVEL = builder
                .comment("T3 Immune - e.g. a wither below half health ignoring arrows.",
                        "T3 免疫 —— 例: 凋灵半血后无视箭矢。")
                .defineInRange("projectile_immunity_bypass_level", 3, 0, 1000);
        FOREIGN_DAMAGE_TAG_BYPASS_LEVEL = builder
                .comment("T4 Reduce (tag) - for targets that cut damage by its type.",
                        "T4 削减(标签) —— 用于对方按伤害类型做减免的情况。",
                        "The deception is two-way - it also fools negative checks using the same tag.",
                        "伪装是双向的 —— 对方用同一标签做负面判定时同样会被骗过。")
                .defineInRange("foreign_damage_tag_bypass_level", 4, 0, 1000);
        DAMAGE_FLOOR_LEVEL = builder
                .comment("T4 Reduce (floor) - restores the gap between intended and actual damage.",
                        "T4 削减(下限) —— 结算后补回「应扣」与「实扣」的差额。",
                        "Direct health write - ignores reductions, does not trigger i-frames.",
                        "直接写血量 —— 不受减免, 也不触发无敌帧。")
                .defineInRange("damage_floor_level", 4, 0, 1000);
        KILL_SETTLEMENT_LEVEL = builder
                .comment("T5 Refuse-death - for targets that survive a lethal hit (HP lock or phase",
                        "gating inside their death routine). Settles loot and kill credit ourselves.",
                        "T5 拒死 —— 用于被致命一击也不死(锁血/阶段转换写在死亡流程里)的目标: 由本模组",
                        "手动结清掉落与击杀归属。纯弓箭无法击杀时的最终手段, 设为极大值即可关闭。")
                .defineInRange("kill_settlement_level", 5, 0, 1000);
        builder.pop();

        builder.push("power_shot");
        // The default trigger_level of 3 is the same as the default full_armor_pierce_level.
        POWER_SHOT_TRIGGER_LEVEL = builder
                .comment("Charge level required to trigger a power shot.",
                        "触发刚射所需的蓄力等级。")
                .defineInRange("trigger_level", 3, 0, 1000);
        POWER_SHOT_EXTRA_ARROWS = builder
                .comment("Extra arrows spawned by a power shot.",
                        "刚射额外生成的箭矢数量。")
                .defineInRange("extra_arrows", 2, 0, 16);
        POWER_SHOT_SPREAD_DEGREES = builder
                .comment("Spread angle of those extra arrows, in degrees.",
                        "刚射额外箭矢的偏散角度(度)。")
                .defineInRange("spread_degrees", 10.0, 0.0, 90.0);
        PARTIAL_ARMOR_PIERCE_LEVEL = builder
                .comment("Charge level required to partially ignore armor.",
                        "无视部分护甲所需的蓄力等级。")
                .defineInRange("partial_armor_pierce_level", 2, 0, 1000);
        PARTIAL_ARMOR_PIERCE_RATIO = builder
                .comment("Fraction of armor ignored by the above.",
                        "部分护甲穿透的比例。")
                .defineInRange("partial_armor_pierce_ratio", 0.5, 0.0, 1.0);
        FULL_ARMOR_PIERCE_LEVEL = builder
                .comment("Charge level required to fully ignore armor.",
                        "完全无视护甲所需的蓄力等级。")
                .defineInRange("full_armor_pierce_level", 3, 0, 1000);
        builder.pop();

        builder.push("step");
        STEP_COOLDOWN_TICKS = builder
                .comment("Default step cooldown in ticks (default of step_cooldown).",
                        "跨步冷却的默认值(tick), 属性 step_cooldown 的默认值。",
                        "New characters only; existing saves need /attribute.",
                        "仅对新建角色生效, 已有存档需用 /attribute 调整。")
                .defineInRange("cooldown_ticks", 50, 0, 100000);
        // The range is 0 to 200 ticks. The default of 20 is one second at the game's 20 ticks per
        // second.
        CHAINED_STEP_WINDOW_TICKS = builder
                .comment("Chained step window in ticks - Fate's Thread only. Set 0 to disable.",
                        "连段滑步窗口(tick) —— 业弓巨人独占, 设为 0 即关闭。",
                        "Stepping within the window while still drawing carries over the last shot's charge level; other bows only get the plain +1.",
                        "射出后在该时长内、仍在拉弓状态下跨步, 蓄力等级接回上次射出时的等级; 其他弓只保留跨步本身的 +1。")
                .defineInRange("chained_step_window_ticks", 20, 0, 200);
        builder.pop();

        // SPEC is assigned last, after every define, so it covers all of them. DorvaTo registers
        // it, and onConfigChanged compares against it by identity.
        SPEC = builder.build();
    }

    private OvershotConfig() {}

    /**
     * Each fallback equals the default passed to the matching defineInRange call, for example 20
     * for level_ticks in both places. Change the two together.
     */
    public static int levelTicks() { return readInt(LEVEL_TICKS, 20); }
    public static double speedMultiplierPerLevel() { return readDouble(SPEED_MULTIPLIER_PER_LEVEL, 0.2); }
    public static double overchargeRange() { return readDouble(OVERCHARGE_RANGE, 20.0); }

    public static int shieldBypassLevel() { return readInt(SHIELD_BYPASS_LEVEL, 1); }
    public static int evasionBypassLevel() { return readInt(EVASION_BYPASS_LEVEL, 2); }
    public static int projectileImmunityBypassLevel() { return readInt(PROJECTILE_IMMUNITY_BYPASS_LEVEL, 3); }
    public static int foreignDamageTagBypassLevel() { return readInt(FOREIGN_DAMAGE_TAG_BYPASS_LEVEL, 4); }
    public static int damageFloorLevel() { return readInt(DAMAGE_FLOOR_LEVEL, 4); }
    public static int killSettlementLevel() { return readInt(KILL_SETTLEMENT_LEVEL, 5); }

    public static int powerShotTriggerLevel() { return readInt(POWER_SHOT_TRIGGER_LEVEL, 3); }
    public static int powerShotExtraArrows() { return readInt(POWER_SHOT_EXTRA_ARROWS, 2); }
    public static double powerShotSpreadDegrees() { return readDouble(POWER_SHOT_SPREAD_DEGREES, 10.0); }

    public static int partialArmorPierceLevel() { return readInt(PARTIAL_ARMOR_PIERCE_LEVEL, 2); }
    public static double partialArmorPierceRatio() { return readDouble(PARTIAL_ARMOR_PIERCE_RATIO, 0.5); }
    public static int fullArmorPierceLevel() { return readInt(FULL_ARMOR_PIERCE_LEVEL, 3); }

    /**
     * The int setting is returned as a double, the type ModAttributes passes as the step_cooldown
     * default. For example, 50 becomes 50.0.
     */
    public static double stepCooldownTicks() { return readInt(STEP_COOLDOWN_TICKS, 50); }
    public static int chainedStepWindowTicks() { return readInt(CHAINED_STEP_WINDOW_TICKS, 20); }

    /**
     * Catches any exception from get(), for instance when a value is read before its config has
     * loaded. It returns the fallback instead of failing the caller.
     */
    private static int readInt(ForgeConfigSpec.IntValue value, int fallback) {
        try {
            return value.get();
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Applies the same fallback rule as readInt, for double settings.
     */
    private static double readDouble(ForgeConfigSpec.DoubleValue value, double fallback) {
        try {
            return value.get();
        } catch (Exception e) {
            return fallback;
        }
    }
}
