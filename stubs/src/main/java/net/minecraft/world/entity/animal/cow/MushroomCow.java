// Stand-in for Minecraft's MushroomCow (host not available here).
package net.minecraft.world.entity.animal.cow;

public class MushroomCow {
}
