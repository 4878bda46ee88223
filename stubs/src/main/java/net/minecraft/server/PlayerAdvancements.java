package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;

/** Stand-in for Minecraft's PlayerAdvancements: the criteria a player has completed. */
public class PlayerAdvancements {
    private final Map<Advancement, Set<String>> done = new HashMap<>();

    public boolean m_135988_(Advancement advancement, String criterion) {
        if (!advancement.criteria().contains(criterion)) return false;
        return done.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    public boolean isDone(Advancement advancement) {
        // With no criteria this is true; Minecraft's progress reports not done.
        return done.getOrDefault(advancement, Set.of()).containsAll(advancement.criteria());
    }
}
