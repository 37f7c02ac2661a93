// Stand-in for Minecraft's SoundEvents (host not available here).
package net.minecraft.sounds;

public class SoundEvents {
}
