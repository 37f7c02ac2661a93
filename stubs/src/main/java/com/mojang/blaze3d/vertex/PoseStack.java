// Stand-in for Minecraft's renderer PoseStack (host not available here).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
