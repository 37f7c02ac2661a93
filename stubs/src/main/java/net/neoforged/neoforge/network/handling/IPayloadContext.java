// Stand-in for the NeoForge loader's IPayloadContext (loader not available here).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** What a payload handler knows of the connection the payload came over. */
public interface IPayloadContext {
    /** The player on the other end on the server, the local player on a client. */
    Player player();

    /** Runs the task on the main thread; the future completes when it has run. */
    CompletableFuture<Void> enqueueWork(Runnable task);

    void disconnect(Component reason);
}
