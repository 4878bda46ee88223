package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Forge's NetworkEvent: only its Context, as packet handlers see it. */
public class NetworkEvent {
    public static class Context {
        @Nullable private final ServerPlayer sender;
        private final Executor receiver;

        public Context(@Nullable ServerPlayer sender, Executor receiver) {
            this.sender = sender;
            this.receiver = receiver;
        }

        /** The client's player, for a packet the server receives; null on the client. */
        @Nullable
        public ServerPlayer getSender() { return sender; }

        /** Runs the work on the receiving side at its next tick. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            return CompletableFuture.runAsync(work, receiver);
        }

        public void setPacketHandled(boolean handled) { }
    }
}
