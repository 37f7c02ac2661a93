// Stand-in for the NeoForge loader's FMLCommonSetupEvent (loader not available here).
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent {
}
