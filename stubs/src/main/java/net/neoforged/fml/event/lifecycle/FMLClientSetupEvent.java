// Stand-in for the NeoForge loader's FMLClientSetupEvent (loader not available here).
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Client-only setup, fired on the mod bus of a client. */
public class FMLClientSetupEvent extends Event implements IModBusEvent {
}
