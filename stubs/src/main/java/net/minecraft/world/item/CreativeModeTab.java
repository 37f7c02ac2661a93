// Stand-in for Minecraft's CreativeModeTab (host not available here).
package net.minecraft.world.item;

/** A tab of the creative inventory; tabs are named by their ResourceKey in CreativeModeTabs. */
public class CreativeModeTab {
}
