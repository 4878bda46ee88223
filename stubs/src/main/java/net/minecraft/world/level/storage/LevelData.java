package net.minecraft.world.level.storage;

/** Stand-in for Minecraft's LevelData. */
public interface LevelData {
    long m_6793_();
}
