package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Options: the key mappings. */
public class Options {
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
