// Stand-in for Minecraft's UseOnContext (host not available here).
package net.minecraft.world.item.context;

public class UseOnContext {
}
