/*
 * Carries a client's step direction as two signed bytes to the server, where handle queues work
 * for the server thread that hands the sending player and the packet to ChargeState.tryStep.
 */
package com.dorvato.network;

import com.dorvato.server.ChargeState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class StepRequestPacket {

    private final byte forward;
    private final byte left;

    public StepRequestPacket(byte forward, byte left) {
        this.forward = forward;
        this.left = left;
    }

    public static void encode(StepRequestPacket msg, FriendlyByteBuf buf) {
        // Write order must match decode's reads: forward, then left.
        buf.writeByte(msg.forward);
        buf.writeByte(msg.left);
    }

    public static StepRequestPacket decode(FriendlyByteBuf buf) {
        return new StepRequestPacket(buf.readByte(), buf.readByte());
    }

    public static void handle(StepRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A null sender drops the request without stepping.
            if (player != null) {
                ChargeState.tryStep(player, msg);
            }
        });
        // Marked handled at once, while the step itself runs later.
        ctx.get().setPacketHandled(true);
    }

    public byte getForward() { return forward; }
    public byte getLeft() { return left; }
}
