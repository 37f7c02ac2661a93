// Stand-in for Minecraft's Util (host not available here).
package net.minecraft.util;

import java.util.Collections;
import java.util.List;

public class Util {
    /** Shuffles the list in place (Fisher-Yates) with the random source. */
    public static <T> void shuffle(List<T> list, RandomSource random) {
        for (int i = list.size() - 1; i > 0; i--) {
            Collections.swap(list, i, random.nextInt(i + 1));
        }
    }
}
