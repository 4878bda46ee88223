package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffects. */
public final class MobEffects {
    public static final MobEffect f_19619_ = new MobEffect();

    private MobEffects() { }
}
