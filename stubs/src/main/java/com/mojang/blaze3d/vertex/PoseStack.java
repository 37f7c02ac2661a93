// Stand-in for Minecraft's renderer PoseStack (host not available here).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** A stack of poses; here a pose is only its scale on each axis. */
public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] {1f, 1f, 1f});
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void scale(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] *= x;
        pose[1] *= y;
        pose[2] *= z;
    }

    /** The current scale as {x, y, z}. */
    public float[] last() {
        return poses.peek().clone();
    }
}
