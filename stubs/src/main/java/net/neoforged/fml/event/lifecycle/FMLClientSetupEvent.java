// Stand-in for the NeoForge loader's FMLClientSetupEvent (loader not available here).
package net.neoforged.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
