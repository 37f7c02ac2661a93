// Stand-in for Minecraft's Boat (host not available here).
package net.minecraft.world.entity.vehicle.boat;

public class Boat {
}
