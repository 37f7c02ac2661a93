// Stand-in for the NeoForge loader's IPayloadContext (loader not available here).
package net.neoforged.neoforge.network.handling;

public class IPayloadContext {
}
