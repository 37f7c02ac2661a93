// Stand-in for Minecraft's GossipContainer (host not available here).
package net.minecraft.world.entity.ai.gossip;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** A villager's gossip values per person and kind, each capped at the kind's max. */
public class GossipContainer {
    private final Map<UUID, Map<GossipType, Integer>> gossips = new HashMap<>();

    public void add(UUID target, GossipType type, int amount) {
        Map<GossipType, Integer> values = gossips.computeIfAbsent(target, t -> new EnumMap<>(GossipType.class));
        values.put(type, Math.min(values.getOrDefault(type, 0) + amount, type.max));
    }
}
