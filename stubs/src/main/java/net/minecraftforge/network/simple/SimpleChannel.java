package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Stand-in for Forge's SimpleChannel between the one client and the server of this game: each
 * packet is written to bytes with its discriminator, read back on the other side and handed to
 * its handler there.
 */
public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { }

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    @Nullable private ServerPlayer player;
    private Executor server;
    private Executor client;

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    public String getVersion() { return version.get(); }

    /**
     * Joins the client, whose channel reports peerVersion, as player; false (and no connection)
     * when either side does not accept the other's version.
     */
    public boolean connect(ServerPlayer player, String peerVersion, Executor server, Executor client) {
        boolean accepted = serverAccepts.test(peerVersion) && clientAccepts.test(version.get());
        this.player = accepted ? player : null;
        this.server = server;
        this.client = client;
        return accepted;
    }

    public void sendToServer(Object message) {
        if (player == null) throw new IllegalStateException("Channel " + name + " is not connected");
        deliver(message, player, server);
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        // A target other than the connected player is dropped silently, where Forge sends the
        // packet to that player's connection.
        if (player == null || target.target() != player) return;
        deliver(message, null, client);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, @Nullable ServerPlayer sender, Executor receiver) {
        // The packet is encoded and decoded within this one call, and its handler runs at once on
        // the sending thread; Forge's channel sends the bytes over the connection and calls the
        // handler on the receiver's network thread.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        Message<M> out = (Message<M>) byType.get(message.getClass());
        buf.writeByte(out.index());
        out.encoder().accept(message, buf);
        Message<Object> in = (Message<Object>) byIndex.get((int) buf.readByte());
        Object decoded = in.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender, receiver);
        in.handler().accept(decoded, () -> context);
    }
}
