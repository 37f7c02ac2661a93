// Stand-in for Minecraft's CustomPacketPayload (host not available here).
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.Identifier;

/** A mod's packet; its Type names the channel it travels on. */
public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(Identifier id) {
    }
}
