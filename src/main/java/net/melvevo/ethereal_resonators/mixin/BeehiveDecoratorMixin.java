/*
 * Replaces how tree generation places bee nests. The handler cancels the original place method and
 * runs its own version. It rolls against twice the shadowed probability and picks a height from
 * the leaves or the logs. It then gathers the blocks beside trunk logs at that height. It sets a
 * south-facing nest holding two or three bees on the first shuffled spot that is air and has air
 * in front of it.
 */
package net.melvevo.ethereal_resonators.mixin;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.treedecorators.BeehiveDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BeehiveDecorator.class)
public abstract class BeehiveDecoratorMixin {

    // The Hive's facing value. The Hive will be placed on a block to face toward the south.
    private static final Direction WORLDGEN_FACING = Direction.SOUTH;
    /**
     * Shadowed from BeehiveDecorator, so the handler reads the chance configured on this decorator
     * instance.
     */
    @Shadow
    private float probability;
    // Horizontal directions except the one opposite the Hive's facing,
    // so a Hive placed beside a Trunk block never faces into that Trunk.
    private static final Direction[] SPAWN_DIRECTIONS = Direction.Plane.HORIZONTAL.stream()
            .filter(direction -> direction != WORLDGEN_FACING.getOpposite()).toArray(Direction[]::new);

    // Replaces the vanilla placement with one that uses twice the configured probability
    @Inject(method = "place", at = @At("HEAD"), cancellable = true, remap = false)
    private void modifyBeeNestChance(TreeDecorator.Context pContext, CallbackInfo ci) {
        // Cancelled up front, so the original body never runs. Each early return below ends
        // placement without a nest.
        ci.cancel();
        List<BlockPos> logs = pContext.logs();
        if (logs.isEmpty()) {
            return;
        }
        RandomSource random = pContext.random();
        // With a probability of 0.05, the roll passes only when nextFloat() < 0.1. A probability
        // of 0.5 or more always passes, because nextFloat() is below 1.
        if (random.nextFloat() >= probability * 2.0F) {
            return;
        }
        List<BlockPos> leaves = pContext.leaves();
        // With leaves, the nest goes one block below the first leaf but at least one block above
        // the first log. For example, a first leaf at y 70 and logs from y 64 give max(69, 65) =
        // 69. Without leaves, the nest goes 1 to 3 blocks above the first log, capped at the
        // height of the last log.
        int y = !leaves.isEmpty() ? Math.max(leaves.getFirst().getY() - 1, logs.getFirst().getY() + 1)
                : Math.min(logs.getFirst().getY() + 1 + random.nextInt(3), logs.getLast().getY());
        // Each log at height y contributes its neighbours in the three SPAWN_DIRECTIONS. Logs at
        // other heights add nothing.
        List<BlockPos> candidates = logs.stream().filter(p -> p.getY() == y)
                .flatMap(p -> Stream.of(SPAWN_DIRECTIONS).map(p::relative)).collect(Collectors.toList());
        if (candidates.isEmpty()) {
            return;
        }
        Util.shuffle(candidates, random);
        // A spot qualifies only if it and the block south of it are both air, so the nest's front
        // is open. If no spot qualifies, nothing is placed.
        candidates.stream().filter(p -> pContext.isAir(p) && pContext.isAir(p.relative(WORLDGEN_FACING))).findFirst()
                .ifPresent(pos -> {
                    pContext.setBlock(pos,
                            Blocks.BEE_NEST.defaultBlockState().setValue(BeehiveBlock.FACING, WORLDGEN_FACING));
                    pContext.level().getBlockEntity(pos, BlockEntityType.BEEHIVE).ifPresent(hive -> {
                        // count is 2 or 3. Each bee gets a random value from 0 to 598, which is
                        // passed to Occupant.create.
                        int count = 2 + random.nextInt(2);
                        for (int k = 0; k < count; k++) {
                            hive.storeBee(BeehiveBlockEntity.Occupant.create(random.nextInt(599)));
                        }
                    });
                });
    }

}
