// Stand-in for Minecraft's EntityRenderState (host not available here).
package net.minecraft.client.renderer.entity.state;

/** What a renderer reads of an entity for one frame. */
public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
}
