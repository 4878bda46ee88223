package net.minecraftforge.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's IForgeRegistry: registered values by name. */
public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    Map<ResourceLocation, V> getEntries();
}
