package standin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

/** Stand-in for the mod loader's part: the Mixin service bootstrap naming {@link MixinService}. */
public final class MixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override public String getName() { return "standin"; }
    @Override public String getServiceClassName() { return "standin.MixinService"; }
    @Override public void bootstrap() { }
}
