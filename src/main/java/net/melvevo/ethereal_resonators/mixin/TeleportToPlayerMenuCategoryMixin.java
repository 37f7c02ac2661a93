/*
 * Limits which players the spectator teleport menu lists on the client. The stream call in the
 * menu's constructor is redirected and filtered. If the local player's IS_SPECTATOR attachment is
 * true, every player is shown. Otherwise only players on the local player's scoreboard team
 * remain, and a local player with no team sees an empty list.
 */
package net.melvevo.ethereal_resonators.mixin;

import java.util.Collection;
import java.util.stream.Stream;

import net.melvevo.ethereal_resonators.DataAttachments;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.spectator.categories.TeleportToPlayerMenuCategory;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(TeleportToPlayerMenuCategory.class)
public class TeleportToPlayerMenuCategoryMixin {
    @Redirect(
            method = "<init>(Ljava/util/Collection;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/util/Collection;stream()Ljava/util/stream/Stream;",
                    remap = false
            )
    )
    private Stream<?> filterToSameTeam(Collection<?> players) {
        Minecraft mc = Minecraft.getInstance();

        // Before a world is loaded there is no player or scoreboard to check, so the collection
        // passes through unfiltered.
        if (mc.player == null || mc.level == null) {
            return players.stream(); // fallback
        }

        boolean isSpectator = mc.player.getData(DataAttachments.IS_SPECTATOR.get());
        // If the player is a spectator, show all players
        if (isSpectator) {
            return players.stream();
        }

        Scoreboard scoreboard = mc.level.getScoreboard();
        PlayerTeam myTeam = scoreboard.getPlayersTeam(mc.player.getScoreboardName());
        if (myTeam == null) {
            return Stream.empty(); // not on a team: show nothing
        }

        return players.stream()
                .filter(obj -> {
                    if (obj instanceof PlayerInfo playerInfo) {
                        // Teams are looked up by profile name. An entry is dropped if it is not a
                        // PlayerInfo, if its player has no team, or if its player is on a
                        // different team.
                        PlayerTeam theirTeam = scoreboard.getPlayersTeam(playerInfo.getProfile().name());
                        return myTeam.equals(theirTeam);
                    }
                    return false;
                });
    }
}
