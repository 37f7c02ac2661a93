// Stand-in for the NeoForge loader and a dedicated server starting a mod (host not available here).
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Does the host's part for the mod on the classpath: loads it as the loader does, starts a dedicated server,
 * then reads lines from standard input: "join NAME [op]", "leave NAME", "NAME /command ...", "tick [N]".
 * After each line it prints what every player (and the console) was shown.
 */
public class Launcher {
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    private static boolean modLoaded;
    private static boolean clientLoaded;
    /** What the game keeps from the load events: each creative tab's entries, and a client's model layers. */
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> CREATIVE_TABS = new HashMap<>();
    public static final Map<ModelLayerLocation, LayerDefinition> MODEL_LAYERS = new HashMap<>();
    public final MinecraftServer server;
    private final Map<ServerPlayer, Integer> permissions = new HashMap<>();
    private final Map<Object, Integer> printed = new HashMap<>();
    /** The players who left, by name, as the game keeps their data. */
    private final Map<String, ServerPlayer> away = new HashMap<>();

    public Launcher(MinecraftServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Launcher host = new Launcher(new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run/world")));
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            host.perform(line.strip());
            host.printShown();
        }
    }

    /** Loads the mod once (as the loader does), then starts this server: its data, ServerStartingEvent, commands. */
    public void start() throws Exception {
        loadMod();
        server.getLootModifierManager().load();
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
    }

    /** Reads the mod's mods.toml, constructs the @Mod class, registers its subscribers, fires the load events. */
    @SuppressWarnings("unchecked")
    private static synchronized void loadMod() throws Exception {
        if (modLoaded) {
            return;
        }
        modLoaded = true;
        // The game's own blocks and items are registered before any mod loads.
        for (Class<?> vanilla : List.of(Blocks.class, Items.class)) {
            Class.forName(vanilla.getName(), true, vanilla.getClassLoader());
        }
        IEventBus modBus = MOD_BUS;
        URL toml = Launcher.class.getResource("/META-INF/neoforge.mods.toml");
        String text = new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8);
        ModContainer container = new ModContainer(find(text, "modId"), find(text, "version"));
        ModList.get().addContainer(container);
        for (Class<?> type : modClasses(toml)) {
            if (type.isAnnotationPresent(Mod.class)) {
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        for (Class<?> type : modClasses(toml)) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(container.getModId())
                    && Arrays.asList(subscriber.value()).contains(Dist.DEDICATED_SERVER)) {
                subscribe(type);
            }
        }
        for (Class<?> keys : List.of(Registries.class, NeoForgeRegistries.Keys.class)) {
            for (Field field : keys.getFields()) {
                modBus.post(new RegisterEvent((ResourceKey<? extends Registry<?>>) field.get(null)));
            }
        }
        modBus.post(new EntityAttributeCreationEvent());
        ModifyDefaultComponentsEvent components = modBus.post(new ModifyDefaultComponentsEvent());
        components.getPatches().forEach((item, patch) -> item.setDefaultComponents(patch));
        CREATIVE_TABS.put(CreativeModeTabs.FUNCTIONAL_BLOCKS,
                modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS)).getEntries());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
    }

    private static String find(String toml, String key) {
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        if (!m.find()) {
            throw new IllegalStateException("neoforge.mods.toml has no " + key);
        }
        return m.group(1);
    }

    /** The classes beside the mods.toml, in its directory or jar. */
    private static List<Class<?>> modClasses(URL toml) throws IOException, ClassNotFoundException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            String jar = toml.getPath().substring("file:".length(), toml.getPath().indexOf("!"));
            try (JarFile file = new JarFile(jar)) {
                file.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        } else {
            Path root = Path.of(toml.getPath()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                        .filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            classes.add(Class.forName(name.replace('/', '.').replaceAll("\\.class$", ""), false, Launcher.class.getClassLoader()));
        }
        return classes;
    }

    /** Each static @SubscribeEvent method goes to the mod bus for a mod-bus event, else to NeoForge.EVENT_BUS. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? MOD_BUS : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            });
        }
    }

    /**
     * Starts this JVM's client, playing on this server as the player (a single-player game). The first time, the
     * mod's Dist.CLIENT subscribers are registered and the client load events fired.
     */
    public LocalPlayer startClient(ServerPlayer player) throws Exception {
        synchronized (Launcher.class) {
            if (!clientLoaded) {
                clientLoaded = true;
                URL toml = Launcher.class.getResource("/META-INF/neoforge.mods.toml");
                String modId = find(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8), "modId");
                for (Class<?> type : modClasses(toml)) {
                    EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                    if (subscriber != null && subscriber.modid().equals(modId)
                            && !Arrays.asList(subscriber.value()).contains(Dist.DEDICATED_SERVER)) {
                        subscribe(type);
                    }
                }
                MOD_BUS.post(new FMLClientSetupEvent());
                MODEL_LAYERS.putAll(MOD_BUS.post(new EntityRenderersEvent.RegisterLayerDefinitions()).getLayers());
            }
        }
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, player.getGameProfile());
        client.level.addFreshEntity(client.player);
        client.singleplayerServer = server;
        return client.player;
    }

    /** Leaves the game on this JVM's client: no player, level or server there any more. */
    public static void stopClient() {
        Minecraft client = Minecraft.getInstance();
        client.player = null;
        client.level = null;
        client.singleplayerServer = null;
    }

    /**
     * A player joins the server (PlayerLoggedInEvent once on it): one who left before comes back as they were, a
     * new one at the overworld's spawn. An operator gets permission level 4.
     */
    public ServerPlayer join(String name, boolean op) {
        ServerPlayer player = away.remove(name);
        if (player == null) {
            player = new ServerPlayer(server.overworld(), name);
            moveToSpawn(player);
        }
        server.getPlayerList().placeNewPlayer(player);
        permissions.put(player, op ? Commands.LEVEL_OWNERS : Commands.LEVEL_ALL);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** The player leaves the server: PlayerLoggedOutEvent, then off the player list until they join again. */
    public void leave(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().remove(player);
        away.put(player.getScoreboardName(), player);
    }

    /** A dead player presses the respawn button: alive again at the overworld's spawn. */
    private void respawn(ServerPlayer player) {
        player.restoreAfterDeath();
        player.setLevel(server.overworld());
        moveToSpawn(player);
    }

    private void moveToSpawn(ServerPlayer player) {
        var spawn = server.overworld().getRespawnData();
        if (spawn != null) {
            player.setPos(spawn.globalPos().pos().getX() + 0.5, spawn.globalPos().pos().getY(), spawn.globalPos().pos().getZ() + 0.5);
        } else {
            player.setPos(0.5, 64, 0.5);
        }
    }

    /** The player types a command line (with or without its leading '/'). */
    public void command(ServerPlayer player, String line) {
        CommandSourceStack source = new CommandSourceStack(server, player.level(), player, permissions.getOrDefault(player, 0));
        server.getCommands().performPrefixedCommand(source, line);
    }

    /**
     * One server tick: dead players respawn, then tick events around the players' and entities' ticks. A frozen
     * server skips the world.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
                if (!player.isAlive()) {
                    respawn(player);
                }
            }
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
            if (!server.isTickFrozen()) {
                for (ServerLevel level : server.getAllLevels()) {
                    level.setDayTime(level.getDayTime() + 1);
                    for (Entity entity : level.getEntities()) {
                        NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity));
                        entity.tick();
                        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
                    }
                }
                for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
                    NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
                    player.tick();
                    NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
                }
            }
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        }
    }

    private void perform(String line) {
        String[] words = line.split(" ", 3);
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        if (words[0].equals("join") && words.length > 1) {
            join(words[1], words.length > 2 && words[2].equals("op"));
        } else if (words[0].equals("leave") && words.length > 1 && server.getPlayerList().getPlayerByName(words[1]) != null) {
            leave(server.getPlayerList().getPlayerByName(words[1]));
        } else if (words[0].equals("tick")) {
            tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
        } else if (server.getPlayerList().getPlayerByName(words[0]) != null && words.length > 1) {
            command(server.getPlayerList().getPlayerByName(words[0]), line.substring(words[0].length() + 1));
        } else {
            System.out.println("? join NAME [op] | leave NAME | NAME /command | tick [N]");
        }
    }

    /** Prints what was shown since the last call: "[NAME kind] text" ("chat" is left out). */
    public void printShown() {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            print(player, player.getScoreboardName(), player.shown);
        }
        print(server, "console", server.consoleShown);
    }

    private void print(Object who, String name, List<ServerPlayer.Shown> shown) {
        int from = printed.getOrDefault(who, 0);
        for (ServerPlayer.Shown s : shown.subList(from, shown.size())) {
            System.out.println("[" + name + (s.kind().equals("chat") ? "" : " " + s.kind()) + "] " + s.text().getString());
        }
        printed.put(who, shown.size());
    }
}
