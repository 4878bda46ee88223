package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

/**
 * Stand-in for Minecraft's Projectile: each tick it finds the living entity its path crosses,
 * posts ProjectileImpactEvent, hits it unless canceled, then moves with gravity and drag. It can
 * hit its owner once it has left the owner's box.
 */
public abstract class Projectile extends Entity {
    @Nullable private Entity owner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(@Nullable Entity owner) { this.owner = owner; }
    @Nullable public Entity m_19749_() { return owner; }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float velocity) {
        setRot(yRot, xRot);
        // No random spread and no shooter motion are added, though Minecraft adds both.
        m_20256_(m_20154_().m_82490_(velocity));
    }

    @Override
    public void tick() {
        if (!leftOwner) leftOwner = owner == null || !owner.m_20191_().intersects(m_20191_());
        // Blocks and water are never checked, unlike Minecraft, where a block stops the arrow and
        // water slows it more.
        Vec3 from = m_20182_(), to = from.add(m_20184_());
        Entity hit = null;
        for (Entity e : m_9236_().m_142646_().m_142273_()) {
            if (e == this || !(e instanceof LivingEntity) || !e.isAlive() || (e == owner && !leftOwner)) continue;
            if (!e.m_20191_().m_82400_(0.3).clip(from, to)) continue;
            if (hit == null || e.m_20280_(this) < hit.m_20280_(this)) hit = e;
        }
        if (hit != null) {
            EntityHitResult result = new EntityHitResult(hit);
            if (!MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, result))) m_5790_(result);
        }
        if (isRemoved()) return;
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        m_20256_(v.m_82490_(0.99).add(0, -0.05, 0));
    }

    protected void m_5790_(EntityHitResult hit) { }
}
