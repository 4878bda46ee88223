package net.minecraftforge.registries;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in for Forge's IForgeRegistry: registered values by name. */
public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    Map<ResourceLocation, V> getEntries();

    /** The name the value is registered under, or null. */
    default ResourceLocation getKey(V value) {
        return getEntries().entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
