// Stand-in for Minecraft's SubmitNodeCollector (host not available here).
package net.minecraft.client.renderer;

public class SubmitNodeCollector {
}
