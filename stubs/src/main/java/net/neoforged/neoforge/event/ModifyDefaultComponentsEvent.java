// Stand-in for the NeoForge loader's ModifyDefaultComponentsEvent (loader not available here).
package net.neoforged.neoforge.event;

public class ModifyDefaultComponentsEvent {
}
