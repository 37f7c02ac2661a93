// Stand-in for Minecraft's SharedSuggestionProvider (host not available here).
package net.minecraft.commands;

public class SharedSuggestionProvider {
}
