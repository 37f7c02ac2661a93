// Stand-in for Minecraft's ItemContainerContents (host not available here).
package net.minecraft.world.item.component;

public class ItemContainerContents {
}
