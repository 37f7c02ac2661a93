// Stand-in for Minecraft's ChestBoat (host not available here).
package net.minecraft.world.entity.vehicle.boat;

public class ChestBoat {
}
