// Stand-in for Minecraft's GossipType (host not available here).
package net.minecraft.world.entity.ai.gossip;

/** A kind of gossip villagers keep about someone: its cap and how much of it fades each day. */
public enum GossipType {
    MAJOR_NEGATIVE(100, 10),
    MINOR_NEGATIVE(200, 20),
    MINOR_POSITIVE(200, 1),
    MAJOR_POSITIVE(100, 0),
    TRADING(25, 2);

    public int max;
    public int decayPerDay;

    GossipType(int max, int decayPerDay) {
        this.max = max;
        this.decayPerDay = decayPerDay;
    }
}
