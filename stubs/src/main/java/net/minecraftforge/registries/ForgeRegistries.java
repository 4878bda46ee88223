package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

/** Stand-in for Forge's ForgeRegistries; any other registry is found by its key. */
public final class ForgeRegistries {
    private static final Map<ResourceKey<?>, IForgeRegistry<?>> BY_KEY = new HashMap<>();

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = byKey(ResourceKey.createRegistryKey(new ResourceLocation("sound_event")));
    public static final IForgeRegistry<Attribute> ATTRIBUTES = byKey(ResourceKey.createRegistryKey(new ResourceLocation("attribute")));
    public static final IForgeRegistry<Item> ITEMS = byKey(ResourceKey.createRegistryKey(new ResourceLocation("item")));

    private ForgeRegistries() { }

    @SuppressWarnings("unchecked")
    public static synchronized <V> IForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        // Any key gets an empty registry made on demand, keeping insertion order; Forge's
        // registries are not made on demand and also hold the vanilla entries.
        return (IForgeRegistry<V>) BY_KEY.computeIfAbsent(key, k -> {
            Map<ResourceLocation, V> entries = new LinkedHashMap<>();
            return new IForgeRegistry<V>() {
                public ResourceKey<Registry<V>> getRegistryKey() { return (ResourceKey<Registry<V>>) k; }
                public Map<ResourceLocation, V> getEntries() { return entries; }
            };
        });
    }
}
