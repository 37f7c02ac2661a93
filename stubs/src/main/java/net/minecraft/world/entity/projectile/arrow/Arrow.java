// Stand-in for Minecraft's Arrow (host not available here).
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** An arrow; the stack it was shot from (e.g. a tipped arrow) is what it gives back when picked up. */
public class Arrow extends Projectile {
    private ItemStack pickupItemStack = new ItemStack(Items.ARROW);

    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public ItemStack getPickupItemStackOrigin() {
        return pickupItemStack;
    }
}
