/*
 * Returns a step outcome from server to client: success, the tick its cooldown ends, a step bonus
 * and an X/Z direction. handle queues the packet for ClientChargeState.onStepResult on the client
 * thread, and each field travels in one fixed order.
 */
package com.dorvato.network;

import com.dorvato.client.ClientChargeState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class StepResultPacket {

    private final boolean success;
    private final long cooldownEndTick;
    private final int stepBonus;
    private final float dirX;
    private final float dirZ;

    public StepResultPacket(boolean success, long cooldownEndTick, int stepBonus) {
        // Fills the direction with zeros for results that send none.
        this(success, cooldownEndTick, stepBonus, 0f, 0f);
    }

    public StepResultPacket(boolean success, long cooldownEndTick, int stepBonus, float dirX, float dirZ) {
        this.success = success;
        this.cooldownEndTick = cooldownEndTick;
        this.stepBonus = stepBonus;
        this.dirX = dirX;
        this.dirZ = dirZ;
    }

    public static void encode(StepResultPacket msg, FriendlyByteBuf buf) {
        // decode reads in exactly this order; moving or adding a field on one side alone misreads
        // every field after it.
        buf.writeBoolean(msg.success);
        buf.writeLong(msg.cooldownEndTick);
        buf.m_130130_(msg.stepBonus);
        buf.writeFloat(msg.dirX);
        buf.writeFloat(msg.dirZ);
    }

    public static StepResultPacket decode(FriendlyByteBuf buf) {
        return new StepResultPacket(
            buf.readBoolean(),
            buf.readLong(),
            buf.m_130242_(),
            buf.readFloat(),
            buf.readFloat()
        );
    }

    public static void handle(StepResultPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientChargeState.onStepResult(msg));
        // Marked handled at once, while the client update runs later from the queue.
        ctx.get().setPacketHandled(true);
    }

    public boolean isSuccess() { return success; }
    public long getCooldownEndTick() { return cooldownEndTick; }
    public int getStepBonus() { return stepBonus; }
    public float getDirX() { return dirX; }
    public float getDirZ() { return dirZ; }
}
