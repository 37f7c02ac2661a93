// Stand-in for Minecraft's ShieldItem (host not available here).
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        super(properties);
    }
}
