// Stand-in for Minecraft's RandomSource (host not available here).
package net.minecraft.util;

import java.util.Random;

/** A source of random numbers; backed by java.util.Random. */
public interface RandomSource {
    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    void setSeed(long seed);

    static RandomSource create() {
        return create(new Random().nextLong());
    }

    /**
     * Backed by java.util.Random here; vanilla returns its own LegacyRandomSource and offers more
     * methods, such as nextGaussian and fork.
     */
    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public long nextLong() {
                return random.nextLong();
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }

            @Override
            public boolean nextBoolean() {
                return random.nextBoolean();
            }

            @Override
            public void setSeed(long seed) {
                random.setSeed(seed);
            }
        };
    }
}
