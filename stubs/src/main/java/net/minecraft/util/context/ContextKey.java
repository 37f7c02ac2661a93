// Stand-in for Minecraft's ContextKey (host not available here).
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public record ContextKey<T>(Identifier name) {
}
