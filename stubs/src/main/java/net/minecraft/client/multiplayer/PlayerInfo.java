// Stand-in for Minecraft's PlayerInfo (host not available here).
package net.minecraft.client.multiplayer;

public class PlayerInfo {
}
