package net.minecraft.world.level.entity;

/** Stand-in for Minecraft's LevelEntityGetter. */
public interface LevelEntityGetter<T> {
    Iterable<T> m_142273_();
}
