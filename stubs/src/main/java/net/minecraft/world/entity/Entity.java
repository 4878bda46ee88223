package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Stand-in for Minecraft's Entity: position, motion, rotation, synced and persistent data, removal
 * and saving. The world has no blocks, so moving never collides.
 */
public abstract class Entity {
    public enum RemovalReason { KILLED, DISCARDED }

    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public int f_19802_;
    protected final SynchedEntityData entityData = new SynchedEntityData();
    private CompoundTag persistentData = new CompoundTag();
    private RemovalReason removalReason;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        defineSynchedData();
    }

    protected void defineSynchedData() { }

    /**
     * Does nothing; Minecraft's Entity.tick runs the base tick.
     */
    public void tick() { }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public Level m_9236_() { return level; }
    public EntityType<?> m_6095_() { return type; }
    public UUID m_20148_() { return uuid; }
    public SynchedEntityData m_20088_() { return entityData; }
    public DamageSources m_269291_() { return level.damageSources(); }
    public CompoundTag getPersistentData() { return persistentData; }

    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    /**
     * Uses 0.85 of the height for every type; a Minecraft player's eyes are at 1.62, not 1.8 ×
     * 0.85 = 1.53.
     */
    public double m_20188_() { return position.f_82480_ + type.height() * 0.85; }
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void m_6478_(MoverType type, Vec3 by) { position = position.add(by); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }

    public float m_146908_() { return yRot; }
    public float getXRot() { return xRot; }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** The unit vector the entity looks along, from its rotation in degrees. */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public AABB m_20191_() {
        double w = type.width() / 2;
        return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + type.height(), m_20189_() + w);
    }

    public double m_20280_(Entity other) {
        Vec3 d = position.subtract(other.position);
        return d.f_82479_ * d.f_82479_ + d.f_82480_ * d.f_82480_ + d.f_82481_ * d.f_82481_;
    }

    public boolean isRemoved() { return removalReason != null; }
    public boolean isAlive() { return !isRemoved(); }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_142687_(RemovalReason reason) { removalReason = reason; }
    @Nullable public RemovalReason getRemovalReason() { return removalReason; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Always NEUTRAL and never silent; Minecraft uses the entity's own sound source, such as
        // PLAYERS or HOSTILE, and skips silent entities.
        level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.isEmpty() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), stack);
        level.m_7967_(item);
        return item;
    }

    /**
     * Saves position and motion as six doubles and no rotation or UUID; Minecraft saves Pos,
     * Motion and Rotation lists and the UUID.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("PosX", m_20185_());
        tag.m_128347_("PosY", m_20186_());
        tag.m_128347_("PosZ", m_20189_());
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.put("ForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        m_20256_(new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ")));
        persistentData = tag.getCompound("ForgeData").copy();
        m_7378_(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) { }

    protected void m_7378_(CompoundTag tag) { }
}
