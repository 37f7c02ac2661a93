// Stand-in for Minecraft's GameProfile (host not available here).
package com.mojang.authlib;

import java.util.UUID;

/** A player account: its id and name. */
public record GameProfile(UUID id, String name) {
}
