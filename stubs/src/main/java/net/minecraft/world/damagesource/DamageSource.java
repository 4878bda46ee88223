package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's DamageSource: a damage type, the direct entity and the attacker. */
public class DamageSource {
    private final DamageType type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;

    public DamageSource(DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /**
     * Reads the tags fixed on the DamageType; Minecraft asks the registry's tag data instead.
     */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return type.tags().contains(tag);
    }

    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }

    public DamageType type() {
        return type;
    }
}
