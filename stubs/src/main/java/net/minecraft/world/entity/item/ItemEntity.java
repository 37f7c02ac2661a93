// Stand-in for Minecraft's ItemEntity (host not available here).
package net.minecraft.world.entity.item;

public class ItemEntity {
}
