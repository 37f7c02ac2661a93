// Stand-in for Minecraft's DamageTypeTags (host not available here).
package net.minecraft.tags;

public class DamageTypeTags {
}
