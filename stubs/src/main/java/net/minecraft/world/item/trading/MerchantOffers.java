// Stand-in for Minecraft's MerchantOffers (host not available here).
package net.minecraft.world.item.trading;

public class MerchantOffers {
}
