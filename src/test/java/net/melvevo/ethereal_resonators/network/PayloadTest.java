/*
 * Tests the mod's network payloads on a test host where a client is started for a joined player.
 * The first test sends each of the eight payloads through its codec and back, then sends five of
 * them to the client and one to the server, and reads the attachments and particles their handlers
 * set. The other two tests check denial messages: an allowed key is shown once, in red and only to
 * the sender, until its cooldown passes, while invalid exhaustion values and keys not on the list
 * change nothing.
 */
package net.melvevo.ethereal_resonators.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.melvevo.ethereal_resonators.DataAttachments;
import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.event.PlayerEventHandler;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PayloadTest {
    /**
     * A denial key the server accepts; the key used in the last test is one it drops.
     */
    private static final String WATER_KEY = "ethereal_resonators.message.cant_use_water_to_climb";

    @TempDir
    Path world;

    @AfterEach
    void leaveClient() {
        // Ends the client that each test starts.
        Launcher.stopClient();
    }

    @Test
    void theEightPayloadsRoundTripAndTheirHandlersApplyThemOnTheOtherSide() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", false);
        // Alex's client side: payloads sent to the server come from it, and payloads sent to Alex
        // arrive on it.
        LocalPlayer client = host.launcher.startClient(alex);
        UUID id = alex.getUUID();
        roundTrip(PlayerExhaustionPacket.STREAM_CODEC, new PlayerExhaustionPacket(1.5f, id));
        roundTrip(FlameParticlePacket.STREAM_CODEC, new FlameParticlePacket(1.5, 70, -3));
        roundTrip(PlayerGraceValuePacket.STREAM_CODEC, new PlayerGraceValuePacket(0.25f, id));
        // 1 700 000 000 000 is beyond the int range, so the codec has to carry a full long.
        roundTrip(LastBlockOrItemUsePacket.STREAM_CODEC, new LastBlockOrItemUsePacket(1_700_000_000_000L, id));
        roundTrip(DoesPositionHaveNerfsForPacket.STREAM_CODEC, new DoesPositionHaveNerfsForPacket(true, id));
        roundTrip(ClientDeniedActionPacket.STREAM_CODEC, new ClientDeniedActionPacket(WATER_KEY));
        roundTrip(IsSpectatorPacket.STREAM_CODEC, new IsSpectatorPacket(true, id));
        roundTrip(ModVersionPacket.STREAM_CODEC, new ModVersionPacket("1.0.0"));

        // Server to client; the handlers store each value on the client player or level, where the
        // checks below read it back.
        PacketDistributor.sendToPlayer(alex, new PlayerGraceValuePacket(0.25f, id));
        PacketDistributor.sendToPlayer(alex, new LastBlockOrItemUsePacket(1_700_000_000_000L, id));
        PacketDistributor.sendToPlayer(alex, new DoesPositionHaveNerfsForPacket(true, id));
        PacketDistributor.sendToPlayer(alex, new IsSpectatorPacket(true, id));
        PacketDistributor.sendToPlayer(alex, new FlameParticlePacket(1.5, 70, -3));
        // The one payload sent the other way, handled on the server player.
        ClientPacketDistributor.sendToServer(new PlayerExhaustionPacket(1.5f, id));

        assertEquals(0.25f, client.getData(DataAttachments.PLAYER_GRACE_VALUE.get()));
        assertEquals(1_700_000_000_000L, client.getData(DataAttachments.LAST_BLOCK_OR_ITEM_USE.get()));
        // The nerfs payload sets the attachment for being within detectable range of a resonator.
        assertTrue(client.getData(DataAttachments.WITHIN_DETECTABLE_RANGE_OF_RESONATOR.get()));
        assertTrue(client.getData(DataAttachments.IS_SPECTATOR.get()));
        // The flame payload adds one particle at its position, with zero velocity.
        assertEquals(List.of(new ClientLevel.Particle(ParticleTypes.FLAME, 1.5, 70, -3, 0, 0, 0)), Minecraft.getInstance().level.particles);
        assertEquals(1.5f, alex.getData(DataAttachments.EXTRA_EXHAUSTION.get()));
    }

    @Test
    void anAllowedDenialKeyIsShownRedToTheSenderNotAgainBeforeItsDeadline() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", false);
        ServerPlayer ana = host.join("Ana", false);
        host.launcher.startClient(alex);

        // Sent twice at once: the second falls inside the cooldown set by the first, so only one
        // message is shown.
        ClientPacketDistributor.sendToServer(new ClientDeniedActionPacket(WATER_KEY));
        ClientPacketDistributor.sendToServer(new ClientDeniedActionPacket(WATER_KEY));
        assertEquals(1, alex.shown.size());
        ServerPlayer.Shown shown = alex.shown.getFirst();
        assertEquals("action_bar", shown.kind());
        assertEquals("You can't use water to climb.", shown.text().getString());
        assertEquals(ChatFormatting.RED.getColor(), shown.text().getStyle().getColor().getValue());
        // Only the sender sees the denial.
        assertEquals(List.of(), ana.shown);

        // A deadline of -1 has already passed, so the next denial is shown again.
        host.data().writePlayerMessageCooldown(alex.getUUID(), -1);
        ClientPacketDistributor.sendToServer(new ClientDeniedActionPacket(WATER_KEY));
        PlayerEventHandler.displayUnperturbedMessage(host.server.overworld(), alex, Component.literal("other"), ChatFormatting.RED);
        // Every message Alex was shown, in order: the first water denial, the one after the reset,
        // then the other message.
        assertEquals(List.of("You can't use water to climb.", "You can't use water to climb.", "other"), TestHost.texts(alex));
    }

    @Test
    void malformedOrNonFiniteExhaustionAndUnlistedDenialKeysAreDropped() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", false);
        host.launcher.startClient(alex);

        // NaN and a negative amount are both dropped, so the extra exhaustion stays at 0.
        ClientPacketDistributor.sendToServer(new PlayerExhaustionPacket(Float.NaN, alex.getUUID()));
        ClientPacketDistributor.sendToServer(new PlayerExhaustionPacket(-1f, alex.getUUID()));
        assertEquals(0f, alex.getData(DataAttachments.EXTRA_EXHAUSTION.get()));

        // A key not on the accepted list, so nothing is shown.
        ClientPacketDistributor.sendToServer(new ClientDeniedActionPacket("ethereal_resonators.message.broke_grace"));
        assertEquals(List.of(), alex.shown);
    }

    private static <T extends CustomPacketPayload> void roundTrip(StreamCodec<ByteBuf, T> codec, T payload) {
        // The payload type must be registered with this same codec instance, so the receiving side
        // decodes with it.
        assertSame(codec, PayloadRegistrar.getRegistration(payload.type().id()).codec());
        ByteBuf buffer = Unpooled.buffer();
        codec.encode(buffer, payload);
        assertEquals(payload, codec.decode(buffer));
        // No bytes are left over, so decode read exactly what encode wrote.
        assertEquals(0, buffer.readableBytes());
    }
}
