// Stand-in for Minecraft's BannerBlockEntity (host not available here).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;

/** A placed banner: its base colour and pattern layers. */
public class BannerBlockEntity extends BlockEntity {
    private final DyeColor baseColor;
    private final BannerPatternLayers patterns;

    public BannerBlockEntity(BlockPos pos, DyeColor baseColor, BannerPatternLayers patterns) {
        super(pos);
        this.baseColor = baseColor;
        this.patterns = patterns;
    }

    public DyeColor getBaseColor() {
        return baseColor;
    }

    public BannerPatternLayers getPatterns() {
        return patterns;
    }
}
