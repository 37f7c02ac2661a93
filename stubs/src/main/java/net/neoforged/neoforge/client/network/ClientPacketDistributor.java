// Stand-in for the NeoForge loader's ClientPacketDistributor (loader not available here).
package net.neoforged.neoforge.client.network;

public class ClientPacketDistributor {
}
