package com.dorvato.mixin;

import com.dorvato.OvershotConfig;
import com.dorvato.server.ShieldPierce;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Rewrites what {@link DamageSource#m_269533_} reports depending on the current
 * charge level ({@link ShieldPierce#currentChargeLevel()}), each rewrite gated
 * on its own config level:
 *
 * <ul>
 *   <li>{@code shieldBypassLevel} -- {@code DamageTypeTags.f_276146_} reports {@code true}.</li>
 *   <li>{@code evasionBypassLevel} -- {@code DamageTypeTags.f_268524_} reports {@code false}.</li>
 *   <li>{@code foreignDamageTagBypassLevel} -- every tag outside the
 *       {@code minecraft} namespace reports {@code true}.</li>
 * </ul>
 *
 * <p>Also hides a bypass arrow as the direct entity of a damage source once
 * {@code projectileImmunityBypassLevel} is reached.
 */
@Mixin(DamageSource.class)
public abstract class DamageSourcePierceMixin {

    @Inject(method = "m_269533_", at = @At("HEAD"), cancellable = true)
    private void overshot$rewriteDamageTag(TagKey<DamageType> tag, CallbackInfoReturnable<Boolean> cir) {
        int chargeLevel = ShieldPierce.currentChargeLevel();
        // Tags are compared by identity, so only these exact TagKey constants match.
        if (tag == DamageTypeTags.f_276146_) {
            // Below the threshold the return value is left unset and vanilla's answer stands.
            if (chargeLevel >= OvershotConfig.shieldBypassLevel()) {
                // Bypasses_shield -> treat as if true.
                cir.setReturnValue(true);
            }
        } else if (tag == DamageTypeTags.f_268524_) {
            if (chargeLevel >= OvershotConfig.evasionBypassLevel()) {
                // Is_projectile -> treat as if false.
                cir.setReturnValue(false);
            }
        } else if (chargeLevel >= OvershotConfig.foreignDamageTagBypassLevel()
                && isForeignDamageTypeTag(tag)) {
            // Any non-vanilla damage type tag -> treat as if true.
            cir.setReturnValue(true);
        }
    }

    private static boolean isForeignDamageTypeTag(TagKey<DamageType> tag) {
        // Any namespace other than "minecraft" counts as foreign; for example "othermod:x" is
        // foreign, "minecraft:x" is not.
        return !"minecraft".equals(tag.f_203868_().m_135827_());
    }

    /**
     * Returns {@code null} from {@link DamageSource#m_7640_} when the direct
     * entity is a bypass arrow (see {@link ShieldPierce#isBypassArrow}) and the
     * charge level has reached the configured threshold.
     */
    @Inject(method = "m_7640_", at = @At("RETURN"), cancellable = true)
    private void overshot$hideBypassArrow(CallbackInfoReturnable<Entity> cir) {
        // This runs at RETURN, so it inspects the entity vanilla would report; below the threshold
        // that value is left as it is.
        if (ShieldPierce.currentChargeLevel() < OvershotConfig.projectileImmunityBypassLevel()) return;
        if (ShieldPierce.isBypassArrow(cir.getReturnValue())) {
            // Only m_7640_ is rewritten here; the rest of the source is unchanged.
            cir.setReturnValue(null);
        }
    }
}
