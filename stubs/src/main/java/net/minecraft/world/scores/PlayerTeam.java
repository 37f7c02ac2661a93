// Stand-in for Minecraft's PlayerTeam (host not available here).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** A team of a scoreboard: name, display name, colour (RESET until set), members and name tag visibility. */
public class PlayerTeam extends Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component displayName;
    private ChatFormatting color = ChatFormatting.RESET;
    private Visibility nameTagVisibility = Visibility.ALWAYS;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = Component.literal(name);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public String getName() {
        return name;
    }

    public Component getDisplayName() {
        return displayName;
    }

    @Override
    public ChatFormatting getColor() {
        return color;
    }

    /**
     * Only stores the colour; Minecraft's team also calls its scoreboard's onTeamChanged.
     */
    public void setColor(ChatFormatting color) {
        this.color = color;
    }

    @Override
    public Collection<String> getPlayers() {
        return players;
    }

    @Override
    public Visibility getNameTagVisibility() {
        return nameTagVisibility;
    }

    /**
     * Likewise stores without notifying the scoreboard.
     */
    public void setNameTagVisibility(Visibility visibility) {
        this.nameTagVisibility = visibility;
    }

    @Override
    public String toString() {
        return "PlayerTeam{" + name + "}";
    }
}
