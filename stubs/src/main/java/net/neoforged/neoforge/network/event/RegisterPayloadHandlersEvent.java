// Stand-in for the NeoForge loader's RegisterPayloadHandlersEvent (loader not available here).
package net.neoforged.neoforge.network.event;

public class RegisterPayloadHandlersEvent {
}
