package net.melvevo.ethereal_resonators;

import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.Launcher;

/** A fresh stand-in server with the mod loaded, driven the way the launcher drives it. */
public class TestHost {
    public final Launcher launcher;
    public final MinecraftServer server;

    public TestHost(Path world) throws Exception {
        server = new MinecraftServer(world);
        launcher = new Launcher(server);
        launcher.start();
    }

    public ServerPlayer join(String name, boolean op) {
        return launcher.join(name, op);
    }

    /** The player types the line; gives the texts the player was shown by it. */
    public List<String> type(ServerPlayer player, String line) {
        int from = player.shown.size();
        launcher.command(player, line);
        return texts(player).subList(from, player.shown.size());
    }

    /** The player types each line in turn. */
    public void typeAll(ServerPlayer player, String... lines) {
        for (String line : lines) {
            launcher.command(player, line);
        }
    }

    public void tick(int ticks) {
        launcher.tick(ticks);
    }

    public static List<String> texts(ServerPlayer player) {
        return player.shown.stream().map(s -> s.text().getString()).toList();
    }

    public WorldData data() {
        return WorldData.get(server.overworld());
    }
}
