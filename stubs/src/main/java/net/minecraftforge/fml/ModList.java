package net.minecraftforge.fml;

import java.util.Set;

/** Stand-in for Forge's ModList: the ids of the loaded mods. */
public class ModList {
    private static ModList instance;
    private final Set<String> mods;

    private ModList(Set<String> mods) { this.mods = mods; }

    public static ModList get() { return instance; }

    public static void setLoaded(Set<String> mods) { instance = new ModList(Set.copyOf(mods)); }

    public boolean isLoaded(String modId) { return mods.contains(modId); }
}
