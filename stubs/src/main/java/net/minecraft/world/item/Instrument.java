// Stand-in for Minecraft's Instrument (host not available here).
package net.minecraft.world.item;

public class Instrument {
}
