// Stand-in for Minecraft's CameraRenderState (host not available here).
package net.minecraft.client.renderer.state;

public class CameraRenderState {
}
