package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's LocalPlayer: the client's player, whose input aiStep reads each tick. */
public class LocalPlayer extends Player {
    public final Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    public boolean m_108635_() {
        return f_108618_.shiftKeyDown;
    }

    @Override
    public void tick() {
        super.tick();
        m_8107_();
    }

    /** Reads the input, then slows it while an item is in use, as vanilla does. */
    public void m_8107_() {
        f_108618_.tick(this.m_108635_(), 0.3F);
        if (m_6117_()) {
            f_108618_.f_108566_ *= 0.2F;
            f_108618_.f_108567_ *= 0.2F;
        }
    }
}
