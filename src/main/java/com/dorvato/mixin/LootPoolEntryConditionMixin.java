/*
 * Hooks loot pool entries so that, while LootBypass reports an active bypass, the entry check
 * m_79639_ is cancelled at its head with a passing result.
 */
package com.dorvato.mixin;

import com.dorvato.server.LootBypass;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LootPoolEntryContainer.class)
public abstract class LootPoolEntryConditionMixin {

    /** Treats every entry's conditions as passed while a loot bypass is active. */
    @Inject(method = "m_79639_", at = @At("HEAD"), cancellable = true)
    private void overshot$bypassEntryCondition(LootContext context, CallbackInfoReturnable<Boolean> cir) {
        // With no active bypass the injection does nothing and vanilla evaluates the conditions
        // normally.
        if (LootBypass.isActive()) cir.setReturnValue(true);
    }
}
