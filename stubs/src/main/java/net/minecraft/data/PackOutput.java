// Stand-in for Minecraft's PackOutput (host not available here).
package net.minecraft.data;

import java.nio.file.Path;

public record PackOutput(Path outputFolder) {
}
