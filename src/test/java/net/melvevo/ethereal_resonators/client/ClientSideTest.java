/*
 * Runs the client side against a host: one test checks the resonator model layer and the
 * renderer's model built from it, the other follows extra exhaustion from a client tick to the
 * server. Each test starts its own client for a joined player.
 */
package net.melvevo.ethereal_resonators.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.DataAttachments;
import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.entity.ModEntities;
import net.melvevo.ethereal_resonators.entity.client.EtherealResonatorRenderer;
import net.melvevo.ethereal_resonators.entity.client.ModModelLayers;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Input;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientSideTest {
    @TempDir
    Path world;

    @AfterEach
    void leaveClient() {
        // The client calls on Launcher are static, so stopping it here keeps one test's client out
        // of the next.
        Launcher.stopClient();
    }

    @Test
    void clientSetupRegistersTheRendererAndTheResonatorModelLayer() throws Exception {
        TestHost host = new TestHost(world);
        host.launcher.startClient(host.join("Alex", false));

        LayerDefinition layer = Launcher.MODEL_LAYERS.get(ModModelLayers.ETHEREAL_RESONATOR_LAYER);
        // 64 by 32 is the texture size createBodyLayer passes to LayerDefinition.create.
        assertEquals(List.of(64, 32), List.of(layer.textureWidth(), layer.textureHeight()));
        var renderer = (EtherealResonatorRenderer) EntityRenderers.getProvider(ModEntities.ETHEREAL_RESONATOR.get())
                .create(new EntityRendererProvider.Context(Launcher.MODEL_LAYERS));
        // The body must hold just createBodyLayer's box: texture offset 0,0, corner -4.68, -18,
        // -4.68, size 9.36 by 18 by 9.36.
        assertEquals(List.of(new CubeListBuilder.Cube(0, 0, -4.68f, -18f, -4.68f, 9.36f, 18f, 9.36f)),
                renderer.getModel().root().getChildren().get("body").getCubes());
    }

    @Test
    void movingInWaterOnAClientTickSendsTheExhaustionAndTheServerAppliesItEverySecond() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer alex = host.join("Alex", false);
        LocalPlayer client = host.launcher.startClient(alex);
        client.setInWater(true);
        client.input.keyPresses = new Input(true, false, false, false, false);

        // One posted tick for the client player sets its value to 1, and the next assert shows the
        // same value reaching Alex on the server.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(client));

        assertEquals(1f, client.getData(DataAttachments.EXTRA_EXHAUSTION.get()));
        assertEquals(1f, alex.getData(DataAttachments.EXTRA_EXHAUSTION.get()));
        // The server's ticks of Alex are not the client's own tick, so they leave its state alone.
        client.setInWater(false);
        host.tick(40);
        assertEquals(1f, client.getData(DataAttachments.EXTRA_EXHAUSTION.get()));
        // onPlayerTick adds the stored 1 once every 20 ticks, so 40 ticks add it twice, an
        // exhaustion of 2.
        assertEquals(2f, alex.getFoodData().getExhaustionLevel());
    }
}
