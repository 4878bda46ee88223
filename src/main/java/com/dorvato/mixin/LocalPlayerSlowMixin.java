package com.dorvato.mixin;

import com.dorvato.ModAttributes;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Softens the item-use movement slowdown ({@code LocalPlayer#m_8107_}'s 0.2×
 * input multiplier and {@code m_108635_()}'s slow-movement check) according to the
 * {@link com.dorvato.ModAttributes#CHARGE_SLOW_RESISTANCE} attribute, but only
 * while the player is using an item.
 */
@Mixin(LocalPlayer.class)
public abstract class LocalPlayerSlowMixin {

    /**
     * With no ordinal given, every 0.2f literal in m_8107_ is replaced.
     */
    @ModifyConstant(method = "m_8107_", constant = @Constant(floatValue = 0.2f))
    private float overshot$slowScale(float original) {
        LocalPlayer self = (LocalPlayer) (Object) this;
        // Outside item use, the literal is returned unchanged.
        if (!self.m_6117_()) return original;
        double resist = self.m_21133_(ModAttributes.CHARGE_SLOW_RESISTANCE.get());
        // Zero or negative resistance keeps vanilla's 0.2. For example, resist 0.5 gives 0.2 + 0.4
        // = 0.6.
        if (resist <= 0.0) return original;
        // resist>=1 zeroes the slowdown entirely (0.2 + 0.8*1 = 1.0x full speed)
        // instead of capping at some fixed mitigation fraction; smaller values
        // still scale linearly toward it between 0.2 and 1.0.
        return (float) (0.2 + 0.8 * Math.min(1.0, resist));
    }

    /** Skips the slow-movement check while using an item with full resistance. */
    @Redirect(
            method = "m_8107_",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;m_108635_()Z"))
    private boolean overshot$skipSlowDown(LocalPlayer self) {
        // Only full resistance (>= 1.0) skips the check; partial resistance is handled by the
        // scaled constant above.
        if (self.m_21133_(ModAttributes.CHARGE_SLOW_RESISTANCE.get()) >= 1.0 && self.m_6117_()) return false;
        return self.m_108635_();
    }
}
