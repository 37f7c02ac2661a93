// Stand-in for Minecraft's Team (host not available here).
package net.minecraft.world.scores;

import java.util.Collection;

import net.minecraft.ChatFormatting;

/** A scoreboard team as players and entities see it. */
public abstract class Team {
    public abstract String getName();

    public abstract ChatFormatting getColor();

    /** The scoreboard names of the members. */
    public abstract Collection<String> getPlayers();

    public abstract Visibility getNameTagVisibility();

    /** Who sees the name tags of the team's members. */
    public enum Visibility {
        ALWAYS,
        HIDE_FOR_OTHER_TEAMS
    }
}
