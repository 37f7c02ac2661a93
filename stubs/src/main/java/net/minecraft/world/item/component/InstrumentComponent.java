// Stand-in for Minecraft's InstrumentComponent (host not available here).
package net.minecraft.world.item.component;

public class InstrumentComponent {
}
