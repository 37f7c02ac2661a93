// Stand-in for Minecraft's MerchantOffer (host not available here).
package net.minecraft.world.item.trading;

public class MerchantOffer {
}
