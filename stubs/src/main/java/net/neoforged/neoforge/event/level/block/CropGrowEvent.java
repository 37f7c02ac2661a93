// Stand-in for the NeoForge loader's CropGrowEvent (loader not available here).
package net.neoforged.neoforge.event.level.block;

public class CropGrowEvent {
}
