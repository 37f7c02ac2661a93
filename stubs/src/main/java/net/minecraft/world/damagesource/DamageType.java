// Stand-in for Minecraft's DamageType (host not available here).
package net.minecraft.world.damagesource;

/** A kind of damage; msgId names it in death messages. */
public record DamageType(String msgId) {
}
