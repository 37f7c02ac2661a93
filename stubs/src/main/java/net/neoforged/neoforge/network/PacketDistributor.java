// Stand-in for the NeoForge loader's PacketDistributor (loader not available here).
package net.neoforged.neoforge.network;

public class PacketDistributor {
}
