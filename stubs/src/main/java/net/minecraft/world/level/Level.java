// Stand-in for Minecraft's Level (host not available here).
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;

public abstract class Level {
    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    public abstract MinecraftServer getServer();

    public abstract boolean isClientSide();
}
