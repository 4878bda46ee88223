/*
 * Sets up the mod's single channel, registers the two step packets on it and wraps sending in
 * either direction; register must run before any packet is sent.
 */
package com.dorvato.network;

import com.dorvato.DorvaTo;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworking {
    /**
     * Both acceptance checks compare the remote side's version with this string, so a mismatch
     * rejects the channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation(DorvaTo.MODID, "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids 0 and 1 tag the packet types on the wire and must match on both sides.
        CHANNEL.registerMessage(0, StepRequestPacket.class, StepRequestPacket::encode, StepRequestPacket::decode, StepRequestPacket::handle);
        CHANNEL.registerMessage(1, StepResultPacket.class, StepResultPacket::encode, StepResultPacket::decode, StepResultPacket::handle);
    }

    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }

    public static void sendToPlayer(ServerPlayer player, Object msg) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    private ModNetworking() {}
}
