// Stand-in for Minecraft's LocalPlayer (host not available here).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** The player of this client (no screen here, so messages are not shown). */
public class LocalPlayer extends Player {
    /** The movement keys the player holds. */
    public ClientInput input = new ClientInput();
    private final GameProfile profile;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level);
        this.profile = profile;
        setUUID(profile.id());
    }

    @Override
    public GameProfile getGameProfile() {
        return profile;
    }

    @Override
    public String getScoreboardName() {
        return profile.name();
    }

    @Override
    public void displayClientMessage(Component message, boolean overlay) {
    }
}
