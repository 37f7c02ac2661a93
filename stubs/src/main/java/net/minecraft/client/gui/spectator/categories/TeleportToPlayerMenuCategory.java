// Stand-in for Minecraft's TeleportToPlayerMenuCategory (host not available here).
package net.minecraft.client.gui.spectator.categories;

public class TeleportToPlayerMenuCategory {
}
