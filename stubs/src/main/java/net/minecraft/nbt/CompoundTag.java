package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's CompoundTag: named numbers, flags and nested compounds. */
public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void m_128347_(String key, double value) { tags.put(key, value); }
    public void m_128379_(String key, boolean value) { tags.put(key, value); }
    public void m_128405_(String key, int value) { tags.put(key, value); }
    public void put(String key, CompoundTag value) { tags.put(key, value); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public void m_128473_(String key) { tags.remove(key); }

    public int m_128451_(String key) {
        return tags.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public double m_128459_(String key) {
        return tags.get(key) instanceof Number n ? n.doubleValue() : 0.0;
    }

    /**
     * Only flags count here; Minecraft stores flags as bytes, so a nonzero number reads true and a
     * flag reads as int 1.
     */
    public boolean m_128471_(String key) {
        return tags.get(key) instanceof Boolean b && b;
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof CompoundTag t ? t.copy() : v));
        return copy;
    }
}
