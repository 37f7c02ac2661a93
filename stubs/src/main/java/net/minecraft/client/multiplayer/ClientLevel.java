// Stand-in for Minecraft's ClientLevel (host not available here).
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
