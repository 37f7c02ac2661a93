// Stand-in for the NeoForge loader's BuildCreativeModeTabContentsEvent (loader not available here).
package net.neoforged.neoforge.event;

public class BuildCreativeModeTabContentsEvent {
}
