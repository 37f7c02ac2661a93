// Stand-in for the NeoForge loader's AnvilUpdateEvent (loader not available here).
package net.neoforged.neoforge.event;

public class AnvilUpdateEvent {
}
