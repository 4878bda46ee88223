package com.dorvato;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Per-player attributes for the bow overhaul. Values apply to charging
 * (max level, speed multiplier, slowdown resistance), stepping (distance,
 * invulnerability ticks and cooldown), and the arrow itself (a range cap
 * and whether it can be picked up).
 *
 * <p>They are added to the player entity type via the attribute
 * modification event in DorvaTo. Max charge level is capped at 100.
 */
public final class ModAttributes {

    /**
     * Registered on the mod bus in the DorvaTo constructor. The RegistryObjects below can only
     * be resolved after that, so they are read in the attribute modification listener rather than
     * at class load.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, DorvaTo.MODID);

    /** Synced to the client. */
    public static final RegistryObject<Attribute> MAX_CHARGE_LEVEL = ATTRIBUTES.register("max_charge_level",
            () -> new RangedAttribute("attribute.overshot.max_charge_level", 2.0, 0.0, 100.0)
                    .m_22084_(true));

    /**
     * Default 3, range 0 to 64. RangedAttribute keeps values inside its min..max range, so 64 is
     * the most any modifier stack can reach.
     */
    public static final RegistryObject<Attribute> STEP_DISTANCE = ATTRIBUTES.register("step_distance",
            () -> new RangedAttribute("attribute.overshot.step_distance", 3.0, 0.0, 64.0)
                    .m_22084_(true));

    /**
     * Default 7, range 0 to 1000.
     */
    public static final RegistryObject<Attribute> STEP_INVULN_TICKS = ATTRIBUTES.register("step_invuln_ticks",
            () -> new RangedAttribute("attribute.overshot.step_invuln_ticks",
                    7.0, 0.0, 1000.0)
                    .m_22084_(true));

    /** Arrow speed multiplier added per charge level. Default comes from the config. */
    public static final RegistryObject<Attribute> CHARGE_SPEED_MULTIPLIER = ATTRIBUTES.register("charge_speed_multiplier",
            () -> new RangedAttribute("attribute.overshot.charge_speed_multiplier",
                    OvershotConfig.speedMultiplierPerLevel(), 0.0, 10.0)
                    .m_22084_(true));

    /** Step cooldown in ticks. Default comes from the config. */
    public static final RegistryObject<Attribute> STEP_COOLDOWN = ATTRIBUTES.register("step_cooldown",
            () -> new RangedAttribute("attribute.overshot.step_cooldown",
                    OvershotConfig.stepCooldownTicks(), 0.0, 100000.0)
                    .m_22084_(true));

    /** Arrow-side values; settable via /attribute too. */
    public static final RegistryObject<Attribute> PROJECTILE_RANGE_CAP = ATTRIBUTES.register("projectile_range_cap",
            () -> new RangedAttribute("attribute.overshot.projectile_range_cap",
                    0.0, 0.0, 4096.0)
                    .m_22084_(true));

    /**
     * Range 0 to 1, default 0.
     */
    public static final RegistryObject<Attribute> CHARGE_SLOW_RESISTANCE = ATTRIBUTES.register("charge_slow_resistance",
            () -> new RangedAttribute("attribute.overshot.charge_slow_resistance",
                    0.0, 0.0, 1.0)
                    .m_22084_(true));

    /** Range 0..1, not synced to the client. 0 = normal. */
    public static final RegistryObject<Attribute> ARROW_UNPICKABLE = ATTRIBUTES.register("arrow_unpickable",
            () -> new RangedAttribute("attribute.overshot.arrow_unpickable", 0.0, 0.0, 1.0));

    /**
     * Holder of static registry entries only. Every attribute here must also be added in
     * DorvaTo.onAttributeModification. ARROW_UNPICKABLE is the only one without the
     * m_22084_(true) call.
     */
    private ModAttributes() {}
}
