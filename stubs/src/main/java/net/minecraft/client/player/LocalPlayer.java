// Stand-in for Minecraft's LocalPlayer (host not available here).
package net.minecraft.client.player;

public class LocalPlayer {
}
