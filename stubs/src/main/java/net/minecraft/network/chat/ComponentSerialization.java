// Stand-in for Minecraft's ComponentSerialization (host not available here).
package net.minecraft.network.chat;

public class ComponentSerialization {
}
