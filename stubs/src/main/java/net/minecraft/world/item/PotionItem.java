// Stand-in for Minecraft's PotionItem (host not available here).
package net.minecraft.world.item;

/** An item that carries a potion (drinkable, splash or lingering). */
public class PotionItem extends Item {
    public PotionItem(Properties properties) {
        super(properties);
    }
}
