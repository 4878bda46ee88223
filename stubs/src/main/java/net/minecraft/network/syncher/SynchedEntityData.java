package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's SynchedEntityData: an entity's synced values. */
public class SynchedEntityData {
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public <T> void define(EntityDataAccessor<T> key, T value) { values.put(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) { return (T) values.get(key); }

    /**
     * Stores only; Minecraft also marks the value dirty and tells the entity.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key)) throw new IllegalArgumentException("Unknown synced data " + key);
        values.put(key, value);
    }
}
