// Stand-in for the NeoForge loader's PayloadRegistrar (loader not available here).
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers payload types with their codec and handlers, for one protocol version. */
public class PayloadRegistrar {
    /** One registered payload type; a handler is null for a direction the type is not sent in. */
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, String version,
                                                              HandlerThread thread, StreamCodec<? super ByteBuf, T> codec,
                                                              IPayloadHandler<T> clientHandler,
                                                              IPayloadHandler<T> serverHandler) {
    }

    private static final Map<Identifier, Registration<?>> REGISTRATIONS = new LinkedHashMap<>();

    private final String version;
    private final HandlerThread thread;

    public PayloadRegistrar(String version) {
        this(version, HandlerThread.MAIN);
    }

    private PayloadRegistrar(String version, HandlerThread thread) {
        this.version = version;
        this.thread = thread;
    }

    public PayloadRegistrar executesOn(HandlerThread thread) {
        return new PayloadRegistrar(version, thread);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
                                                                         StreamCodec<? super ByteBuf, T> codec,
                                                                         IPayloadHandler<T> handler) {
        return register(type, codec, null, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
                                                                         StreamCodec<? super ByteBuf, T> codec,
                                                                         IPayloadHandler<T> handler) {
        return register(type, codec, handler, null);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type,
                                                                              StreamCodec<? super ByteBuf, T> codec,
                                                                              IPayloadHandler<T> clientHandler,
                                                                              IPayloadHandler<T> serverHandler) {
        return register(type, codec, clientHandler, serverHandler);
    }

    private <T extends CustomPacketPayload> PayloadRegistrar register(CustomPacketPayload.Type<T> type,
                                                                      StreamCodec<? super ByteBuf, T> codec,
                                                                      IPayloadHandler<T> clientHandler,
                                                                      IPayloadHandler<T> serverHandler) {
        synchronized (REGISTRATIONS) {
            // A later registration of the same id (a host started again in one JVM) replaces the earlier one.
            REGISTRATIONS.put(type.id(), new Registration<>(type, version, thread, codec, clientHandler, serverHandler));
        }
        return this;
    }

    public static Registration<?> getRegistration(Identifier id) {
        synchronized (REGISTRATIONS) {
            return REGISTRATIONS.get(id);
        }
    }

    /** Why connections were closed by payload handlers (context.disconnect), in order. */
    public static final List<Component> DISCONNECTS = Collections.synchronizedList(new ArrayList<>());

    /**
     * Hands a received payload to its handler on the receiving side (the client handler when toClient), with the
     * receiving player as the context's player; work the handler queues runs at once.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(T payload, Player receiver, boolean toClient) {
        Registration<T> registration = (Registration<T>) getRegistration(payload.type().id());
        IPayloadHandler<T> handler = toClient ? registration.clientHandler() : registration.serverHandler();
        if (handler == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not sent to the " + (toClient ? "client" : "server"));
        }
        // The handler runs on the calling thread whatever HandlerThread was registered; NeoForge
        // calls handlers registered for MAIN on the game's main thread.
        handler.handle(payload, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                try {
                    task.run();
                    return CompletableFuture.completedFuture(null);
                } catch (RuntimeException e) {
                    return CompletableFuture.failedFuture(e);
                }
            }

            @Override
            public void disconnect(Component reason) {
                // This stub only records the reason; NeoForge's context closes the connection with
                // it.
                DISCONNECTS.add(reason);
            }
        });
    }

    /** Writes the payload with its registered codec and reads it back, as sending it over the wire would. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> T writeAndRead(T payload) {
        Registration<T> registration = (Registration<T>) getRegistration(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload type not registered: " + payload.type().id());
        }
        ByteBuf buffer = Unpooled.buffer();
        try {
            registration.codec().encode(buffer, payload);
            T copy = registration.codec().decode(buffer);
            if (buffer.isReadable()) {
                throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
            }
            return copy;
        } finally {
            buffer.release();
        }
    }
}
