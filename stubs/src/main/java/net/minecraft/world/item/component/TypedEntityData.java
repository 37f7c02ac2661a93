// Stand-in for Minecraft's TypedEntityData (host not available here).
package net.minecraft.world.item.component;

public class TypedEntityData {
}
