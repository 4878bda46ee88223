package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** Stand-in for Minecraft's DamageTypeTags: the two tags the mod names. */
public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268524_ = TagKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("is_projectile"));
    public static final TagKey<DamageType> f_276146_ = TagKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("bypasses_shield"));

    private DamageTypeTags() { }
}
