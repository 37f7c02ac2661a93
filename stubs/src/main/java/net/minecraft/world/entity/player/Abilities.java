// Stand-in for Minecraft's Abilities (host not available here).
package net.minecraft.world.entity.player;

/** What a player may do; mayBuild is false in adventure and spectator modes. */
public class Abilities {
    public boolean mayBuild = true;
}
