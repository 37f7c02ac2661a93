package net.melvevo.ethereal_resonators.network;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Helper used by client-only code to notify the server that an action
 * was denied on the client. Encapsulates throttling so
 * only side-only code needs to reference client classes.
 *
 * <p>This class must only reference client-only classes and therefore must only be called from
 * client classes.
 */
public final class ClientDenialNotifier {

    /**
     * Holds the last send time per key. Keys are only ever added, so the map grows with the number
     * of distinct keys.
     */
    private static final Map<String, Long> lastSentAt = new HashMap<>();
    private static final long MIN_INTERVAL_MS = 500L;

    public static void notifyServer(String translationKey) {
        long now = System.currentTimeMillis();
        long last = lastSentAt.getOrDefault(translationKey, 0L);
        // Repeats of the same key within 500 ms are dropped. The first send always passes because
        // the default time is 0.
        if (now - last < MIN_INTERVAL_MS) return;
        lastSentAt.put(translationKey, now);

        ClientPacketDistributor.sendToServer(new ClientDeniedActionPacket(translationKey));
    }
}
