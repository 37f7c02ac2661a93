// Stand-in for Minecraft's Minecraft (host not available here).
package net.minecraft.client;

public class Minecraft {
}
