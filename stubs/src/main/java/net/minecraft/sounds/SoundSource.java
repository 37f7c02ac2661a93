// Stand-in for Minecraft's SoundSource (host not available here).
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    BLOCKS,
    NEUTRAL
}
