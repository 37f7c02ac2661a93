// Stand-in for the NeoForge loader's NeoForge (loader not available here).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

/** Holds the game bus: every event that is not a mod-bus event is posted here. */
public class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
