package net.minecraft.world.effect;

/** Stand-in for Minecraft's MobEffectInstance: an effect that runs out after its duration. */
public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
    }

    public MobEffect getEffect() { return effect; }

    /** One tick; false once the effect has run out. */
    public boolean tick() { return --duration > 0; }
}
