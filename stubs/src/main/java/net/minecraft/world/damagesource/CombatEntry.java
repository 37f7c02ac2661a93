// Stand-in for Minecraft's CombatEntry (host not available here).
package net.minecraft.world.damagesource;

public class CombatEntry {
}
