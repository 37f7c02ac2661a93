// Stand-in for Minecraft's GossipType (host not available here).
package net.minecraft.world.entity.ai.gossip;

public class GossipType {
}
