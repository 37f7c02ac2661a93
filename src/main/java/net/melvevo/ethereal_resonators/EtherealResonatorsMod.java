/*
 * Bootstraps the mod. The constructor binds every content registry, the creative-tab hook and each
 * packet registration to the mod event bus, and it subscribes the instance to the game bus for
 * server events. Common setup changes villager gossip decay through reflection. Each server start
 * overwrites several game rules, moves the overworld respawn point to the surface above the
 * origin, and empties the banner cache. A nested subscriber that runs only on the client registers
 * the entity renderer.
 */
package net.melvevo.ethereal_resonators;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;

import net.melvevo.ethereal_resonators.datagen.ModLootConditions;
import net.melvevo.ethereal_resonators.entity.ModEntities;
import net.melvevo.ethereal_resonators.entity.client.EtherealResonatorRenderer;
import net.melvevo.ethereal_resonators.item.ModItems;
import net.melvevo.ethereal_resonators.loot.ModLootModifiers;
import net.melvevo.ethereal_resonators.network.ClientDeniedActionPacket;
import net.melvevo.ethereal_resonators.network.DoesPositionHaveNerfsForPacket;
import net.melvevo.ethereal_resonators.network.FlameParticlePacket;
import net.melvevo.ethereal_resonators.network.IsSpectatorPacket;
import net.melvevo.ethereal_resonators.network.LastBlockOrItemUsePacket;
import net.melvevo.ethereal_resonators.network.ModVersionPacket;
import net.melvevo.ethereal_resonators.network.PlayerExhaustionPacket;
import net.melvevo.ethereal_resonators.network.PlayerGraceValuePacket;
import net.melvevo.ethereal_resonators.sound.ModSounds;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

@Mod(EtherealResonatorsMod.MOD_ID)
public class EtherealResonatorsMod {
    public static final String MOD_ID = "ethereal_resonators";
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * This is resolved once, when the class loads, and falls back to "0.0.0" if no mod container
     * has this id.
     */
    public static final String VERSION = ModList.get().getModContainerById(MOD_ID)
            .map(c -> c.getModInfo().getVersion().toString())
            .orElse("0.0.0");

    public EtherealResonatorsMod(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::commonSetup);

        // Registering the instance is what lets the annotated onServerStarting method receive
        // game-bus events.
        NeoForge.EVENT_BUS.register(this);

        // Deferred registers only take effect if they are bound to the mod bus here, during
        // construction, before the registry events fire.
        ModItems.register(modEventBus);
        ModSounds.register(modEventBus);
        ModEntities.register(modEventBus);
        ModLootConditions.register(modEventBus);
        ModLootModifiers.register(modEventBus);

        ModPotions.register(modEventBus);
        DataAttachments.ATTACHMENT_TYPES.register(modEventBus);

        modEventBus.addListener(this::addCreative);

        // The mod bus calls back each packet class's register method with the event type that
        // method accepts.
        modEventBus.addListener(PlayerExhaustionPacket::register);
        modEventBus.addListener(FlameParticlePacket::register);
        modEventBus.addListener(PlayerGraceValuePacket::register);
        modEventBus.addListener(LastBlockOrItemUsePacket::register);
        modEventBus.addListener(DoesPositionHaveNerfsForPacket::register);
        modEventBus.addListener(ClientDeniedActionPacket::register);
        modEventBus.addListener(IsSpectatorPacket::register);
        modEventBus.addListener(ModVersionPacket::register);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers the reflective edits to the main thread after parallel setup, so the
        // shared GossipType constants are not mutated concurrently.
        event.enqueueWork(() -> {
            try {
                // The private fields are looked up by name and opened with setAccessible. If
                // either name does not exist, startup aborts with the RuntimeException below.
                Field decayPerDay = GossipType.class.getDeclaredField("decayPerDay");
                decayPerDay.setAccessible(true);
                Field max = GossipType.class.getDeclaredField("max");
                max.setAccessible(true);

                // The enum constants are shared by all villagers, so these values replace the
                // daily decay of the two positive gossip kinds everywhere.
                decayPerDay.set(GossipType.MAJOR_POSITIVE, 5);
                decayPerDay.set(GossipType.MINOR_POSITIVE, 4);

            } catch (NoSuchFieldException | IllegalAccessException e) {
                throw new RuntimeException("Failed to modify GossipType fields", e);
            }
        });
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModItems.ETHEREAL_RESONATOR_ITEM);
        }
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        MinecraftServer server = event.getServer();
        ServerLevel overworldLevel = server.getLevel(Level.OVERWORLD);
        // Without an overworld there are no game rules to set, so the rest of server setup is
        // skipped.
        if (overworldLevel == null) return;

        // These values are rewritten on every server start, so any in-game change to them is
        // replaced when the world loads again.
        GameRules rules = overworldLevel.getGameRules();
        rules.set(GameRules.IMMEDIATE_RESPAWN, true, server);
        rules.set(GameRules.SHOW_ADVANCEMENT_MESSAGES, false, server);
        rules.set(GameRules.SHOW_DEATH_MESSAGES, false, server);

        rules.set(GameRules.SPAWN_PHANTOMS, false, server);
        rules.set(GameRules.KEEP_INVENTORY, true, server);
        rules.set(GameRules.LOCATOR_BAR, false, server);
        // Any exception from this one rule is discarded, so the respawn setup and the cache
        // clearing below still run.
        try {
            rules.set(GameRules.MAX_MINECART_SPEED, 20, server);
        } catch (Exception ignored) {}

        ServerLevel serverLevel = server.overworld();

        // WORLD_SURFACE gives the first height above the highest non-air block in column x 0, z 0,
        // so the respawn point sits on top of the terrain and not inside it.
        BlockPos worldCenter = new BlockPos(0, serverLevel.getHeight(Heightmap.Types.WORLD_SURFACE, 0, 0), 0);
        GlobalPos globalPos = new GlobalPos(Level.OVERWORLD, worldCenter);
        LevelData.RespawnData respawnData = new LevelData.RespawnData(globalPos, 0f, 0f);

        serverLevel.setRespawnData(respawnData);

        // The banner cache is static, so clearing it here keeps entries from an earlier world out
        // of the one now starting.
        BannerDebuffSystem.bannerCache.clear();
    }

    @EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // This runs only on the physical client because of the Dist.CLIENT filter, after the
            // entity type holder has been populated.
            EntityRenderers.register(ModEntities.ETHEREAL_RESONATOR.get(), EtherealResonatorRenderer::new);
        }
    }
}
