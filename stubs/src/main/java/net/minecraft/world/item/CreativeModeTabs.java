// Stand-in for Minecraft's CreativeModeTabs (host not available here).
package net.minecraft.world.item;

public class CreativeModeTabs {
}
