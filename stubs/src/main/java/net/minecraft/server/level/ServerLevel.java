package net.minecraft.server.level;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's ServerLevel: a played sound is sent to every player but the one left out. */
public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        super.m_6263_(except, x, y, z, sound, source, volume, pitch);
        // Reaches every online player at any distance; Minecraft reaches only players in range in
        // the same dimension.
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            if (p != except) p.heard.add(sounds.get(sounds.size() - 1));
        }
    }
}
