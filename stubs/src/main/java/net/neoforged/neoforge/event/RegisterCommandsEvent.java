// Stand-in for the NeoForge loader's RegisterCommandsEvent (loader not available here).
package net.neoforged.neoforge.event;

public class RegisterCommandsEvent {
}
