// Stand-in for the NeoForge loader's IModBusEvent (loader not available here).
package net.neoforged.fml.event;

/** Marks the events that go to a mod's own bus rather than NeoForge.EVENT_BUS. */
public interface IModBusEvent {
}
