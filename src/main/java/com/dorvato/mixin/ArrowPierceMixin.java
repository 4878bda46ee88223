package com.dorvato.mixin;

import com.dorvato.server.DamageFloor;
import com.dorvato.server.ModAdvancements;
import com.dorvato.server.ShieldPierce;
import com.dorvato.server.ShieldPierceContext;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wraps {@code AbstractArrow#onHitEntity} in a per-thread pierce window
 * ({@link ShieldPierceContext}) so that damage code running during the hit can
 * tell it is handling a bypass arrow. On the server it also snapshots the
 * target's pre-hit health and, when the damage floor applies, records the
 * expected damage so it can be enforced once the hit has resolved.
 */
@Mixin(AbstractArrow.class)
public abstract class ArrowPierceMixin {

    /**
     * The window is entered on every hit, with null on the client or for ordinary arrows, so the
     * exit at RETURN always has an enter to match.
     */
    @Inject(method = "m_5790_", at = @At("HEAD"))
    private void overshot$enterPierceWindow(EntityHitResult ehr, CallbackInfo ci) {
        AbstractArrow self = (AbstractArrow) (Object) this;
        // Only server-side arrows marked as bypass arrows open an active window.
        boolean active = !self.m_9236_().f_46443_ && ShieldPierce.isBypassArrow(self);
        ShieldPierceContext.enter(active ? self : null);
        // The client stops here; the health snapshot and damage-floor bookkeeping are server-only.
        if (self.m_9236_().f_46443_) return;

        int chargeLevel = ShieldPierce.currentChargeLevel();
        // The floor, and with it the kill settlement, never applies to the arrow's own owner.
        boolean damageFloor = DamageFloor.shouldApply(chargeLevel) && ehr.m_82443_() != self.m_19749_();
        // The arrow itself stands in as the second entity when m_19749_ is null.
        DamageSource source = self.m_269291_().m_269418_(self, self.m_19749_() == null ? self : self.m_19749_());
        // This is computed at HEAD, from the arrow's state before the hit runs.
        float expected = expectedDamageOf(self);

        // Snapshot the target's health before the hit lands.
        if (ehr.m_82443_() instanceof LivingEntity livingHitSnapshot) {
            ModAdvancements.recordPreHitHealth(livingHitSnapshot);
        }

        // Record the expected damage before vanilla applies the hit; the floor
        // itself is enforced on RETURN, after the hit has resolved.
        if (damageFloor) {
            // watch takes any hit entity, living or not, but expected damage is only recorded for
            // living targets.
            DamageFloor.watch(ehr.m_82443_());
            if (ehr.m_82443_() instanceof LivingEntity floorTarget) {
                DamageFloor.recordExpected(floorTarget, source, expected);
            }
        }
    }

    /**
     * Enforces or forgets the damage floor for an active window, and always
     * closes the pierce window.
     */
    @Inject(method = "m_5790_", at = @At("RETURN"))
    private void overshot$exitPierceWindow(EntityHitResult ehr, CallbackInfo ci) {
        try {
            if (ShieldPierceContext.isActive()) {
                // The charge level is read again rather than carried over from HEAD, so its value
                // after the hit decides between enforce and forget.
                int chargeLevel = ShieldPierce.currentChargeLevel();
                if (DamageFloor.shouldApply(chargeLevel)) {
                    DamageFloor.enforce(ehr.m_82443_(), chargeLevel);
                } else {
                    DamageFloor.forget(ehr.m_82443_());
                }
            }
        } finally {
            // Because this is in finally, the window closes even if enforce or forget throws.
            ShieldPierceContext.exit();
        }
    }

    /**
     * Damage an arrow is expected to deal: speed times base damage, rounded up
     * and clamped to the int range, with a critical arrow adding a quarter plus one.
     */
    private static float expectedDamageOf(AbstractArrow arrow) {
        float speed = (float) arrow.m_20184_().m_82553_();
        int baseDamage = Mth.m_14165_(Mth.m_14008_(speed * arrow.m_36789_(), 0.0, Integer.MAX_VALUE));
        // For example, speed 3.0 times m_36789_ 2.0 gives 6, and a critical arrow gives 6 + 6/4
        // (integer division, so 1) + 1 = 8. The clamp turns negative products into 0.
        return arrow.m_36792_() ? baseDamage + baseDamage / 4 + 1 : baseDamage;
    }
}
