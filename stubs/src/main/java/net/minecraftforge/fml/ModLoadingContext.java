package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** Stand-in for Forge's ModLoadingContext: collects the configs registered by the active mod. */
public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeModId;

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        if (activeModId == null) throw new IllegalStateException("setActiveModId not called");
        configs.add(new ModConfig(type, spec, activeModId));
    }

    /** Host side: the mod id that following registerConfig calls belong to. */
    public void setActiveModId(String modId) { activeModId = modId; }

    /** Host side: the configs registered so far, in order. */
    public List<ModConfig> getConfigs() { return List.copyOf(configs); }
}
