/*
 * Registers four sound events under the mod id. Each is built from a ResourceLocation whose path
 * matches its registry name, and other code plays it through its RegistryObject.
 */
package com.dorvato;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {

    /**
     * Attached to the mod bus in the DorvaTo constructor. The RegistryObjects below resolve only
     * after that registration has run.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, DorvaTo.MODID);

    /**
     * Each entry writes its name twice, as the registry name and as the location path, and the two
     * must stay identical.
     */
    public static final RegistryObject<SoundEvent> CHARGE_LEVEL_UP = SOUND_EVENTS.register("charge_level_up",
            () -> SoundEvent.m_262824_(new ResourceLocation(DorvaTo.MODID, "charge_level_up")));

    public static final RegistryObject<SoundEvent> STEP = SOUND_EVENTS.register("step",
            () -> SoundEvent.m_262824_(new ResourceLocation(DorvaTo.MODID, "step")));

    /** Lv.3 power shot fired. */
    public static final RegistryObject<SoundEvent> LV3_SHOT = SOUND_EVENTS.register("lv3_shot",
            () -> SoundEvent.m_262824_(new ResourceLocation(DorvaTo.MODID, "lv3_shot")));

    /** An evade succeeded. */
    public static final RegistryObject<SoundEvent> EVADE_SUCCESS = SOUND_EVENTS.register("evade_success",
            () -> SoundEvent.m_262824_(new ResourceLocation(DorvaTo.MODID, "evade_success")));

    private ModSounds() {}
}
