// Stand-in for Minecraft's ClientInput (host not available here).
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;

/** The local player's movement input; keyPresses holds the keys held this tick. */
public class ClientInput {
    public Input keyPresses = new Input(false, false, false, false, false);
}
