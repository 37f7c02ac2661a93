// Stand-in for Minecraft's BannerItem (host not available here).
package net.minecraft.world.item;

/** A banner item of one base colour. */
public class BannerItem extends Item {
    private final DyeColor color;

    public BannerItem(DyeColor color, Properties properties) {
        super(properties);
        this.color = color;
    }

    public DyeColor getColor() {
        return color;
    }
}
