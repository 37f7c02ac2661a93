// Stand-in for Minecraft's PlayerInfo (host not available here).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

/** A client's entry for one player in the player list. */
public class PlayerInfo {
    private final GameProfile profile;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }
}
