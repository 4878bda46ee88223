package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's AbstractArrow: base damage, critical flag, knockback and pickup. */
public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean crit;
    private int knockback;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    public void m_36781_(double damage) { baseDamage = damage; }
    public double m_36789_() { return baseDamage; }
    public void setCritArrow(boolean crit) { this.crit = crit; }
    public boolean m_36792_() { return crit; }
    public void m_36735_(int knockback) { this.knockback = knockback; }
    public int m_150123_() { return knockback; }

    /** Damage is speed times base damage rounded up, plus a random critical bonus. */
    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        Vec3 v = m_20184_();
        int damage = Mth.m_14165_(Mth.m_14008_(v.m_82553_() * baseDamage, 0.0, Integer.MAX_VALUE));
        if (crit) damage = (int) Math.min(m_9236_().f_46441_.m_188503_(damage / 2 + 2) + (long) damage, Integer.MAX_VALUE);
        Entity owner = m_19749_();
        DamageSource source = m_269291_().m_269418_(this, owner == null ? this : owner);
        // No knockback, fire or piercing on a hit, all of which Minecraft applies.
        if (target.m_6469_(source, damage)) {
            if (target.m_6095_() != EntityType.ENDERMAN) m_146870_();
        } else {
            // Minecraft also turns the arrow around and removes it once it is nearly still.
            m_20256_(v.m_82490_(-0.1));
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.m_128405_("pickup", f_36705_.ordinal());
        tag.m_128347_("damage", baseDamage);
        tag.m_128379_("crit", crit);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Unlike Minecraft, which maps an unknown ordinal to DISALLOWED, an out-of-range value
        // throws here.
        f_36705_ = Pickup.values()[tag.m_128451_("pickup")];
        baseDamage = tag.m_128441_("damage") ? tag.m_128459_("damage") : 2.0;
        crit = tag.m_128471_("crit");
    }
}
