/*
 * Runs a team survival match from the server tick. Pause handling runs on every tick. Every 20
 * ticks the code refreshes team, player and resonator state in WorldData, announces dead teams,
 * enforces the grace-period territory rules, spawns a midnight phantom, counts down to the match
 * end and refills dead teams' loot chests. Separate counters pace other work: the
 * shield-and-armour check every 4 ticks, the match log every 200, the banner-cache refresh every
 * 100, and animal disease and heart transfers every 1200. All lasting state lives in the
 * overworld's WorldData, which is read again on each tick. While WorldData reports the server
 * frozen, the tick returns early, so every later step and counter stops until endPause shifts
 * stored times and unfreezes.
 */
package net.melvevo.ethereal_resonators.event;

import com.google.gson.JsonObject;
import com.mojang.brigadier.ParseResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.melvevo.ethereal_resonators.BannerDebuffSystem;
import net.melvevo.ethereal_resonators.MatchLogger;
import net.melvevo.ethereal_resonators.commands.CommonSuggestionProvider;
import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.equine.SkeletonHorse;
import net.minecraft.world.entity.animal.equine.ZombieHorse;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.animal.nautilus.AbstractNautilus;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Strider;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.trim.ArmorTrim;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.NotNull;

@EventBusSubscriber(modid = "ethereal_resonators")
public class ServerEventHandler {

    /**
     * Counts from 0 up to 20. Reaching 20 runs the once-per-second block and resets the count, and
     * its value modulo 4 also paces the shield check. Like the other counters it is static, so it
     * is shared by all levels and is not saved with the world.
     */
    private static int tickCounter = 0;
    /**
     * Counts up from a negative value. The disease pass runs when it reaches 0 and then sets it
     * back to -1200. Because it starts at 0, the first pass runs on the first unfrozen tick.
     */
    private static int diseaseTickCounter = 0;
    /**
     * Reaches 200 every 10 seconds at 20 ticks per second, which triggers match logging.
     */
    private static int loggingTickCounter = 0;
    /**
     * Reaches 100 every 5 seconds, which triggers a banner cache refresh.
     */
    private static int bannerCacheTickCounter = 0;
    /**
     * Reaches 1200 once a minute, which triggers processTransfers.
     */
    private static int transferTickCounter = 0;

    // --- Phantom Midnight Spawn Constants ---
    private static final int SPAWN_MIN_DIST = 20;
    /**
     * findSpawnPos adds nextInt(SPAWN_MAX_DIST - SPAWN_MIN_DIST) to SPAWN_MIN_DIST, so phantoms
     * appear 20 to 39 blocks from the target horizontally; 40 itself is never chosen.
     */
    private static final int SPAWN_MAX_DIST = 40;
    /**
     * Offset above the target's feet. findSpawnPos caps the result at one block below the world's
     * maximum height.
     */
    private static final int SPAWN_HEIGHT_ABOVE = 15;

    /**
     * Called after every server tick. Pause handling comes before the frozen check, so a pause can
     * still end while the rest of the tick is skipped. Inside the 20-tick block, shared state is
     * updated in a fixed order: hearts, mature resonators, last-alive times, enemy distances,
     * player survival, member counts, command suggestions and borders. The match-only steps come
     * after these updates, so they read values refreshed in the same pass.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Every WorldData read and write goes through the overworld instance, including during the
        // disease pass that loops over all levels.
        ServerLevel overworldLevel = event.getServer().overworld();
        WorldData WDI = WorldData.get(overworldLevel);
        // A stored start time of 0 means no match is running; endMatch writes 0 back.
        Long matchStartTime = WDI.readMatchStartTime();
        List<ServerPlayer> players = event.getServer().getPlayerList().getPlayers();

        // Wall-clock milliseconds, not game ticks. Deadlines therefore run on real time, and a
        // pause has to shift stored times explicitly in endPause.
        long currentTimeMS = System.currentTimeMillis();

        // MATCH HAS STARTED
        if (matchStartTime != 0) {
            // Called on every tick rather than once a second, so a scheduled pause starts or ends
            // within one tick of its time.
            handlePause(overworldLevel, players, currentTimeMS);
        }

        tickCounter++;

        // On 19 of every 20 ticks only the frozen check applies here. Returning early skips the
        // shield, disease, logging, banner and transfer steps for as long as the server is frozen.
        if (tickCounter < 20) {
            if (WDI.isServerFrozen()) {
                return;
            }
        } else {
            tickCounter = 0;

            // Team hearts are still refreshed once a second during a pause, because this call
            // comes before the frozen check.
            WDI.updateTeamHearts(overworldLevel);

            if (WDI.isServerFrozen()) {
                return;
            }

            WDI.updateTeamsWithMatureResonators(overworldLevel);
            WDI.updateLastTimeTeamAlive(overworldLevel, currentTimeMS);
            // Recomputes each resonator's nearest-enemy bucket and may message its team; see
            // updateClosest.
            updateClosest(overworldLevel);

            for (ServerPlayer serverPlayer : players) {
                WDI.updatePlayerSurvivalState(serverPlayer, currentTimeMS);
            }
            WDI.updateActiveTeamMemberCounts(overworldLevel, currentTimeMS);
            CommonSuggestionProvider.resyncCommands(event.getServer());
            syncWorldBorders(event.getServer());

            if (matchStartTime != 0) {
                announceTeamDeaths(overworldLevel, players, currentTimeMS);
                handleGracePeriod(overworldLevel, players, currentTimeMS);
                handlePhantomMidnightSpawn(overworldLevel, players);
                // Stored in minutes as a float. The cast in the warning check below lets a warning
                // fire at the match's full configured length.
                float matchDurationMinutes = WDI.readModGamerule("matchDuration");
                long matchEndTime = WDI.readTimeVariable("matchEnd");
                // Example: with matchEnd 125,400 ms ahead, minutesRemaining is 2 and
                // secondsInCurrentMinute is 5, so no warning is sent. At 120,500 ms ahead the
                // values are 2 and 0, so the 2-minute warning fires.
                long timeRemaining = matchEndTime - currentTimeMS;
                if (timeRemaining <= 0) {
                    // endMatch writes a start time of 0, so this branch is not reached again until
                    // a new match starts.
                    endMatch(WDI, overworldLevel, players);
                } else {
                    long minutesRemaining = timeRemaining / 60000;
                    long secondsInCurrentMinute = (timeRemaining % 60000) / 1000;
                    // Accepting second 0 or 1 gives the once-per-second block two chances to land
                    // just after a minute boundary. Comparing with the stored last warning keeps
                    // the same minute from being announced twice.
                    if (secondsInCurrentMinute <= 1) {
                        // Warnings fire at each non-zero multiple of 10 minutes, at 5, 2 and 1
                        // minutes, and at the configured full duration.
                        if (WDI.readLastTimeRemainingWarning() != minutesRemaining &&
                            ((minutesRemaining % 10 == 0 && minutesRemaining != 0) ||
                            minutesRemaining == 5 ||
                            minutesRemaining == 2 ||
                            minutesRemaining == 1 ||
                            minutesRemaining == (long) matchDurationMinutes)) {
                                WDI.writeLastTimeRemainingWarning(minutesRemaining);
                                for (ServerPlayer player : players) {
                                    player.sendSystemMessage(Component.literal("§c" + minutesRemaining + " minute" + (minutesRemaining == 1 ? "" : "s") + " remaining until the match ends!"));
                                }
                        }
                    }
                }
            }

            // Runs whether or not a match is active, so saved loot keeps moving into chests after
            // endMatch.
            refillTeamLootChests(WDI, overworldLevel);

        }
        // tickCounter is 0 right after the reset above, so this runs on ticks 0, 4, 8, 12 and 16
        // of each 20-tick cycle.
        if (tickCounter % 4 == 0) {
            for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
                boolean isHolding = isHoldingTeamShield(overworldLevel, player);
                boolean isWearing = isWearingTeamColor(overworldLevel, player);
                // The stored flag is true only when the player holds a team shield in either hand
                // and also wears at least three armour pieces trimmed in team materials. The
                // logging step below reads this flag.
                WDI.writeHoldingTeamBannerShield(player.getUUID(), isHolding && isWearing);
            }
        }

        diseaseTickCounter++;

        if (diseaseTickCounter >= 0) {
            // The random term truncates to 0, so the multiplier is 1 and the counter always
            // restarts at -1200. That gives one pass every 1200 ticks, which is one minute at 20
            // ticks per second.
            diseaseTickCounter = -1200*(1+((int)(Math.random()*1))); // 1 min base
            // Runs for every loaded level. The sets are rebuilt per level, so each level's animals
            // are handled independently.
            for (ServerLevel serverLevel : event.getServer().getAllLevels()) {
                Set<UUID> diseaseWithered = new HashSet<>();
                // Step 1: mark initial diseased animals
                for (Entity entity : serverLevel.getAllEntities()) {
                    if (entity instanceof Animal animal) {
                        // An animal starts the pass sick only if it is susceptible and either
                        // lacks sunlight or overlaps five or more other non-player living
                        // entities. Each such animal gets wither for about half its maximum
                        // health.
                        if (doesAnimalGetSick(animal)) {
                            if (CustomEventHandler.isInsufficientSunlight(animal, serverLevel) || checkEntityCramming(animal,serverLevel)) {
                                witherHalfHealth(animal);
                                diseaseWithered.add(animal.getUUID());
                            }
                        }
                    }
                }
                // Step 2: spread disease with density-based probability
                Set<UUID> alreadyTransmitted = new HashSet<>();
                Set<UUID> newlyInfected = new HashSet<>();

                for (UUID sickUUID : diseaseWithered) {
                    if (alreadyTransmitted.contains(sickUUID)) continue;

                    // The entity may have been removed since step 1; in that case, or if it is not
                    // an Animal, it is skipped.
                    Entity sickEntity = serverLevel.getEntity(sickUUID);
                    if (!(sickEntity instanceof Animal sickAnimal)) continue;

                    // find nearby animals within 64 blocks
                    List<Animal> nearby = serverLevel.getEntitiesOfClass(
                            Animal.class,
                            sickAnimal.getBoundingBox().inflate(64));
                    // add to already transmitted
                    for (Animal neighbor : nearby) {
                        alreadyTransmitted.add(neighbor.getUUID());
                    }
                    // crowd size excluding itself
                    int crowdSize = nearby.size()-1;
                    // Example: 51 animals in the box give a crowdSize of 50 and a 5% chance for
                    // each susceptible neighbour. A lone animal gives a chance of 0.
                    double diseaseChance = crowdSize/1000.0;
                    for (Animal neighbor : nearby) {
                        // Animals made sick in step 1, or infected earlier in this step, are not
                        // infected again.
                        if (diseaseWithered.contains(neighbor.getUUID()) || newlyInfected.contains(neighbor.getUUID())) {continue;}
                        // probability to pass the disease
                        if (doesAnimalGetSick(neighbor) && Math.random() < diseaseChance) {
                            witherHalfHealth(neighbor);
                            newlyInfected.add(neighbor.getUUID());
                        }
                    }
                }
                // Apply regen immediately to non-diseased animals
                diseaseWithered.addAll(newlyInfected);
                for (Entity entity : serverLevel.getAllEntities()) {
                    if (entity instanceof Animal animal) {
                        if (doesAnimalGetSick(animal) && !diseaseWithered.contains(animal.getUUID()) && animal.getHealth() < animal.getMaxHealth()) {
                            // Regeneration II for 100 ticks goes only to injured, susceptible
                            // animals that were not made sick in this pass.
                            animal.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 100, 1));
                        }
                    }
                }
            }
        }

        loggingTickCounter++;

        // Logs resonator stats first, then each team member playing survival in the overworld,
        // together with the shield flag stored by the 4-tick check.
        if (loggingTickCounter >= 200) {
            loggingTickCounter = 0;

            // Every 10 seconds
            MatchLogger.logAllERs(overworldLevel);
            for (ServerPlayer serverPlayer: overworldLevel.players()) {
                // Skip teamless, non-survival, or non-overworld players
                if (serverPlayer.getTeam() == null || serverPlayer.gameMode.getGameModeForPlayer() != GameType.SURVIVAL || !serverPlayer.level().dimension().equals(Level.OVERWORLD)) {
                    continue;
                }
                MatchLogger.logPlayer(serverPlayer, WDI.readHoldingTeamBannerShield(serverPlayer.getUUID()), overworldLevel);
                
            }

            
        }

        // every 5 seconds refresh banner cache
        bannerCacheTickCounter++;
        if (bannerCacheTickCounter >= 100) {
            bannerCacheTickCounter = 0;
            BannerDebuffSystem.refreshBannerCache(overworldLevel);
        }

        // every 1 min process transfer
        transferTickCounter++;
        if (transferTickCounter >= 1200) {
            transferTickCounter = 0;
            // Runs once a minute whether or not a match has started.
            processTransfers(WDI, overworldLevel);
        }
    }

    /**
     * Hoglins, striders, skeleton and zombie horses, wolves, turtles, axolotls, nautiluses and
     * happy ghasts are immune. Every other Animal can fall sick and can receive the healthy-animal
     * regeneration.
     */
    private static boolean doesAnimalGetSick(Animal animal) {
        if (animal instanceof Hoglin) return false;
        if (animal instanceof Strider) return false;
        if (animal instanceof SkeletonHorse) return false;
        if (animal instanceof ZombieHorse) return false;
        if (animal instanceof Wolf) return false;
        if (animal instanceof Turtle) return false;
        if (animal instanceof Axolotl) return false;
        if (animal instanceof AbstractNautilus) return false;
        if (animal instanceof HappyGhast) return false;

        return true;
    }

    /**
     * Example: a 20 HP animal takes 10 damage, so it gets 40 * 10 = 400 ticks of level-one wither;
     * a 4 HP animal gets 80 ticks. The 1 HP floor gives an animal with 1 max HP a damage of 1
     * rather than 0.5, so it still receives 40 ticks.
     */
    private static void witherHalfHealth(Animal animal) {
        float maxHealth = animal.getMaxHealth();
        // Half max HP, at least 1 HP
        float damageToDeal = Math.max(maxHealth / 2f, 1f);
        // Vanilla wither deals 1 dmg per 40 ticks (~2 sec).
        // To approximate damage-over-time, multiply duration by ceil(damage).
        int duration = 40 * (int)Math.ceil(damageToDeal);
        MobEffectInstance wither = new MobEffectInstance(
            MobEffects.WITHER,
            duration,
            0
        );
        animal.addEffect(wither);
    }

    /**
     * Fires only during day times 18000 to 18018, a 19-tick window. The match block calls this
     * once every 20 ticks, so with normal time flow it tries at most one phantom per night.
     */
    private static void handlePhantomMidnightSpawn(ServerLevel overworldLevel, List<ServerPlayer> players) {
        // getDayTime counts total ticks, so taking it modulo 24000 gives the time within the
        // current day.
        long dayTime = overworldLevel.getDayTime() % 24000;

        if (dayTime < 18_000 || dayTime >= 18_019) return;

        spawnMidnightPhantom(overworldLevel, players);
    }

    private static void spawnMidnightPhantom(
            ServerLevel overworldLevel, List<ServerPlayer> players) {

        // Spectators and creative players are excluded, and only players standing where the sky is
        // visible can be targeted.
        List<ServerPlayer> candidates = players.stream()
                .filter(p -> !p.isSpectator()
                        && !p.isCreative())
                .filter(p -> isAboveGround(overworldLevel, p))
                .toList();

        if (candidates.isEmpty()) return;

        // One candidate is picked at random, so each call attempts only a single phantom.
        ServerPlayer target = candidates.get(overworldLevel.random.nextInt(candidates.size()));

        BlockPos spawnPos = findSpawnPos(overworldLevel, target);
        if (spawnPos == null) return;

        // A null result skips the spawn.
        Phantom phantom = EntityType.PHANTOM.create(overworldLevel, EntitySpawnReason.EVENT);
        if (phantom == null) return;

        // Places the phantom at the centre of the chosen block with a random yaw and a level
        // pitch, before it is added to the world.
        phantom.snapTo(
                spawnPos.getX() + .5,
                spawnPos.getY(),
                spawnPos.getZ() + .5,
                overworldLevel.random.nextFloat() * 360F,
                0F
        );

        overworldLevel.addFreshEntityWithPassengers(phantom);
    }

    private static boolean isAboveGround(ServerLevel level,
                                         ServerPlayer player) {
        // Uses canSeeSky at the player's block position, so a player under a roof or underground
        // is not eligible.
        return level.canSeeSky(player.blockPosition());
    }

    /**
     * Tries up to 50 random points on a ring 20 to 39 blocks around the target, 15 blocks above
     * it. It returns the first point that is air with open sky, or null if none qualifies.
     * Example: angle 0 and distance 30 from (100.7, 64, 200) give (130, 79, 200), since the int
     * casts truncate.
     */
    @Nullable
    private static BlockPos findSpawnPos(ServerLevel level,
                                         ServerPlayer target) {
        RandomSource rand = level.random;

        for (int attempt = 0; attempt < 50; attempt++) {
            double angle = rand.nextDouble() * Math.PI * 2.0;
            int dist = SPAWN_MIN_DIST + rand.nextInt(SPAWN_MAX_DIST - SPAWN_MIN_DIST);

            int x = (int) (target.getX() + Math.cos(angle) * dist);
            int z = (int) (target.getZ() + Math.sin(angle) * dist);
            int y = (int) target.getY() + SPAWN_HEIGHT_ABOVE;
            // Capping at getMaxY() - 1 keeps the candidate inside the world's height limit when
            // the target stands near the top.
            y = Math.min(y, level.getMaxY() - 1);

            BlockPos candidate = new BlockPos(x, y, z);
            if (level.getBlockState(candidate).isAir() && level.canSeeSky(candidate)) return candidate;
        }
        return null;
    }

    /**
     * Once a second, each team with saved loot has its stacks placed into a chest at the team's
     * last recorded position, or at (0, 100, 0) if none is stored. Stacks that fit are dropped
     * from the saved list and the rest are written back. A chest placed later, or emptied by
     * players, therefore receives the remainder on a later pass. If the block there is not a
     * chest, nothing changes.
     */
    private static void refillTeamLootChests(WorldData WDI, ServerLevel overworldLevel) {
        Scoreboard scoreboard = overworldLevel.getScoreboard();

        for (PlayerTeam team : scoreboard.getPlayerTeams()) {
            String teamName = team.getName();

            List<ItemStack> remaining = WDI.readTeamSavedInventory(teamName);
            if (remaining == null || remaining.isEmpty())
                continue;

            Vec3 lootPos = WDI.readTeamLastPosition(teamName);
            if (lootPos == null) {
                lootPos = new Vec3(0, 100, 0);
            }

            // BlockPos.containing floors each coordinate, so the chest must sit at exactly that
            // block. announceTeamDeaths clamps and stores this position.
            BlockPos chestPos = BlockPos.containing(lootPos);
            BlockEntity blockEntity = overworldLevel.getBlockEntity(chestPos);

            if (blockEntity instanceof ChestBlockEntity chest) {
                List<ItemStack> leftover = new ArrayList<>();

                // Try to insert each remaining saved stack into the chest
                for (ItemStack stack : remaining) {
                    // Each stack goes whole into an empty slot. It is never split or merged with a
                    // partly filled stack.
                    if (!tryInsertIntoChest(chest, stack)) leftover.add(stack);
                }
                WDI.writeTeamSavedInventory(teamName, leftover);
            }
        }
    }

    /**
     * Ranks teams, sends each online player the placement list, then makes every online player a
     * spectator and resets match state in WorldData. Writing a start time of 0 stops the
     * match-only steps in onServerTick. Resetting the warnings and death announcements lets the
     * next match announce them again.
     */
    public static void endMatch(WorldData WDI, ServerLevel overworldLevel, List<ServerPlayer> players) {
        // 1. Gather all teams
        Scoreboard scoreboard = overworldLevel.getScoreboard();
        // Every scoreboard team is ranked, including spectator teams.
        Collection<String> teamNames = scoreboard.getTeamNames();

        // 2. Sort teams by lastAliveTime (descending)
        List<String> sortedTeams = new ArrayList<>(teamNames);
        // Teams seen alive most recently rank first. Ties in last-alive time are broken by current
        // hearts, higher first.
        sortedTeams.sort((t1, t2) -> {
            long alive1 = WDI.readTeamLastAliveTime(t1);
            long alive2 = WDI.readTeamLastAliveTime(t2);
            int cmp = Long.compare(alive2, alive1); // descending
            if (cmp != 0) return cmp;

            // 3. If ties, sort by hearts (descending)
            return Float.compare(WDI.readTeamHearts(t2), WDI.readTeamHearts(t1));
        });

        long currentTimeMS = System.currentTimeMillis();

        // 4. Broadcast to all players
        for (ServerPlayer player : players) {
            player.sendSystemMessage(
                    Component.literal("§4The match has ended!"));
            Component header = Component.literal("Final Team Placement:")
                .withStyle(ChatFormatting.GRAY);
            player.sendSystemMessage(header, false);
            // place only advances for teams that are actually printed, so skipped teams leave no
            // gap in the numbering.
            int place = 1;
            for (String teamName : sortedTeams) {
                float hearts = WDI.readTeamHearts(teamName);
                long deathTime = WDI.readTeamLastAliveTime(teamName);

                // Resolve team color for rendering
                PlayerTeam team = scoreboard.getPlayerTeam(teamName);
                // A team name with no scoreboard team falls back to white text.
                ChatFormatting teamColor = (team != null) ? team.getColor() : ChatFormatting.WHITE;

                MutableComponent line =
                        Component.literal("#" + place + " - ")
                            .withStyle(ChatFormatting.GREEN)
                        .append(Component.literal("Team " + teamName)
                            .withStyle(teamColor));

                // A team seen alive within the last 10 seconds counts as surviving and shows its
                // hearts. Other teams show how long they lasted. Example: a start time of 0 and a
                // last-alive time of 754,000 ms give "survived 12m 34s".
                if (deathTime + 10_000L >= currentTimeMS) {
                    line.append(
                        Component.literal(" (" + String.format("%.1f", hearts) + " hearts)")
                            .withStyle(ChatFormatting.GREEN)
                    );
                } else {
                    Long matchStartTime = WDI.readMatchStartTime();

                    // Clamped at 0, so a last-alive time earlier than the start gives 0 ms instead
                    // of a negative duration.
                    long survivedMs = Math.max(0, deathTime - matchStartTime);

                    // Skip teams that survived 10 seconds or less
                    if (survivedMs <= 10_000L) {
                        continue;
                    }

                    String survivedStr = formatDuration(survivedMs);

                    line.append(
                        Component.literal(" (survived " + survivedStr + ")")
                            .withStyle(ChatFormatting.GRAY)
                    );
                }

                player.displayClientMessage(line, false);
                place++;
            }
        }

        // 5. Set all players to spectator
        for (ServerPlayer player : players) {
            // Every online player is switched to spectator and marked not alive, whether or not
            // they are on a team.
            player.setGameMode(GameType.SPECTATOR);
            WDI.writeIsAlive(player.getUUID(), false);
        }
        
        // 6. Reset spectator teams
        WDI.resetSpectatorTeams();
        
        MatchLogger.finish(overworldLevel);
        // Zero is the no-match value checked at the top of onServerTick, so this stops pause
        // handling and the countdown.
        WDI.writeMatchStartTime(0L);
        
        WDI.writeLastTimeRemainingWarning(0L);
        WDI.resetHasTeamBeenAnnouncedDead();
        
        WDI.resetAllKitClaims();
    }

    /**
     * Once a minute, moves stored health from each entity with active transfers to each of its
     * destinations. Each origin can give at most maxTotalHeartsRate per run. When the requested
     * rates add up to more than that, each rate is scaled down in proportion and floored.
     * Transfers whose destination or origin no longer has stats are removed instead.
     */
    public static void processTransfers(@NotNull WorldData WDI, ServerLevel overworldLevel) {
        for (Map.Entry<UUID, WorldData.EntityStats> entry : WDI.getAllEntityStats().entrySet()) {
            UUID originUUID = entry.getKey();
            WorldData.EntityStats originStats = entry.getValue();

            if (originStats.activeTransfers().isEmpty()) {
                continue;
            }
            // The origin always keeps 1 health; the cap in transfer units is 5% of the rest,
            // halved. Example: health 20 plus 80 stored gives floor(99 * 0.05 / 2) = floor(2.475)
            // = 2.
            int maxTotalHeartsRate = (int)Math.floor(Math.max(0,originStats.health()+originStats.healthStored()-1)*0.05f/2);
            List<UUID> toRemove = new ArrayList<>();
            // LinkedHashMap keeps destinations in the origin's map order. Removals are collected
            // here and applied after the loops, so activeTransfers is not changed while it is
            // being iterated.
            Map<UUID,Integer> validTransfers = new LinkedHashMap<>();
            int totalIntendedRate = 0;
            for (Map.Entry<UUID, Integer> transfer : originStats.activeTransfers().entrySet()) {
                UUID destinationUUID = transfer.getKey();
                int rate = transfer.getValue();
                WorldData.EntityStats destinationStats = WDI.readEntityStats(destinationUUID);
                // The origin check is repeated for each destination, so missing origin stats
                // remove every transfer from that origin.
                if (destinationStats == null || WDI.readEntityStats(originUUID) == null) {
                    toRemove.add(destinationUUID);
                } else {
                    validTransfers.put(destinationUUID,rate);
                    totalIntendedRate += rate;
                }
            }
            for (Map.Entry<UUID, Integer> transfer : validTransfers.entrySet()) {
                UUID destinationUUID = transfer.getKey();
                int rate = transfer.getValue();
                WorldData.EntityStats destinationStats = WDI.readEntityStats(destinationUUID);
                if (destinationStats == null) {continue;}

                // Example: rates 1 and 2 (total 3) against a cap of 2 give floor(1 * 2 / 3) = 0
                // and floor(2 * 2 / 3) = 1. Below the cap each rate is used unchanged. Flooring
                // keeps the scaled total at or under the cap.
                int transferAmount = (totalIntendedRate > maxTotalHeartsRate) ? (int)Math.floor((float)(rate*maxTotalHeartsRate)/totalIntendedRate) : rate;

                // Recorded even when the amount is 0, so the last transfer amount shows a transfer
                // that was fully throttled.
                WDI.setLastTransferAmounts(originUUID, destinationUUID, transferAmount);
                if (transferAmount <= 0) {continue;}
                // One transfer unit is 2 stored health: it is taken from the origin, added to the
                // destination, and logged as the doubled amount.
                WDI.changeHealthStored(originUUID,-2*transferAmount);
                WDI.changeHealthStored(destinationUUID,2*transferAmount);

                JsonObject data = new JsonObject();
                data.addProperty("from", originStats.name());
                data.addProperty("to", destinationStats.name());
                data.addProperty("transferAmount", 2*transferAmount);

                MatchLogger.recordEvent("transfer", data, overworldLevel);
            }
            for (UUID destinationUUID : toRemove) {
                WDI.removeActiveTransfer(originUUID,destinationUUID);
            }
        }
    }
    
    /**
     * Once a second, copies the overworld border to the Nether and the End. The size is copied
     * unchanged to both. If the overworld is missing, nothing is synced; a missing Nether or End
     * is skipped on its own.
     */
    public static void syncWorldBorders(MinecraftServer server) {
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        ServerLevel nether = server.getLevel(Level.NETHER);
        ServerLevel end = server.getLevel(Level.END);

        if (overworld == null) return;

        net.minecraft.world.level.border.WorldBorder owBorder = overworld.getWorldBorder();
        double size = owBorder.getSize();
        double cx = owBorder.getCenterX();
        double cz = owBorder.getCenterZ();

        // Nether: Center = X/8, Z/8 to maintain alignment
        if (nether != null) {
            net.minecraft.world.level.border.WorldBorder nb = nether.getWorldBorder();
            nb.setCenter(cx / 8.0D, cz / 8.0D);
            nb.setSize(size);
        }

        // End: Center = X, Z (Always matches overworld center)
        if (end != null) {
            net.minecraft.world.level.border.WorldBorder eb = end.getWorldBorder();
            eb.setCenter(cx, cz);
            eb.setSize(size);
        }
    }
     
    /**
     * Handles each non-spectator team whose last-alive time is earlier than this pass's timestamp
     * and that has not yet been announced. For each one it broadcasts the death, optionally makes
     * the team spectators, pins a clamped loot position, and pools every member's last death
     * inventory for refillTeamLootChests. The announced flag limits this to once per team until
     * endMatch resets it.
     */
    private static void announceTeamDeaths(ServerLevel overworldLevel, List<ServerPlayer> players, long currentTimeMS) {
        WorldData WDI = WorldData.get(overworldLevel);
        Long matchStartTime = WDI.readMatchStartTime();
        long pauseEndMs = WDI.readTimeVariable("pauseEnd");
        
        Scoreboard scoreboard = overworldLevel.getScoreboard();
        for (PlayerTeam team : scoreboard.getPlayerTeams()) {
            String teamName = team.getName();
            if (WDI.readIsTeamASpectator(teamName)) {continue;}
            if (currentTimeMS < (matchStartTime+60000)) {continue;} // 1min grace period before death run
            // Skips until 60 s after the recorded pause end.
            if (currentTimeMS < pauseEndMs + 60000) {continue;} // also if game doesnt start for at least 1 min after an eventpause ends
            long lastAliveTime = WDI.readTeamLastAliveTime(teamName);
            // A last-alive time equal to or later than now means the team still counts as alive.
            if (lastAliveTime >= currentTimeMS) {continue;}
            if (WDI.readHasTeamBeenAnnouncedDead(teamName)) {continue;}

            MutableComponent mutableComponent =
                Component.literal("Team ")
                    .withStyle(ChatFormatting.GRAY)
                    .append(
                        Component.literal(teamName)
                        .withStyle(team.getColor())
                    )
                    .append(
                        Component.literal(" IS DEAD!!!!!!")
                        .withStyle(ChatFormatting.GRAY)
                    );
            for (ServerPlayer player : players) {
                player.sendSystemMessage(mutableComponent);
                
            }
            // The gamerule is read as a number, and only exactly 1 makes dead teams spectators.
            if (WDI.readModGamerule("doDeadTeamsSpectate") == 1) {
                WDI.writeIsTeamASpectator(teamName, true);
            }

            WDI.writeHasTeamBeenAnnouncedDead(teamName, true);
            Vec3 teamLootPosition = WDI.readTeamLastPosition(teamName);
            if (teamLootPosition == null) {
                teamLootPosition = new Vec3(0,100,0);
            }
            // Keeps the loot spot 10 blocks inside the world's height limits and 1 block inside
            // the world border. The clamped position is written back so refillTeamLootChests looks
            // for the chest at the same block.
            double minY = overworldLevel.getMinY()+10;
            double maxY = overworldLevel.getMaxY()-10;
            double clampedY = Math.max(minY, Math.min(maxY, teamLootPosition.y));

            WorldBorder worldBorder = overworldLevel.getWorldBorder();
            double clampedX = Math.max(worldBorder.getMinX()+1, Math.min(worldBorder.getMaxX()-1, teamLootPosition.x));
            double clampedZ = Math.max(worldBorder.getMinZ()+1, Math.min(worldBorder.getMaxZ()-1, teamLootPosition.z));

            teamLootPosition = new Vec3(clampedX, clampedY, clampedZ);
            WDI.writeTeamLastPosition(teamName,teamLootPosition);
            List<ItemStack> allItems = new ArrayList<>();

            for (String memberName : team.getPlayers()) {
                ServerPlayer member = overworldLevel.getServer().getPlayerList().getPlayerByName(memberName);
                // Offline members are resolved through the stored name-to-UUID record. A member
                // with no known UUID, or no stored death inventory, adds nothing.
                UUID memberUUID = (member != null) ? member.getUUID() : WDI.readPlayerUUID(memberName);

                if (memberUUID == null) {
                    continue;
                }
                List<ItemStack> deathItems = WDI.readPlayerLastDeathInventory(memberUUID);

                if (deathItems != null) {
                    allItems.addAll(deathItems);
                }
            }
            // Sorting by display name keeps items of the same kind next to each other, and the
            // chest slots are filled in this order.
            allItems.sort(Comparator.comparing(stack -> stack.getHoverName().getString()));

            // Save merged loot for later retrieval
            WDI.writeTeamSavedInventory(teamName, allItems);
            // Announce loot deposit
            ChatFormatting teamColor = team.getColor();
            Component message =
                Component.literal("Team ")
                    .withStyle(ChatFormatting.GRAY)
                .append(
                    Component.literal(teamName)
                        .withStyle(teamColor))
                    .append(
                        Component.literal("'s loot will be deposited in any chest at their death spot. Follow your guide to find it.")
                            .withStyle(ChatFormatting.GRAY));

            overworldLevel.getServer()
                    .getPlayerList()
                    .broadcastSystemMessage(message, false);
            JsonObject data = new JsonObject();
            data.addProperty("teamName", teamName);
            MatchLogger.recordEvent("teamDeath", data, overworldLevel);
        }
    }

    /**
     * Runs once a second during a match. While the grace period lasts, it enforces territory: each
     * survival player on a team in the overworld is checked against every non-truce team's base.
     * After the grace period, team members whose team has no mature resonator lose hunger instead.
     * The end broadcast is sent only if a grace warning was recorded, and clearing that record to
     * 0 keeps the broadcast to once.
     */
    private static void handleGracePeriod(ServerLevel overworldLevel, List<ServerPlayer> players, long currentTimeMS) {
        WorldData WDI = WorldData.get(overworldLevel);
        Long matchStartTime = WDI.readMatchStartTime();

        float gracePeriodMinutes = WDI.readModGamerule("gracePeriod"); // grace period

        // Example: a gamerule of 30 gives 1,800,000 ms. With the match 1,200,500 ms old, 599,500
        // ms remain, which is 9 minutes and 59 seconds.
        long gracePeriodEndMs = (long)(gracePeriodMinutes * 60f * 1000);

        long gracePeriodTimeRemaining = (matchStartTime + gracePeriodEndMs) - currentTimeMS; 
        
        if (gracePeriodTimeRemaining < 0) {
            for (ServerPlayer player : players) {
                Team team = player.getTeam();
                // Teamless players are exempt, as are members of a team that has a mature
                // resonator.
                String teamName = (team != null) ? team.getName() : "";
                if (team != null && !WDI.readHasMatureResonator(teamName)) {
                    // Hunger system
                    player.causeFoodExhaustion(.5f); // 0.5 exhaustion per second
                }
            }
        }
        // grace period is active
        if (gracePeriodTimeRemaining > 0) {
            long minutesRemaining = gracePeriodTimeRemaining / 60000;
            long secondsInCurrentMinute = (gracePeriodTimeRemaining % 60000) / 1000;
            if (secondsInCurrentMinute <= 1) {
                // Same schedule as the match countdown: multiples of 10, then 5, 2 and 1 minutes,
                // plus the full grace length.
                if (WDI.readLastGraceTimeWarning() != minutesRemaining && (
                    (minutesRemaining % 10 == 0 && minutesRemaining != 0) ||
                    minutesRemaining == 5 ||
                    minutesRemaining == 2 ||
                    minutesRemaining == 1 ||
                    minutesRemaining == (long) gracePeriodMinutes
                )) {
                        WDI.writeLastGraceTimeWarning(minutesRemaining);
                    for (ServerPlayer player : players) {
                        player.sendSystemMessage(Component.literal("§c" + minutesRemaining + " minute" + (minutesRemaining == 1 ? "" : "s") + " remaining until the grace period ends!"));
                    }
                }
            }

            // Base coordinates are read once per team per pass, and only for teams with at least
            // one survival player in the overworld. A base whose team has no such player does not
            // count as enemy territory.
            Map<String, Vec2> activeTeams = new HashMap<>();

            for (ServerPlayer p : players) {
                if (p.getTeam() == null
                        || p.gameMode.getGameModeForPlayer() != GameType.SURVIVAL
                        || !p.level().dimension().equals(Level.OVERWORLD)) {
                    continue;
                }
                String teamName = p.getTeam().getName();
                activeTeams.computeIfAbsent(teamName, WDI::readTeamCoordinates);
            }

            for (ServerPlayer serverPlayer: players) {
                if (serverPlayer.getTeam() == null || serverPlayer.gameMode.getGameModeForPlayer() != GameType.SURVIVAL || !serverPlayer.level().dimension().equals(Level.OVERWORLD)) {continue;}
                String playerTeamName = serverPlayer.getTeam().getName();
                Vec2 ownTeamCoords = activeTeams.get(playerTeamName);
                if (ownTeamCoords == null) {continue;}
                Vec3 playerPos = serverPlayer.position();

                double px = playerPos.x;
                double pz = playerPos.z;
                // graceRange is the protected radius around each enemy base. WARN_DISTANCE is how
                // close to an enemy zone a player may get before being warned.
                final double SAFE_RADIUS = WDI.readModGamerule("graceRange");
                final double WARN_DISTANCE = 60.0;

                double dxOwn = px - ownTeamCoords.x;
                double dzOwn = pz - ownTeamCoords.y;
                double distToOwn = Math.hypot(dxOwn, dzOwn);

                // Find enemy base that 'owns' this player (the one closest)
                String owningEnemy = null;
                double owningEnemyDist = Double.POSITIVE_INFINITY;

                for (Map.Entry<String, Vec2> entry : activeTeams.entrySet()) {
                    String otherTeamName = entry.getKey();
                    if (otherTeamName.equals(playerTeamName)) {continue;}
                    // Teams in a truce neither own territory over the player nor count toward the
                    // warning distance.
                    if (WDI.hasTruce(otherTeamName, playerTeamName)) {continue;}
                    Vec2 otherCoords = entry.getValue();

                    double dx = px - otherCoords.x;
                    double dz = pz - otherCoords.y;
                    double distToOther = Math.hypot(dx, dz);

                    if (distToOther < owningEnemyDist) {
                        owningEnemyDist = distToOther;
                        owningEnemy = otherTeamName;
                    }
                }
                // A player is in 'enemy territory' if they are closer to an enemy than to their own team
                // AND they are within the safe radius of that enemy.
                boolean inEnemyTerritory =
                        (owningEnemy != null) && (owningEnemyDist < distToOwn)
                        && (owningEnemyDist < SAFE_RADIUS);

                if (inEnemyTerritory) {
                    // Apply Wither, Poison, Nausea, Blindness
                    serverPlayer.addEffect(new MobEffectInstance(MobEffects.WITHER, 40, 4));
                    serverPlayer.addEffect(new MobEffectInstance(MobEffects.POISON, 40, 4));
                    serverPlayer.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 40, 4));
                    serverPlayer.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 5));
                    //send message
                    Component messageComponent = Component.translatable("ethereal_resonators.message.broke_grace");
                    PlayerEventHandler.displayUnperturbedMessage(serverPlayer.level(), serverPlayer, messageComponent, ChatFormatting.RED);
                    // A player already in enemy territory gets no border-distance warning.
                    continue;
                }

                // Not in enemy territory: check proximity to enemy safe zones
                double distToNearestEnemySafeZone = Double.POSITIVE_INFINITY;
                for (Map.Entry<String, Vec2> entry : activeTeams.entrySet()) {
                    String otherTeamName = entry.getKey();
                    if (otherTeamName.equals(playerTeamName)) continue;
                    if (WDI.hasTruce(otherTeamName, playerTeamName)) continue;
                    Vec2 otherCoords = entry.getValue();

                    double dx = px - otherCoords.x;
                    double dz = pz - otherCoords.y;
                    double distToOther = Math.hypot(dx, dz);

                    // Half the difference between the two distances is the distance to the
                    // perpendicular bisector, measured along the line joining the two bases.
                    // Example: own base 300 away, enemy base 400 away and a graceRange of 500 give
                    // a bisector distance of 50 and a circle distance of -100.
                    double distToBisector = (distToOther - distToOwn) / 2.0; // > 0 means closer to own team
                    double distToCircle = distToOther - SAFE_RADIUS; // > 0 means outside enemy circle

                    // Inside the circle but still on the own side, only the bisector remains, so
                    // the example above yields 50 and a warning. Past the bisector but outside the
                    // circle, only the circle remains. If both boundaries are crossed for this
                    // enemy, it adds nothing.
                    if (distToBisector < 0 || distToCircle < 0) {
                        // One boundary is already crossed; use the remaining one
                        if (distToBisector >= 0) {
                            distToNearestEnemySafeZone = Math.min(distToNearestEnemySafeZone, distToBisector);
                        } else if (distToCircle >= 0) {
                            distToNearestEnemySafeZone = Math.min(distToNearestEnemySafeZone, distToCircle);
                        }
                        continue;
                    }

                    // Remaining distance to enter enemy safe zone
                    double distToThisZone = Math.max(distToBisector, distToCircle);
                    distToNearestEnemySafeZone = Math.min(distToNearestEnemySafeZone, distToThisZone);
                }
                if (distToNearestEnemySafeZone < WARN_DISTANCE) {
                    //send message
                    Component messageComponent = Component.translatable("ethereal_resonators.message.close_to_border", (int) distToNearestEnemySafeZone);
                    PlayerEventHandler.displayUnperturbedMessage(serverPlayer.level(), serverPlayer, messageComponent, ChatFormatting.RED);
                }
            }
        } else if (WDI.readLastGraceTimeWarning() != 0) {
            for (ServerPlayer player : players) {
                player.sendSystemMessage(Component.literal("§aGrace period has ended! you can now approach enemy territory!"));
            }
            MatchLogger.recordEvent("gracePeriodEnd", null, overworldLevel);

            WDI.writeLastGraceTimeWarning(0L);
        }
    }

    /**
     * Runs every tick while a match is active. A pending request of minutes until the next pause
     * is turned into an absolute nextPauseStart time and cleared. Countdown warnings follow, then
     * the pause starts once that time passes, or ends once pauseEnd passes. A nextPauseStart of 0
     * means no pause is scheduled.
     */
    private static void handlePause(ServerLevel overworldLevel, List<ServerPlayer> players, long currentTimeMS) {
        WorldData WDI = WorldData.get(overworldLevel);
        boolean isServerFrozen = WDI.isServerFrozen();
        int nextPauseToScheduleInMinutes = WDI.readMinutesUntilNextPause();

        if (nextPauseToScheduleInMinutes != 0 && !isServerFrozen) {
            // Example: a request of 10 at time T gives T + 601,000. That is 10 minutes and 1
            // second remaining, which falls in the warning window, so the 10-minute warning goes
            // out on the same tick.
            WDI.writeTimeVariable("nextPauseStart", currentTimeMS + 60000L*nextPauseToScheduleInMinutes+1000);
            WDI.writeMinutesUntilNextPause(0);
        }
        long pauseEndMS =       WDI.readTimeVariable("pauseEnd");
        long nextPauseStartMS = WDI.readTimeVariable("nextPauseStart"); 
        long timeTilPauseRemainingMS = nextPauseStartMS - currentTimeMS;
        // readNextPauseDuration is in minutes. The same converted value feeds the warning text and
        // startPause.
        long pauseDurationMS = WDI.readNextPauseDuration()*60L*1000L;

        if (timeTilPauseRemainingMS > 0) {
            long minutesRemaining = timeTilPauseRemainingMS / 60000;
            long secondsInCurrentMinute = (timeTilPauseRemainingMS % 60000) / 1000;
            if (secondsInCurrentMinute <= 1) {
                // Pause warnings fire at multiples of 10, then at 5, 2 and 1 minutes; unlike the
                // other countdowns, there is no full-length warning.
                if (WDI.readLastPauseTimeWarning() != minutesRemaining && (
                    (minutesRemaining % 10 == 0 && minutesRemaining != 0) ||
                    minutesRemaining == 5 ||
                    minutesRemaining == 2 ||
                    minutesRemaining == 1
                )) {
                        WDI.writeLastPauseTimeWarning(minutesRemaining);
                    for (ServerPlayer player : players) {
                        player.sendSystemMessage(Component.literal("§c" + minutesRemaining + " minute" + (minutesRemaining == 1 ? "" : "s") + " remaining until the automatic " + pauseDurationMS / 60000 + "-minute pause!"));
                    }
                }
            }
        }

        if (isServerFrozen) {
            // The pause ends on the first tick after pauseEnd. endPause then uses the time
            // actually elapsed, not the planned duration.
            if (pauseEndMS < currentTimeMS) {
                endPause(WDI, overworldLevel, currentTimeMS);
            } 
        } else if (nextPauseStartMS <= currentTimeMS && nextPauseStartMS != 0) {
            startPause(WDI, overworldLevel, currentTimeMS, pauseDurationMS);
        }
    }    

    /**
     * Freezes game ticks with the vanilla "tick freeze" command and records the pause window.
     * handlePause passes the current time as nextPauseStartMS, so pauseStart is when the pause
     * really began and pauseEnd is that time plus the duration. Setting the frozen flag makes
     * onServerTick return early from the next tick onward.
     */
    public static void startPause(WorldData WDI, ServerLevel overworldLevel, long nextPauseStartMS, long pauseDurationMS) {
        runVanillaCommand(overworldLevel, "tick freeze");
        MatchLogger.recordEvent("pauseStart", null, overworldLevel);

        WDI.writeTimeVariable("pauseStart", nextPauseStartMS); 
        WDI.writeTimeVariable("pauseEnd", nextPauseStartMS+pauseDurationMS);
        WDI.writeTimeVariable("nextPauseStart", 0L);
        WDI.setServerFrozen(true);
    }

    /**
     * Measures the pause from the stored pauseStart to now and shifts the times covered by
     * incrementAllTimes by that amount, so wall-clock deadlines do not expire during a pause. It
     * also adds the amount to totalPausedTime. Example: pauseStart 1,000,000 and now 1,300,500
     * give a shift of 300,500 ms.
     */
    public static void endPause(WorldData WDI, ServerLevel overworldLevel, long currentTimeMS) {
        long pauseStartMS = WDI.readTimeVariable("pauseStart");
        long actualPauseDurationMS = currentTimeMS - pauseStartMS;

        WDI.incrementAllTimes(actualPauseDurationMS);

        long newTotalPausedTime = WDI.readTimeVariable("totalPausedTime") + actualPauseDurationMS;
        WDI.writeTimeVariable("totalPausedTime",newTotalPausedTime);

        runVanillaCommand(overworldLevel, "tick unfreeze");
        MatchLogger.recordEvent("pauseEnd", null, overworldLevel);
        WDI.setServerFrozen(false);
    }
    
    /**
     * Counts living, non-player, non-spectator entities whose boxes intersect this entity's own
     * bounding box, excluding the entity itself. Five or more means crammed; only direct overlap
     * counts, not a wider area.
     */
    private static boolean checkEntityCramming(Entity entity, ServerLevel level) {
        AABB boundingBox = entity.getBoundingBox();
        java.util.List<Entity> nearbyEntities = level.getEntities(entity, boundingBox, e -> (e instanceof LivingEntity) && (!(e instanceof Player)) && (e != entity) && !e.isSpectator());

        int entityCramming = 5; 
        return nearbyEntities.size() >= entityCramming;
    }

    /**
     * Requires a team and survival mode. Counts worn armour pieces whose trim material is one of
     * the team's materials, and needs at least 3 of the 4 slots. A material is matched by the path
     * of its registry key, and a material without a key gives an empty name that matches none of
     * the listed materials.
     */
    private static boolean isWearingTeamColor(ServerLevel serverLevel, ServerPlayer serverPlayer) {
        if (serverPlayer.getTeam() == null) {return false;}
        if (serverPlayer.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) {return false;}

        List<String> allowedMaterials =  getMaterialsForTeam(serverPlayer.getTeam());
        int matchingPieces = 0;

        // Armor slots: feet, legs, chest, head
        List<ItemStack> armorBeingWorn = List.of(
            serverPlayer.getItemBySlot(EquipmentSlot.FEET),
            serverPlayer.getItemBySlot(EquipmentSlot.LEGS),
            serverPlayer.getItemBySlot(EquipmentSlot.CHEST),
            serverPlayer.getItemBySlot(EquipmentSlot.HEAD)
        ); 

        for (ItemStack armorStack : armorBeingWorn) {
            if (armorStack.isEmpty()) {continue;}

            ArmorTrim trim = armorStack.get(DataComponents.TRIM);
            if (trim != null) {
                String assetName = trim.material().unwrapKey().map(key -> key.identifier().getPath()).orElse("");
                if (allowedMaterials.contains(assetName)) { 
                    matchingPieces++;
                }
            }
        }
        // Three of four lets one slot hold untrimmed or off-colour armour.
        return matchingPieces >= 3;
    }

    /**
     * Maps a team's colour to trim material paths and dye names. Any colour without its own case,
     * such as GRAY or RESET, falls to the iron group.
     */
    public static List<String> getMaterialsForTeam(Team team) {
        return switch (team.getColor()) {
            case RED, DARK_RED -> List.of("redstone", "red_dye");
            case BLUE, DARK_BLUE -> List.of("lapis", "blue_dye", "cyan_dye");
            case GREEN, DARK_GREEN -> List.of("emerald", "green_dye", "lime_dye");
            case AQUA, DARK_AQUA -> List.of("diamond", "light_blue_dye");
            case YELLOW -> List.of("gold", "yellow_dye");
            case LIGHT_PURPLE, DARK_PURPLE -> List.of("amethyst", "magenta_dye", "pink_dye", "purple_dye");
            case DARK_GRAY, BLACK -> List.of("netherite", "black_dye");
            case GOLD -> List.of("copper", "resin", "brown_dye", "orange_dye");
            case WHITE -> List.of("quartz", "white_dye");
            default -> List.of("iron", "gray_dye", "light_gray_dye");
        };
    }

    /**
     * Checks the offhand first, then the main hand; a team shield in either one is enough.
     */
    private static boolean isHoldingTeamShield(ServerLevel serverLevel, ServerPlayer serverPlayer) {
        if (serverPlayer.getTeam() == null) {return false;}
        if (serverPlayer.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) {return false;}
        // Check offhand, then main hand
        if (isTeamShield(serverPlayer.getOffhandItem(), serverLevel, serverPlayer.getTeam())) {return true;}
        if (isTeamShield(serverPlayer.getMainHandItem(), serverLevel, serverPlayer.getTeam())) {return true;}

        return false;

    }

    /**
     * A shield counts only if it has both a base colour and banner patterns, and the identifier
     * that BannerDebuffSystem builds from them equals the banner stored for the team.
     */
    private static boolean isTeamShield(ItemStack itemStack, ServerLevel serverLevel, Team team) {
        if (!itemStack.is(Items.SHIELD)) {return false;}
        DyeColor baseColor = itemStack.get(DataComponents.BASE_COLOR);
        BannerPatternLayers bpl = itemStack.get(DataComponents.BANNER_PATTERNS);
        if (baseColor == null || bpl == null) {return false;}

        WorldData WDI = WorldData.get(serverLevel);
        String bannerIdentifier = BannerDebuffSystem.getBannerUniqueIdentifier(baseColor,bpl);

        return WDI.readTeamBanner(team.getName()).equals(bannerIdentifier);
    }

    // Updates the closest-enemy distance for all ERs and notifies their teams of changes

    private static void updateClosest(ServerLevel serverLevel) {
        // For each resonator with a team, finds the nearest detectable enemy as a distance rounded
        // up to a multiple of 50, stores it, and messages the owning team when the displayed value
        // changes. Enemies are survival players in the overworld who are not on the resonator's
        // team, and other teams' resonators whose health plus stored health is at least 20.
        WorldData WDI = WorldData.get(serverLevel);

        // 2. All entity stats
        ConcurrentHashMap<UUID, WorldData.EntityStats> entityStatsMap = WDI.getAllEntityStats();

        // 3. Process each ER entity
        for (Map.Entry<UUID, WorldData.EntityStats> entry : entityStatsMap.entrySet()) {
            UUID uuid = entry.getKey();
            WorldData.EntityStats stats = entry.getValue();

            // Skip entities without teams
            if (stats.team().isEmpty()) {
                continue;
            }

            // Get current closest distance (for change detection)
            int pastClosest = stats.distToEnemy();
            int closestDistance = Integer.MAX_VALUE;
            // The detection range is also rounded up to a multiple of 50. Example: a calculated
            // range of 120 becomes 150.
            int detectableDistance = (int)(50*Math.ceil(EtherealResonatorEntity.detectionDistanceCalculator(serverLevel, stats, true)/50.0));

            // A previous distance beyond detection range counts as undetected
            if (pastClosest > detectableDistance) {
                pastClosest = Integer.MAX_VALUE;
            }

            // --- Check player teams ---
            for (Player enemyPlayer : serverLevel.players()) {
                Team enemyTeam = enemyPlayer.getTeam();

                // Skip same-team, non-overworld, or non-survival players
                if ((enemyTeam != null && enemyTeam.getName().equals(stats.team())) ||
                    !enemyPlayer.level().dimension().equals(Level.OVERWORLD) ||
                    (enemyPlayer instanceof ServerPlayer serverEnemyPlayer) &&
                    serverEnemyPlayer.gameMode.getGameModeForPlayer() != GameType.SURVIVAL) {
                    continue;
                }

                Vec3 playerPos = enemyPlayer.position();
                double distanceD = playerPos.distanceTo(new Vec3(stats.posX(), stats.posY(), stats.posZ()));
                // Example: 73 blocks becomes ceil(1.46) * 50 = 100, while exactly 100 stays 100.
                int distance = (int)Math.ceil(distanceD/50.0) * 50;

                if ((distance <= detectableDistance) && (distance < closestDistance)) {
                    closestDistance = distance;
                }
            }

            // --- Check other entity teams ---
            for (Map.Entry<UUID, WorldData.EntityStats> otherEntry : entityStatsMap.entrySet()) {
                WorldData.EntityStats otherStats = otherEntry.getValue();

                // Skip teamless, same-team, and low-health entities
                if (otherStats.team().isEmpty() ||
                    stats.team().equals(otherStats.team()) ||
                    (otherStats.health() + otherStats.healthStored() < 20)) {
                    continue;
                }

                double distanceD = new Vec3(otherStats.posX(), otherStats.posY(), otherStats.posZ())
                    .distanceTo(new Vec3(stats.posX(), stats.posY(), stats.posZ()));
                int distance = (int)Math.ceil(distanceD/50.0) * 50;

                if ((distance <= detectableDistance) && (distance < closestDistance)) {
                    closestDistance = distance;
                }
            }

            // 4. Store closest distance
            WDI.changeDistToEnemy(closestDistance,uuid);
            // Both values are capped at the resonator's warn distance, or at the detection range
            // if that is smaller, so movement beyond the cap produces no message.
            int maxPossibleDistance = Math.min(detectableDistance, stats.distToWarn());

            if (pastClosest != Integer.MAX_VALUE && pastClosest > maxPossibleDistance) {pastClosest = maxPossibleDistance;}
            if (closestDistance != Integer.MAX_VALUE && closestDistance > maxPossibleDistance) {closestDistance = maxPossibleDistance;}

            if (pastClosest != closestDistance) {

                // 5. Format distance display (>detectable distance if none found)
                String pastClosestText = String.format("%s", pastClosest);
                // Integer.MAX_VALUE is shown as ">range", for example ">150", rather than as a
                // number.
                if (pastClosest == Integer.MAX_VALUE) {
                    pastClosestText = String.format(">%s", detectableDistance);
                }
                String closestDistanceText = String.format("%s", closestDistance);
                if (closestDistance == Integer.MAX_VALUE) {
                    closestDistanceText = String.format(">%s", detectableDistance);
                }
                String notification = String.format("%s: [%s]->[%s]",stats.name(), pastClosestText, closestDistanceText);
                // With no enemy found, the colour uses one bucket past the range. Example: a range
                // of 300 gives 350, which is scale 6.
                if (closestDistance == Integer.MAX_VALUE) {closestDistance = detectableDistance + 50;}
                // Scale is the bucket index, starting at 0 for 50 blocks.
                int scale = (closestDistance / 50) - 1;
                Style style = Style.EMPTY.withColor(getColorFromScale(scale));
                // 6. Send to team members
                for (Player player : serverLevel.players()) {
                    // Only members of the resonator's own team receive the change message.
                    if (player.getTeam() != null &&
                        player.getTeam().getName().equals(stats.team())) {
                        
                        player.displayClientMessage(
                            Component.literal(notification).withStyle(style),
                            false
                        );
                    }
                }
            }
        }
    }

    /**
     * Clamps scale to 0..10 and blends red to yellow to green, with blue always 0. Scale 0 gives
     * (255, 0, 0), scale 5 gives (255, 255, 0) and scale 10 gives (0, 255, 0), so nearer enemies
     * show redder.
     */
    public static TextColor getColorFromScale(int scale) {
        if (scale < 0) scale = 0;
        if (scale > 10) scale = 10;

        if (scale <= 5) {
            int red = 255;
            int green = (int) (255.0 * (scale / 5.0)); 
            return TextColor.fromRgb((red << 16) | (green << 8));
        } 
        else {
            int red = (int) (255.0 * (1.0 - ((scale - 5) / 5.0))); 
            int green = 255; 
            return TextColor.fromRgb((red << 16) | (green << 8));
        }
    }

    /**
     * Parses and runs a command as the server's own command source. Does nothing on the client
     * side or when the level has no server. startPause and endPause use it to freeze and unfreeze
     * ticks.
     */
    public static void runVanillaCommand(Level level, String command) {
        if (level.isClientSide() || level.getServer() == null) return;

        MinecraftServer server = level.getServer();

        ParseResults<CommandSourceStack> parseResults = server.getCommands().getDispatcher().parse(command, server.createCommandSourceStack());
        server.getCommands().performCommand(parseResults, command);
    }
    
    /**
     * Example: 754,000 ms is 754 seconds, printed as "12m 34s". 9,999 ms prints as "9s", dropping
     * the leftover milliseconds.
     */
    private static String formatDuration(long ms) {
        long seconds = ms / 1000;
        long minutes = seconds / 60;
        long remSeconds = seconds % 60;

        if (minutes > 0) {
            return minutes + "m " + remSeconds + "s";
        } else {
            return remSeconds + "s";
        }
    }

    /**
     * Puts a copy of the whole stack into the first empty slot and marks the chest changed so the
     * change is saved. Returns false when no slot is empty, which leaves the stack in the saved
     * list for a later pass.
     */
    private static boolean tryInsertIntoChest(ChestBlockEntity chest, ItemStack stack) {
        for (int i = 0; i < chest.getContainerSize(); i++) {
            if (chest.getItem(i).isEmpty()) {
                chest.setItem(i, stack.copy());
                chest.setChanged();
                return true;
            }
        }
        return false;
    }
}
