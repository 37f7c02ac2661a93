// Stand-in for the NeoForge loader's EventBusSubscriber (loader not available here).
package net.neoforged.fml.common;

public class EventBusSubscriber {
}
