/*
 * Changes server-side gameplay rules through static event handlers, each of which alters, replaces
 * or cancels what one type of game event would otherwise do. The handlers share little state: a
 * Random for drop, litter and horn rolls, a pig variant accessor read by reflection, and a tipped
 * arrow price table built at class load and read when fletcher trades are assembled. Potions form
 * one chain: the brewing recipes link custom potions, brewed and dropped potions pass through
 * getAdjustedPotion to swap vanilla potions for custom ones, and the tipped arrow trades use the
 * same custom potions. Player deaths and hits on resonator entities are recorded in the
 * overworld's WorldData, and deaths also go to MatchLogger and PlayerEventHandler. Several
 * handlers rely on PlayerEventHandler for block durability tests, food tests and per-position
 * rules.
 */
package net.melvevo.ethereal_resonators.event;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.melvevo.ethereal_resonators.MatchLogger;
import net.melvevo.ethereal_resonators.ModPotions;
import net.melvevo.ethereal_resonators.entity.EntityPositionChecker;
import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.melvevo.ethereal_resonators.world_data.WorldData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.CombatEntry;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.chicken.ChickenVariant;
import net.minecraft.world.entity.animal.chicken.ChickenVariants;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.cow.MushroomCow;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.entity.animal.equine.Mule;
import net.minecraft.world.entity.animal.equine.SkeletonHorse;
import net.minecraft.world.entity.animal.equine.ZombieHorse;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.animal.parrot.Parrot;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.pig.PigVariant;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.animal.squid.GlowSquid;
import net.minecraft.world.entity.animal.squid.Squid;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.monster.skeleton.WitherSkeleton;
import net.minecraft.world.entity.monster.spider.Spider;
import net.minecraft.world.entity.monster.zombie.Husk;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.entity.npc.villager.VillagerTrades.ItemListing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.windcharge.AbstractWindCharge;
import net.minecraft.world.entity.projectile.throwableitemprojectile.AbstractThrownPotion;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.entity.vehicle.boat.ChestBoat;
import net.minecraft.world.item.Instrument;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.InstrumentComponent;
import net.minecraft.world.item.component.ProvidesTrimMaterial;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.brewing.PotionBrewEvent;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.ExplosionKnockbackEvent;
import net.neoforged.neoforge.event.level.block.CropGrowEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Every handler is a static method with SubscribeEvent, so the bus calls them without an instance;
 * the annotation's modid ties registration to the mod with that id.
 */
@EventBusSubscriber(modid = "ethereal_resonators")
public class CustomEventHandler {

     //Modify the effect of thrown eggs hitting something.
    @SubscribeEvent
    public static void onEggImpact(ProjectileImpactEvent event) {
        if(event.getProjectile() instanceof ThrownEgg egg
        ) {
            if (event.getEntity().level() instanceof ServerLevel serverLevel) {
                // Cancelling the impact stops the default egg handling, so the chicken count
                // rolled below is the only spawning that happens for this egg, and it happens only
                // on the server.
                event.setCanceled(true);
                RandomSource random = serverLevel.getRandom();
                // A first roll under 0.9 gives one chicken, and each further roll under 0.1 adds
                // one more. So 10% of throws give none, 1 chicken comes with probability 0.9 × 0.9
                // = 0.81, 2 with 0.9 × 0.1 × 0.9 = 0.081, and so on with no fixed upper bound.
                int count = 0;

                //Replicate vanilla egg chances
                if (random.nextFloat() < 0.9F) {
                    count++;

                    //10% chance for each further chicken
                    while (random.nextFloat() < 0.1F) {
                        count++;
                    }
                }

                for (int i = 0; i < count; i++) {
                    Chicken chicken = EntityType.CHICKEN.create(serverLevel, EntitySpawnReason.TRIGGERED);
                    if (chicken != null) {
                        // An age of -24000 makes each spawned chicken a baby, and the random yaw
                        // only varies the way it faces. Every chicken starts at the egg's exact
                        // position.
                        chicken.setAge(-24000);
                        chicken.snapTo(egg.getX(), egg.getY(), egg.getZ(), serverLevel.getRandom().nextFloat() * 360.0F, 0.0F);
                        serverLevel.addFreshEntity(chicken);
                    }
                }

                //Do the break particles without creating a new egg
                serverLevel.broadcastEntityEvent(egg, (byte) 3);
                // The cancelled impact does not remove the egg itself, so it is discarded here
                // after the particle event is sent to clients.
                egg.discard();
            }
        }
    }


    /*
    * Add in the effects of mob deaths on soul sand/soil and netherrack
    * Add in that player deaths set the player's last death to now
    * */
    @SubscribeEvent
    public static void onMobDeath(LivingDeathEvent event){
        // Runs only on the server. The soul-block effects at the end apply to every living entity
        // that dies, while the WorldData, logging and inventory steps apply only to players.
        if(event.getEntity().level() instanceof ServerLevel serverLevel) {

            LivingEntity entity = event.getEntity();
            BlockPos deathPos = entity.blockPosition();
            BlockPos blockUnderPos = deathPos.below();
            BlockState deathBlock = serverLevel.getBlockState(deathPos);
            BlockState blockUnder = serverLevel.getBlockState(blockUnderPos);

            if (entity instanceof ServerPlayer serverPlayer){
                // All bookkeeping lives in the overworld's WorldData, whatever dimension the
                // player died in. If that level is unavailable the handler returns, which also
                // skips the soul-block effects below for this death.
                ServerLevel overworld = serverLevel.getServer().getLevel(Level.OVERWORLD);
                if (overworld == null){
                    return;
                }
                WorldData WDI = WorldData.get(overworld);
                // Death time is written and the PvP damage and horn use timers are reset before
                // the alive check, so they happen on every player death, even when nothing is
                // logged.
                WDI.writePlayerLastDeathTime(serverPlayer.getUUID());
                WDI.resetLastPvPDamageTime(serverPlayer.getUUID());
                WDI.resetPlayerHornUseTime(serverPlayer.getUUID());
                if (WDI.hasPlayerOverworldPosition(serverPlayer.getUUID())){
                    WDI.removePlayerOverworldPosition(serverPlayer.getUUID());
                }

                // When WorldData reports the player as not alive, the handler returns after the
                // resets above, so there is no death record, no inventory save and no soul-block
                // effect.
                if (!WDI.readIsAlive(serverPlayer.getUUID())){
                    return;
                }

                String cause = event.getSource().getMsgId();
                String deathMessage = event.getSource().getLocalizedDeathMessage(serverPlayer).getString();

                JsonObject data = new JsonObject();
                data.addProperty("player", serverPlayer.getName().getString());
                data.addProperty("cause", cause);
                data.addProperty("message", deathMessage);
                // The killer is resolved in order: the combat kill credit, then the source entity
                // of the most significant fall in the combat tracker, then the damage source's own
                // entity if it is a player. Only a player killer is written to the JSON as
                // "killer".
                LivingEntity potentialKiller = serverPlayer.getKillCredit();
                if (potentialKiller == null) {
                    CombatEntry lastEntry = serverPlayer.getCombatTracker().getMostSignificantFall();
                    if (lastEntry != null && lastEntry.source().getEntity() instanceof LivingEntity living) {
                        potentialKiller = living;
                    }
                }
                if (potentialKiller instanceof ServerPlayer killer) {
                    data.addProperty("killer", killer.getName().getString());
                }
                else{
                    Entity sourceEntity = event.getSource().getEntity();
                    if (sourceEntity instanceof ServerPlayer directKiller) {
                        data.addProperty("killer", directKiller.getName().getString());
                        potentialKiller = (LivingEntity) sourceEntity;
                    }
                }

                // The damagers returned by WorldData are copied into an ArrayList, so removing the
                // killer does not touch WorldData's own collection. The 60000L argument is the
                // window WorldData is given for choosing which damagers count.
                List<UUID> recentDamagersUUIDs = new ArrayList<>(WDI.getAndClearRecentDamagersWithin(serverPlayer.getUUID(), 60000L));
                if (potentialKiller instanceof ServerPlayer killerPlayer) {
                    recentDamagersUUIDs.remove(killerPlayer.getUUID());
                }
                if (!recentDamagersUUIDs.isEmpty()) {
                    JsonArray assists = new JsonArray();
                    for (UUID assistUUID : recentDamagersUUIDs) {
                        // Assisting players who are not in the server's player list are logged by
                        // their UUID string, since no name can be looked up for them.
                        ServerPlayer assistPlayer = serverLevel.getServer().getPlayerList().getPlayer(assistUUID);
                        String name = assistPlayer != null ? assistPlayer.getName().getString() : assistUUID.toString();
                        assists.add(name);
                    }
                    data.add("assists", assists);
                }


                // Only overworld deaths reach MatchLogger. Deaths in other dimensions still update
                // WorldData and still have the inventory saved on the next line.
                if(serverLevel.dimension() == Level.OVERWORLD) {
                    MatchLogger.recordEvent("death", data, serverLevel);
                }

                PlayerEventHandler.savePlayerInventory(serverPlayer);
            }

            // These four cases are exclusive and checked in this order. An entity whose block
            // position is the soul sand itself grows nether wart above it if that spot is air.
            // Otherwise repeated deaths step the block below along a chain: a death on netherrack
            // makes soul soil, the next death there makes soul sand, and a later death with air at
            // the death spot places nether wart above the soul sand.
            if (deathBlock.is(Blocks.SOUL_SAND)) {
                BlockPos abovePos = deathPos.above();
                BlockState blockAbove = serverLevel.getBlockState(abovePos);

                if (blockAbove.isAir()){
                    serverLevel.setBlockAndUpdate(abovePos, Blocks.NETHER_WART.defaultBlockState());
                }
            }

            else if (blockUnder.is(Blocks.NETHERRACK)) {
                serverLevel.setBlockAndUpdate(blockUnderPos, Blocks.SOUL_SOIL.defaultBlockState());
            }

            else if (blockUnder.is(Blocks.SOUL_SOIL)) {
                serverLevel.setBlockAndUpdate(blockUnderPos, Blocks.SOUL_SAND.defaultBlockState());
            }
            else if (blockUnder.is(Blocks.SOUL_SAND) && deathBlock.isAir()){
                serverLevel.setBlockAndUpdate(deathPos, Blocks.NETHER_WART.defaultBlockState());
            }
        }
    }

    // Helper function to check if the sky light is at most 4
    public static boolean isInsufficientSunlight(Animal animal, Level world) {
        BlockPos pos = animal.blockPosition();
        // Only the sky light layer is read, so block light such as torches never helps. In this
        // file the same test gates breeding in both parents.
        int skyLight = world.getBrightness(LightLayer.SKY, pos);
        return skyLight <= 4;
    }

    /*
    * Add in the culling of crops that grow without enough sunlight
    * */
    @SubscribeEvent
    public static void onCropGrow(CropGrowEvent.Post event){
        // The cast assumes the event's level is a Level. Growth on the client side is ignored, so
        // the block is only removed on the server.
        Level world = (Level) event.getLevel();
        if (world.isClientSide()) {
            return;
        }
        BlockPos pos = event.getPos();
        // Cave vines, cave vines plant and nether wart keep growing whatever the sky light.
        if (event.getState().getBlock() == Blocks.CAVE_VINES || event.getState().getBlock() == Blocks.CAVE_VINES_PLANT || event.getState().getBlock() == Blocks.NETHER_WART) {
            return;
        }
        // Post fires after the growth step, so a crop that grows at a sky light of 13 or less is
        // removed outright. removeBlock does not drop items, and its false argument is the moving
        // flag.
        if (world.getBrightness(LightLayer.SKY, pos) < 14){
            world.removeBlock(pos, false);
        }
    }

    /**
     * Shared random source for litter sizes, drop counts and horn choices. It is separate from the
     * level's RandomSource, which other handlers use.
     */
    private static final Random RANDOM = new Random();
    /**
     * Set once by the static block below, and left null if the reflective lookup fails. In that
     * case newborn pigs keep the variant they were created with.
     */
    private static EntityDataAccessor<Holder<PigVariant>> PIG_VARIANT;
    static {
        try {
            // Reads the static DATA_VARIANT_ID accessor on Pig so a baby's synced variant can be
            // set directly. setAccessible allows the read whatever the field's access modifier,
            // and any failure only prints a stack trace.
            Field variantField = Pig.class.getDeclaredField("DATA_VARIANT_ID");
            variantField.setAccessible(true);
            // noinspection unchecked
            PIG_VARIANT = (EntityDataAccessor<Holder<PigVariant>>) variantField.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Add in the special effects of breeding entities, and block breeding without enough sunlight
    * */
    @SubscribeEvent
    public static void onAnimalBreed(@NotNull BabyEntitySpawnEvent event) {
        // Only runs on the server. Both parents must be Animal instances, otherwise the event
        // passes through untouched.
        Level world = event.getParentA().level();

        if (world.isClientSide()) {
            return;
        }

        if (!(event.getParentA() instanceof Animal parentA) || !(event.getParentB() instanceof Animal parentB)) {
            return;
        }

        // If either parent stands at sky light 4 or below, breeding is cancelled entirely, so no
        // baby, egg or experience is produced.
        if (isInsufficientSunlight(parentA, world)) {
            event.setCanceled(true);
            return;
        }
        if (isInsufficientSunlight(parentB, world)) {
            event.setCanceled(true);
            return;
        }

        // Chickens lay a coloured egg as a dropped item instead of producing a chick. The variant
        // of a randomly picked parent selects a brown egg for warm, a blue egg for cold, and a
        // plain egg for any other variant.
        if (parentA instanceof Chicken chickenA && parentB instanceof Chicken chickenB) {

            Holder<ChickenVariant> variant = world.getRandom().nextBoolean() ? chickenA.getVariant() : chickenB.getVariant();
            Item eggItem;
            if (variant.is(ChickenVariants.WARM)) {
                eggItem = Items.BROWN_EGG;
            } else if (variant.is(ChickenVariants.COLD)) {
                eggItem = Items.BLUE_EGG;
            } else {
                eggItem = Items.EGG;
            }

            ItemStack eggStack = new ItemStack(eggItem);
            ItemEntity eggEntity = new ItemEntity(world, parentA.getX(), parentA.getY(), parentA.getZ(), eggStack);
            world.addFreshEntity(eggEntity);

            world.playSound(
                    null,
                    parentA.getX(), parentA.getY(), parentA.getZ(),
                    SoundEvents.CHICKEN_EGG,
                    SoundSource.NEUTRAL,
                    1.0F, 1.0F
            );
        }

        else if (parentA instanceof Pig pigA && parentB instanceof Pig pigB) {
            // Litter size comes from a rounded normal draw around 5, redrawn until it lies in
            // 1..15. For example, a normal value of 1.3 gives round(2.6 + 5) = 8 piglets.
            int offspringCount = generateGaussianOffspringCount(5, 1, 15); // Mean: 5, Min: 1, Max: 15

            for (int i = 0; i < offspringCount; i++) {
                Pig babyPig = EntityType.PIG.create(world, EntitySpawnReason.BREEDING);

                if (babyPig != null) {
                    // Each piglet gets a baby age and copies the variant of a randomly chosen
                    // parent through the reflected accessor. All piglets spawn at parent A's
                    // position.
                    babyPig.setAge(-24000);
                    babyPig.setBaby(true);

                    Holder<PigVariant> variant = world.getRandom().nextBoolean() ? pigA.getVariant() : pigB.getVariant();
                    if (PIG_VARIANT != null) {
                        babyPig.getEntityData().set(PIG_VARIANT, variant);
                    }

                    babyPig.snapTo(parentA.position());
                    world.addFreshEntity(babyPig);
                }
            }
        }

        else if (parentA instanceof Rabbit) {
            // Rabbit litters are drawn the same way but capped at 12. They spawn as babies at
            // parent A's position, and no variant is copied from either parent.
            int offspringCount = generateGaussianOffspringCount(5, 1, 12); // Mean: 5, Min: 1, Max: 12
            for (int i = 0; i < offspringCount; i++) {
                Rabbit babyRabbit = EntityType.RABBIT.create(world, EntitySpawnReason.BREEDING);
                if (babyRabbit != null) {
                    babyRabbit.setBaby(true);
                    babyRabbit.snapTo(parentA.position());
                    world.addFreshEntity(babyRabbit);
                }
            }
        }

        else {
            // Any other pair of animals returns without cancelling, so its normal breeding
            // proceeds.
            return;
        }

        // Each handled pair awards 1..7 experience, since nextInt(7) yields 0..6. The event is
        // then cancelled so the default single baby is not spawned alongside the custom offspring.
        int xpAmount = 1 + world.random.nextInt(7);

        ExperienceOrb xpOrb = new ExperienceOrb(world, parentA.getX(), parentA.getY(), parentA.getZ(), xpAmount);
        world.addFreshEntity(xpOrb);

        event.setCanceled(true);
    }

    /**
     * Uses rejection sampling: it draws mean + 2 × a standard normal value, rounds it, and retries
     * until the result is within [min, max]. With mean 5 and minimum 1, any normal value below
     * -2.25 rounds to 0 or less and is retried. min must not exceed max, or the loop never ends.
     */
    private static int generateGaussianOffspringCount(int mean, int min, int max) {
        int offspringCount;
        do {
            offspringCount = (int) Math.round(RANDOM.nextGaussian() * 2 + mean);
        } while (offspringCount < min || offspringCount > max);
        return offspringCount;
    }

    /*
    * Make splash and lingering potions less effective
    * */
    @SubscribeEvent
    public static void onLivingIncomingDamage(LivingIncomingDamageEvent event){
        DamageSource source = event.getSource();
        // Halves indirect magic damage only when its direct entity is a thrown potion or an effect
        // cloud; for example, 6 damage becomes 3. Other indirect magic damage is unchanged.
        if (source.is(DamageTypes.INDIRECT_MAGIC)) {
            Entity causingEntity = source.getDirectEntity();
            if (causingEntity instanceof AbstractThrownPotion || causingEntity instanceof AreaEffectCloud) {
                event.setAmount(event.getAmount() / 2f);
            }
        }
    }

    /*
    * Modify some drops
    * Give heads for other players
    * Allow zombies to drop carrots and potatoes
    * */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.level() instanceof ServerLevel serverLevel) {
            DamageSource source = event.getSource();

            // Drops are only changed on the server. Looting is read from the killing player's
            // main-hand item, and kills by anything other than a player use level 0.
            int lootingLevel = 0;
            if (source.getEntity() instanceof Player player) {
                ItemEnchantments enchantments = player.getMainHandItem().getTagEnchantments();
                Registry<Enchantment> enchantmentRegistry = player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
                Holder<Enchantment> lootingEnchantment = enchantmentRegistry.getOrThrow(Enchantments.LOOTING);
                lootingLevel = enchantments.getLevel(lootingEnchantment);
            }

            // Every dropped potion, whatever mob dropped it, is swapped through getAdjustedPotion
            // before the mob-specific rules run.
            for (ItemEntity itemEntity : event.getDrops()) {
                ItemStack stack = itemEntity.getItem();
                if (isPotion(stack)) {
                    itemEntity.setItem(getAdjustedPotion(stack));
                }
            }

            // Every count below is nextInt(max - min + 1) + min, a value in [min, max] inclusive.
            // For a spider with looting 3 that is nextInt(6) + 2, so 2..7 string. The default
            // string drops are removed first, so only the recomputed stack remains.
            if (entity instanceof Spider) {
                int minDrop = 2;
                int maxDrop = 4 + lootingLevel;
                int dropAmount = RANDOM.nextInt(maxDrop - minDrop + 1) + minDrop;

                event.getDrops().removeIf(itemEntity -> itemEntity.getItem().getItem() == Items.STRING);

                if (dropAmount > 0){
                    ItemEntity drop = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), new ItemStack(Items.STRING, dropAmount));
                    event.getDrops().add(drop);
                }
            }

            else if (entity instanceof Creeper) {
                // Creepers drop 3..(4 + looting) gunpowder in place of their default gunpowder
                // drops.
                int minDrop = 3;
                int maxDrop = 4 + lootingLevel;
                int dropAmount = RANDOM.nextInt(maxDrop - minDrop + 1) + minDrop;

                event.getDrops().removeIf(itemEntity -> itemEntity.getItem().getItem() == Items.GUNPOWDER);

                if (dropAmount > 0){
                    ItemEntity drop = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), new ItemStack(Items.GUNPOWDER, dropAmount));
                    event.getDrops().add(drop);
                }
            }

            else if (entity instanceof Squid && !(entity instanceof GlowSquid) && !entity.isBaby()) {
                // Only adult ordinary squid are affected, while glow squid and babies keep their
                // default drops. Ink sacs become 4..(5 + looting).
                int minDrop = 4;
                int maxDrop = 5 + lootingLevel;
                int dropAmount = RANDOM.nextInt(maxDrop - minDrop + 1) + minDrop;

                event.getDrops().removeIf(itemEntity -> itemEntity.getItem().getItem() == Items.INK_SAC);

                if (dropAmount > 0){
                    ItemEntity drop = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), new ItemStack(Items.INK_SAC, dropAmount));
                    event.getDrops().add(drop);
                }
            }

            else if (entity instanceof Cow || entity instanceof MushroomCow || entity instanceof Donkey || entity instanceof Horse || entity instanceof Llama || entity instanceof Mule || entity instanceof Hoglin) {
                // A baby of these leather animals returns from the whole handler, which also skips
                // the later beef step. Adults drop 3..(4 + looting) leather in place of their
                // default leather.
                if (entity.isBaby()) {
                    return;
                }

                int minDrop = 3;
                int maxDrop = 4 + lootingLevel;
                int dropAmount = RANDOM.nextInt(maxDrop - minDrop + 1) + minDrop;

                event.getDrops().removeIf(itemEntity -> itemEntity.getItem().getItem() == Items.LEATHER);

                ItemEntity drop = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), new ItemStack(Items.LEATHER, dropAmount));
                event.getDrops().add(drop);
            }

            // Handle player death - drop player head
            else if (entity instanceof Player player) {
                // A killed player always gains a head stack carrying their profile. It is added on
                // top of their normal drops.
                ItemEntity playerHeadDrop = getHeadDrop(player, serverLevel);
                event.getDrops().add(playerHeadDrop);
            }

            else if (entity instanceof Goat goat) {
                // Baby goats return early. Adult goats add 1..(2 + looting) mutton to their drops
                // without removing any defaults.
                if (entity.isBaby()) {
                    return;
                }
                int minDrop = 1;
                int maxDrop = 2 + lootingLevel;
                int dropAmount = RANDOM.nextInt(maxDrop - minDrop + 1) + minDrop;
                ItemEntity drop = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), new ItemStack(Items.MUTTON, dropAmount));
                event.getDrops().add(drop);

                // Horns dropped are capped by the horns still on the goat: one or two are rolled,
                // so a goat with one horn drops at most one, and a goat with none returns early.
                // Every horn is a copy of one stack, so all share the same instrument.
                int remainingHorns = 0;
                if (goat.hasLeftHorn()){
                    remainingHorns ++;
                }
                if (goat.hasRightHorn()){
                    remainingHorns ++;
                }
                if (remainingHorns == 0) {
                    return;
                }
                boolean isScreamingGoat = goat.isScreamingGoat();
                ItemStack hornItem = getHornItem(isScreamingGoat, serverLevel);

                int hornsToDrop = Math.min(remainingHorns, RANDOM.nextInt(2) + 1);

                for (int i = 0; i < hornsToDrop; i++) {
                    ItemEntity hornDrop = new ItemEntity(serverLevel, goat.getX(), goat.getY(), goat.getZ(), hornItem.copy());
                    event.getDrops().add(hornDrop);
                }
            }

            else if (entity instanceof Zombie || entity instanceof Husk || entity instanceof ZombieVillager) {
                // The three zombie types lose any default carrots and potatoes. Each then comes
                // back as a single item with its own 5% chance, that is, nextInt(100) below 5.
                event.getDrops().removeIf(itemEntity -> itemEntity.getItem().getItem() == Items.CARROT);
                if (RANDOM.nextInt(100) < 5) {
                    ItemEntity drop = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), new ItemStack(Items.CARROT, 1));
                    event.getDrops().add(drop);
                }

                event.getDrops().removeIf(itemEntity -> itemEntity.getItem().getItem() == Items.POTATO);
                if (RANDOM.nextInt(100) < 5) {
                    ItemEntity drop = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), new ItemStack(Items.POTATO, 1));
                    event.getDrops().add(drop);
                }
            }

            else if (entity instanceof WitherSkeleton witherSkeleton) {
                // An extra skull roll happens only when no skull is already in the drops. The
                // threshold is (5 + 2 × looting) divided by (100 - (2.5 + looting)) / 100,
                // compared to a float in [0, 100). With no looting that is 5 / 0.975 ≈ 5.13
                // percent, and with looting 3 it is 11 / 0.945 ≈ 11.64 percent.
                boolean hasSkullDrop = event.getDrops().stream()
                        .anyMatch(itemEntity -> itemEntity.getItem().is(Items.WITHER_SKELETON_SKULL));
                float doesntGetChance = (100 - (2.5f +lootingLevel)) / 100;
                if (!hasSkullDrop && RANDOM.nextFloat(100) < ((5 + (2 * lootingLevel)) / doesntGetChance)){
                    ItemEntity drop = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), new ItemStack(Items.WITHER_SKELETON_SKULL, 1));
                    event.getDrops().add(drop);
                }
            }

            else if (entity instanceof Turtle turtle) {
                // Turtles drop 6..(7 + looting) scutes as adults but exactly one as babies. Their
                // default drops are kept.
                int minDrop = 6;
                int maxDrop = 7 + lootingLevel;
                int dropAmount = RANDOM.nextInt(maxDrop - minDrop + 1) + minDrop;

                if (turtle.isBaby()){
                    dropAmount = 1;
                }

                ItemEntity drop = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), new ItemStack(Items.TURTLE_SCUTE, dropAmount));
                event.getDrops().add(drop);
            }

            // This starts a new if chain, so it runs after the branch above. Adult cows and
            // mooshrooms lose any raw or cooked beef and get 2..(4 + looting) beef, which is
            // cooked when the body is on fire at death.
            if ((entity instanceof Cow || entity instanceof MushroomCow) && !entity.isBaby()) {
                int minDrop = 2;
                int maxDrop = 4 + lootingLevel;
                int dropAmountBeef = RANDOM.nextInt(maxDrop - minDrop + 1) + minDrop;

                event.getDrops().removeIf(itemEntity ->{
                    Item item = itemEntity.getItem().getItem();
                    return item == Items.BEEF || item == Items.COOKED_BEEF;
                });

                boolean isBurning = entity.isOnFire();
                ItemStack beefStack = new ItemStack(isBurning ? Items.COOKED_BEEF : Items.BEEF, dropAmountBeef);
                ItemEntity beefDrop = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(),beefStack);
                event.getDrops().add(beefDrop);
            }

            // Adult chickens and adult parrots each replace their feathers with 1..(2 + looting).
            if (entity instanceof Chicken && !entity.isBaby()) {
                int minDrop = 1;
                int maxDrop = 2 + lootingLevel;
                int dropAmountFeathers = RANDOM.nextInt(maxDrop - minDrop + 1) + minDrop;

                event.getDrops().removeIf(itemEntity ->{
                    Item item = itemEntity.getItem().getItem();
                    return item == Items.FEATHER;
                });

                ItemStack featherStack = new ItemStack(Items.FEATHER, dropAmountFeathers);
                ItemEntity featherDrop = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), featherStack);
                event.getDrops().add(featherDrop);
            }

            else if (entity instanceof Parrot && !entity.isBaby()) {
                int minDrop = 1;
                int maxDrop = 2 + lootingLevel;
                int dropAmountFeathers = RANDOM.nextInt(maxDrop - minDrop + 1) + minDrop;

                event.getDrops().removeIf(itemEntity ->{
                    Item item = itemEntity.getItem().getItem();
                    return item == Items.FEATHER;
                });

                ItemStack featherStack = new ItemStack(Items.FEATHER, dropAmountFeathers);
                ItemEntity featherDrop = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), featherStack);
                event.getDrops().add(featherDrop);
            }

            // Ghasts replace their tears with 4..(5 + looting), independent of the chains above.
            if (entity instanceof Ghast) {
                int minDrop = 4;
                int maxDrop = 5 + lootingLevel;
                int dropAmountTear = RANDOM.nextInt(maxDrop - minDrop + 1) + minDrop;

                event.getDrops().removeIf(itemEntity ->{
                    Item item = itemEntity.getItem().getItem();
                    return item == Items.GHAST_TEAR;
                });

                ItemStack tearStack = new ItemStack(Items.GHAST_TEAR, dropAmountTear);
                ItemEntity tearDrop = new ItemEntity(serverLevel, entity.getX(), entity.getY(), entity.getZ(), tearStack);
                event.getDrops().add(tearDrop);
            }
        }
    }

    // Define a method to create the goat horn item
    private static ItemStack getHornItem(boolean isScreamingGoat, ServerLevel serverLevel) {
        // Regular and screaming goats draw from two disjoint sets of four instrument ids, each
        // chosen uniformly with the shared RANDOM.
        String[] regularHorns = {"ponder_goat_horn", "sing_goat_horn", "seek_goat_horn", "feel_goat_horn"};
        String[] screamingHorns = {"admire_goat_horn", "call_goat_horn", "yearn_goat_horn", "dream_goat_horn"};

        String selectedHorn = isScreamingGoat ? screamingHorns[RANDOM.nextInt(screamingHorns.length)] : regularHorns[RANDOM.nextInt(regularHorns.length)];

        ItemStack goatHorn = new ItemStack(Items.GOAT_HORN);

        Identifier instrumentId = Identifier.withDefaultNamespace(selectedHorn);
        // Looks up the instrument in the level's registry by its id in the default namespace. A
        // missing entry throws IllegalArgumentException out of the drops handler.
        Holder<Instrument> instrumentHolder = serverLevel.registryAccess()
                .lookupOrThrow(Registries.INSTRUMENT).get(ResourceKey.create(Registries.INSTRUMENT, instrumentId))
                .orElseThrow(() -> new IllegalArgumentException("Instrument not found: " + instrumentId));

        InstrumentComponent instrumentComponent = new InstrumentComponent(instrumentHolder);

        goatHorn.set(DataComponents.INSTRUMENT, instrumentComponent);

        return goatHorn;
    }

    // Helper function to create a player head drop
    @NotNull
    private static ItemEntity getHeadDrop(Player player, Level world) {
        // The head's profile component is built from the dying player's game profile, and the head
        // is placed at the player's position.
        ResolvableProfile playerProfile = ResolvableProfile.createResolved(player.getGameProfile());
        ItemStack playerHead = new ItemStack(Items.PLAYER_HEAD);
        playerHead.set(DataComponents.PROFILE, playerProfile);
        return new ItemEntity(world, player.getX(), player.getY(), player.getZ(), playerHead);
    }

    /*
    * Add all the brewing recipes necessary for custom potions
    * */
    @SubscribeEvent
    public static void onRegisterBrewingRecipes(RegisterBrewingRecipesEvent event) {
        // Each addMix maps a base potion plus an ingredient to a result. Redstone leads to the
        // long form and glowstone to the strong form, and the long and strong forms convert into
        // each other. These are the same custom potions that getAdjustedPotion swaps in for
        // vanilla ones.
        PotionBrewing.Builder builder = event.getBuilder();

        builder.addMix(ModPotions.POISON_CUSTOM, Items.REDSTONE, ModPotions.LONG_POISON_CUSTOM);
        builder.addMix(ModPotions.POISON_CUSTOM, Items.GLOWSTONE_DUST, ModPotions.STRONG_POISON_CUSTOM);
        builder.addMix(ModPotions.STRONG_POISON_CUSTOM, Items.REDSTONE, ModPotions.LONG_POISON_CUSTOM);
        builder.addMix(ModPotions.LONG_POISON_CUSTOM, Items.GLOWSTONE_DUST, ModPotions.STRONG_POISON_CUSTOM);

        builder.addMix(ModPotions.STRENGTH_CUSTOM, Items.REDSTONE, ModPotions.LONG_STRENGTH_CUSTOM);
        builder.addMix(ModPotions.STRENGTH_CUSTOM, Items.GLOWSTONE_DUST, ModPotions.STRONG_STRENGTH_CUSTOM);
        builder.addMix(ModPotions.STRONG_STRENGTH_CUSTOM, Items.REDSTONE, ModPotions.LONG_STRENGTH_CUSTOM);
        builder.addMix(ModPotions.LONG_STRENGTH_CUSTOM, Items.GLOWSTONE_DUST, ModPotions.STRONG_STRENGTH_CUSTOM);

        builder.addMix(ModPotions.SWIFTNESS_CUSTOM, Items.REDSTONE, ModPotions.LONG_SWIFTNESS_CUSTOM);
        builder.addMix(ModPotions.SWIFTNESS_CUSTOM, Items.GLOWSTONE_DUST, ModPotions.STRONG_SWIFTNESS_CUSTOM);
        builder.addMix(ModPotions.STRONG_SWIFTNESS_CUSTOM, Items.REDSTONE, ModPotions.LONG_SWIFTNESS_CUSTOM);
        builder.addMix(ModPotions.LONG_SWIFTNESS_CUSTOM, Items.GLOWSTONE_DUST, ModPotions.STRONG_SWIFTNESS_CUSTOM);

        builder.addMix(ModPotions.FIRE_RESISTANCE_CUSTOM, Items.REDSTONE, ModPotions.LONG_FIRE_RESISTANCE_CUSTOM);

        //Vanilla potions and ingredient pairs that are not there now.
        builder.addMix(ModPotions.POISON_CUSTOM, Items.FERMENTED_SPIDER_EYE, Potions.HARMING);
        // Plain and long poison both turn into plain harming, and only strong poison gives strong
        // harming.
        builder.addMix(ModPotions.LONG_POISON_CUSTOM, Items.FERMENTED_SPIDER_EYE, Potions.HARMING);
        builder.addMix(ModPotions.STRONG_POISON_CUSTOM, Items.FERMENTED_SPIDER_EYE, Potions.STRONG_HARMING);

        builder.addMix(ModPotions.SWIFTNESS_CUSTOM, Items.FERMENTED_SPIDER_EYE, Potions.SLOWNESS);
        builder.addMix(ModPotions.LONG_SWIFTNESS_CUSTOM, Items.FERMENTED_SPIDER_EYE, Potions.LONG_SLOWNESS);

    }

    // Helper function to check if an item stack is a potion
    public static boolean isPotion(ItemStack stack) {
        // A stack counts as a potion only if it carries POTION_CONTENTS with a base potion. A
        // stack with no component, or with contents but no base potion, returns false.
        PotionContents potionContents = stack.get(DataComponents.POTION_CONTENTS);
        if (potionContents == null){
            return false;
        }
        return potionContents.potion().isPresent();
    }

    @SubscribeEvent
    public static void onPotionBrew(PotionBrewEvent.Post event) {
        // After brewing finishes, each non-empty slot holding a PotionItem is passed through
        // getAdjustedPotion. Brewing a vanilla poison, strength, swiftness or fire resistance
        // potion therefore leaves the custom version in the slot.
        for (int i = 0; i < event.getLength(); i++) {
            ItemStack resultStack = event.getItem(i);
            if (!resultStack.isEmpty()) {
                if (resultStack.getItem() instanceof PotionItem) {
                    event.setItem(i, getAdjustedPotion(resultStack));
                }
            }
        }
    }

    // Helper function to swap vanilla poison, strength, swiftness and fire resistance potions for the custom versions
    public static ItemStack getAdjustedPotion(ItemStack stack) {
        // Returns the same stack instance when there is nothing to swap: no contents, no base
        // potion, or a potion outside the table below. Callers can therefore write the result back
        // unconditionally.
        PotionContents potionContents = stack.get(DataComponents.POTION_CONTENTS);
        if (potionContents == null){
            return stack;
        }
        Optional<Holder<net.minecraft.world.item.alchemy.Potion>> optionalPotionHolder = potionContents.potion();
        if (optionalPotionHolder.isEmpty()) {
            return stack;
        }

        Holder<net.minecraft.world.item.alchemy.Potion> potionHolder = optionalPotionHolder.get();

        Holder<net.minecraft.world.item.alchemy.Potion> replacement = null;

        // Eleven vanilla potions are each matched by holder to their custom counterpart. The chain
        // is exclusive, so at most one replacement is chosen.
        if (potionHolder.is(Potions.POISON)) {
            replacement = ModPotions.POISON_CUSTOM;
        }
        else if (potionHolder.is(Potions.LONG_POISON)) {
            replacement = ModPotions.LONG_POISON_CUSTOM;
        }
        else if (potionHolder.is(Potions.STRONG_POISON)) {
            replacement = ModPotions.STRONG_POISON_CUSTOM;
        }
        else if (potionHolder.is(Potions.STRENGTH)) {
            replacement = ModPotions.STRENGTH_CUSTOM;
        }
        else if (potionHolder.is(Potions.LONG_STRENGTH)) {
            replacement = ModPotions.LONG_STRENGTH_CUSTOM;
        }
        else if (potionHolder.is(Potions.STRONG_STRENGTH)) {
            replacement = ModPotions.STRONG_STRENGTH_CUSTOM;
        }
        else if (potionHolder.is(Potions.SWIFTNESS)) {
            replacement = ModPotions.SWIFTNESS_CUSTOM;
        }
        else if (potionHolder.is(Potions.LONG_SWIFTNESS)) {
            replacement = ModPotions.LONG_SWIFTNESS_CUSTOM;
        }
        else if (potionHolder.is(Potions.STRONG_SWIFTNESS)) {
            replacement = ModPotions.STRONG_SWIFTNESS_CUSTOM;
        }
        else if (potionHolder.is(Potions.FIRE_RESISTANCE)) {
            replacement = ModPotions.FIRE_RESISTANCE_CUSTOM;
        }
        else if (potionHolder.is(Potions.LONG_FIRE_RESISTANCE)) {
            replacement = ModPotions.LONG_FIRE_RESISTANCE_CUSTOM;
        }

        if (replacement == null) {
            return stack;
        }

        // A fresh stack is built from the same item, so a splash or lingering potion stays one.
        // This code copies only the count, so a stack of 3 vanilla poison potions becomes 3 custom
        // ones.
        ItemStack result = PotionContents.createItemStack(stack.getItem(), replacement);
        result.setCount(stack.getCount());
        return result;
    }

    /**
     * Handles explosion detonation for additional logic (cluster resistance).
     * USES {@link net.neoforged.neoforge.event.level.ExplosionEvent.Detonate}
     */
    @SubscribeEvent
    public static void onExplosionDetonate(net.neoforged.neoforge.event.level.ExplosionEvent.Detonate event) {
        // The block list is only recomputed when at least one affected block passes
        // PlayerEventHandler's durable or slightly durable test. Otherwise the list this event
        // arrived with is left as it is.
        Level level = event.getLevel();

        // Check if we have any durable blocks before processing
        boolean hasDurableBlocks = event.getAffectedBlocks().stream().anyMatch(pos -> {
            BlockState state = level.getBlockState(pos);
            return PlayerEventHandler.isSlightlyDurableBlock(state) || PlayerEventHandler.isDurableBlock(state);
        });

        if (!hasDurableBlocks) {
            return; // No durable blocks, preserve vanilla behavior
        }

        // Get the explosion source position using the API
        Explosion explosion = event.getExplosion();
        // The explosion's centre is the start of every ray, and its radius is the base power of
        // each ray.
        Vec3 explosionPos = explosion.center();
        float explosionPower = explosion.radius();

        // Use vanilla-like ray casting to determine which blocks actually explode
        // but apply the resistance logic to determine what actually gets destroyed in the end
        ExplosionDamageCalculator damageCalculator = new ExplosionDamageCalculator();

        // Find blocks that actually explode based on intensity and resistance
        Set<BlockPos> affectedBlocks = new HashSet<>();

        // Cast a ray for every point of a 16x16x16 grid (4096 rays)
        for(int x = 0; x < 16; ++x) {
            for(int y = 0; y < 16; ++y) {
                for(int z = 0; z < 16; ++z) {
                    double dX = x / 15.0 * 2.0 - 1.0;
                    double dY = y / 15.0 * 2.0 - 1.0;
                    double dZ = z / 15.0 * 2.0 - 1.0;
                    double distance = Math.sqrt(dX * dX + dY * dY + dZ * dZ);
                    dX /= distance;
                    dY /= distance;
                    dZ /= distance;
                    // Each ray starts with the radius scaled by a random factor in [0.7, 1.3), so
                    // radius 4 gives 2.8 to 5.2.
                    float intensity = explosionPower * (0.7F + level.random.nextFloat() * 0.6F);
                    double currentX = explosionPos.x;
                    double currentY = explosionPos.y;
                    double currentZ = explosionPos.z;

                    // Check each step along this ray until intensity runs out
                    for(; intensity > 0.0F; intensity -= 0.22500001F) {
                        BlockPos blockpos = BlockPos.containing(currentX, currentY, currentZ);
                        BlockState blockState = level.getBlockState(blockpos);
                        FluidState fluidState = level.getFluidState(blockpos);

                        // Leaving the world's height bounds ends the ray.
                        if (!level.isInWorldBounds(blockpos)) {
                            break;
                        }

                        // Check if block can be destroyed and calculate resistance
                        Optional<Float> explosionResistance = damageCalculator.getBlockExplosionResistance(explosion, level, blockpos, blockState, fluidState);
                        // An empty resistance means the position costs nothing beyond the step
                        // decay.
                        if (explosionResistance.isPresent()) {
                            // CLUSTER RESISTANCE LOGIC - determines how much intensity is consumed
                            float blockResistance = explosionResistance.get();
                            Block targetBlock = blockState.getBlock();

                            // Count same-type neighbors (excluding center block)
                            int matchingNeighbors = PlayerEventHandler.countMatchingNeighbors(level, blockpos, targetBlock);

                            // Calculate forgiveness based on cluster size (0 neighbors = 0%, 6 neighbors = 100%)
                            float clusterMultiplier = Math.min(6.0f, matchingNeighbors) / 6.0f;

                            if (PlayerEventHandler.isSlightlyDurableBlock(blockState)) {
                                // Apply proportional resistance: 100% when isolated, scales to 150% for 6+ neighbors
                                blockResistance += (blockResistance * 0.5f * clusterMultiplier);
                            }
                            if (PlayerEventHandler.isDurableBlock(blockState)) {
                                // Apply proportional resistance: 100% when isolated, scales to 200% for 6+ neighbors
                                blockResistance += (blockResistance * 1.0f * clusterMultiplier);
                            }

                            // Intensity consumption determines how much power is used up
                            intensity -= (blockResistance + 0.3F) * 0.3F;
                        }

                        // Record this block if it will be destroyed
                        if (intensity > 0.0F && damageCalculator.shouldBlockExplode(explosion, level, blockpos, blockState, intensity)) {
                            affectedBlocks.add(blockpos);
                        }

                        // Move along the ray
                        currentX += dX * 0.30000001192092896;
                        currentY += dY * 0.30000001192092896;
                        currentZ += dZ * 0.30000001192092896;
                    }
                }
            }
        }

        // Replace the vanilla affected blocks with our cluster-logic-processed results
        event.getAffectedBlocks().clear();
        event.getAffectedBlocks().addAll(affectedBlocks);
    }

    @SubscribeEvent
    public static void onEntityJoinLevelEvent(EntityJoinLevelEvent event){
        // Runs whenever a mob joins a server level, so the attribute floors and goals below are
        // applied again each time that happens.
        if (event.getEntity() instanceof Mob mob) {
            if (mob.level().isClientSide()) {
                return;
            }

            //Give every mob 100% chance of dropping gear
            //Skeletons keep their default main hand drop chance
            for (EquipmentSlot slot : EquipmentSlot.VALUES) {
                // Only occupied slots get a drop chance of 1, and empty slots keep theirs. A
                // skeleton's main hand keeps its existing chance.
                ItemStack item = mob.getItemBySlot(slot);
                if (item.isEmpty()) {
                    continue;
                }
                if (slot.equals(EquipmentSlot.MAINHAND) && mob instanceof AbstractSkeleton) {
                    continue;
                }
                mob.setDropChance(slot, 1f);
            }

            if (mob instanceof Horse || mob instanceof ZombieHorse || mob instanceof SkeletonHorse) {
                // The cast holds because all three checked types are horses. The speed floor only
                // raises a base value below it and never lowers a faster horse.
                AbstractHorse horse = (AbstractHorse) mob;

                // Set minimum movement speed
                double minSpeed = 0.22501184272856467;
                AttributeInstance speedAttribute = horse.getAttribute(Attributes.MOVEMENT_SPEED);
                if (speedAttribute != null && speedAttribute.getBaseValue() < minSpeed) {
                    speedAttribute.setBaseValue(minSpeed);
                }

                // Set minimum max health
                double minHealth = 24f;
                AttributeInstance healthAttribute = horse.getAttribute(Attributes.MAX_HEALTH);
                if (healthAttribute != null && healthAttribute.getBaseValue() < minHealth) {
                    healthAttribute.setBaseValue(minHealth);
                    mob.setHealth((float) minHealth);
                }

                // Existing tempt goals are removed before a new one at priority 4 is added, so the
                // horse follows players holding items accepted by PlayerEventHandler.isHorseFood
                // at 1.2 speed. The false flag means player movement does not scare it off.
                horse.goalSelector.removeAllGoals(goal -> goal instanceof TemptGoal);
                horse.goalSelector.addGoal(4, new TemptGoal(horse, 1.2, PlayerEventHandler::isHorseFood, false));
            }

            else if (mob instanceof Zombie || mob instanceof AbstractSkeleton) {
                // Zombies and skeletons are allowed to pick up items from the ground.
                mob.setCanPickUpLoot(true);
            }

            else if (mob instanceof Pig pig) {
                // Pigs get the same tempt goal swap, with food tested by
                // PlayerEventHandler.isPigFood.
                pig.goalSelector.removeAllGoals(goal -> goal instanceof TemptGoal);
                pig.goalSelector.addGoal(4, new TemptGoal(pig, 1.2, PlayerEventHandler::isPigFood, false));
            }

            else if (mob instanceof HappyGhast happyGhast) {
                // Happy ghasts get a maximum health floor of 60, with current health filled to it
                // when raised, and their base armour is set to 15 each time they join.
                double minHealth = 60f;
                AttributeInstance healthAttribute = happyGhast.getAttribute(Attributes.MAX_HEALTH);
                if (healthAttribute != null && healthAttribute.getBaseValue() < minHealth) {
                    healthAttribute.setBaseValue(minHealth);
                    mob.setHealth((float) minHealth);
                }
                healthAttribute = happyGhast.getAttribute(Attributes.ARMOR);
                if (healthAttribute != null) {
                    healthAttribute.setBaseValue(15f);
                }

            }

            else if (mob instanceof IronGolem ironGolem) {
                // Iron golems outside a scoreboard team are left alone. Team members are passed
                // with their team to PlayerEventHandler.addTeamGoalsToIronGolem.
                Team team = ironGolem.getTeam();
                if (team == null) {
                    return;
                }
                PlayerEventHandler.addTeamGoalsToIronGolem(ironGolem, team);
            }
        }
    }

    //Goat horn variants that can be chosen by renaming a goat horn in an anvil
    private static final Set<String> VALID_HORN_IDS = Set.of(
            "ponder_goat_horn", "sing_goat_horn", "seek_goat_horn", "feel_goat_horn",
            "admire_goat_horn", "call_goat_horn", "yearn_goat_horn", "dream_goat_horn"
    );
    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        String renameText = event.getName();

        // An output is only set on the server side, for a goat horn on the left whatever its
        // current instrument.
        if (event.getPlayer().level() instanceof ServerLevel serverLevel) {
            if (left.is(Items.GOAT_HORN) && renameText != null) {
                // The rename text maps to an instrument id by trimming, lowercasing and appending
                // _goat_horn, so " Call" becomes call_goat_horn. Only names in VALID_HORN_IDS
                // produce an output.
                String name = renameText.trim().toLowerCase() + "_goat_horn";
                if (VALID_HORN_IDS.contains(name)) {
                    Registry<Instrument> registry = serverLevel.registryAccess().lookupOrThrow(Registries.INSTRUMENT);
                    Identifier instrumentId = Identifier.withDefaultNamespace(name);
                    Holder<Instrument> nextHolder = registry.get(ResourceKey.create(Registries.INSTRUMENT, instrumentId))
                            .orElseThrow(() -> new IllegalArgumentException("Invalid goat horn ID: " + instrumentId));

                    // A fresh horn is built rather than changing the input, and CUSTOM_NAME is
                    // removed so the typed text does not become the item's name. The result costs
                    // 1 level and 1 material item.
                    ItemStack result = new ItemStack(Items.GOAT_HORN);
                    InstrumentComponent instrumentComponent = new InstrumentComponent(nextHolder);
                    result.set(DataComponents.INSTRUMENT, instrumentComponent);
                    result.remove(DataComponents.CUSTOM_NAME);

                    event.setOutput(result);
                    event.setXpCost(1);
                    event.setMaterialCost(1);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onMobEffectApplicable(MobEffectEvent.Applicable event){
        if (event.getEntity() instanceof EtherealResonatorEntity entity){
            MobEffectInstance effect = event.getEffectInstance();
            // Ethereal resonator entities refuse five effects: instant health, poison,
            // invisibility, health boost and regeneration. All other effects apply as normal.
            if (effect.getEffect() == MobEffects.INSTANT_HEALTH || effect.getEffect() == MobEffects.POISON || effect.getEffect() == MobEffects.INVISIBILITY || effect.getEffect() == MobEffects.HEALTH_BOOST || effect.getEffect() == MobEffects.REGENERATION){
                event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            }
        }
    }

    @SubscribeEvent
    public static void onBoatTick(EntityTickEvent.Post event){
        // Both boat classes are accepted. There is no side check, so this runs on every entity
        // tick wherever the event fires.
        if (!(event.getEntity() instanceof Boat) && !(event.getEntity() instanceof ChestBoat)) {
            return;
        }

        Entity boatEntity = event.getEntity();

        Vec3 motion = boatEntity.getDeltaMovement();
        // Extra gravity is added only while the boat is out of water, off the ground, and its
        // vertical speed lies between 0.15 and 0.8 inclusive. For example, a boat moving upward at
        // 0.4 per tick leaves the tick at 0.25.
        if (boatEntity.isInWater() || boatEntity.onGround() || motion.y > 0.8 || motion.y < 0.15){
            return;
        }
        double extraGravity = -0.15;
        motion = boatEntity.getDeltaMovement();             // reuse; keeps X/Z drift
        boatEntity.setDeltaMovement(motion.x,
                motion.y + extraGravity,                    // extra fall while airborne
                motion.z);
    }

    @SubscribeEvent
    public static void onGhastTick(EntityTickEvent.Post event){
        if (event.getEntity() instanceof HappyGhast happyGhast) {
            // Happy ghast rules run every tick, but only on the server and only in the overworld.
            if (happyGhast.level().isClientSide()) {
                return;
            }
            if (!happyGhast.level().dimension().equals(Level.OVERWORLD)) {
                return;
            }

            // The height cap applies only while a player controls the ghast.
            if (happyGhast.getControllingPassenger() instanceof Player player) {
                double yLevel = happyGhast.getY();

                // Scans straight down from the ghast's block until it finds a solid block or
                // reaches the level's minimum height. The ceiling starts 15 blocks above that
                // point, so ground at y 64 gives 79.
                BlockPos below = happyGhast.blockPosition();
                while (below.getY() > happyGhast.level().getMinY()) {
                    below = below.below();
                    if (happyGhast.level().getBlockState(below).isSolid()) break;
                }

                double ceiling = below.getY() + 15.0D;
                // If the ghast is already above that, a terrain estimate from
                // EntityPositionChecker.calculateHeight plus 65 may raise the ceiling. An estimate
                // of 63 gives 128, so a ghast at y 100 over ground at 64 is not pushed down.
                if (yLevel > ceiling) {
                    int likelySurface = EntityPositionChecker.calculateHeight(happyGhast.level(), happyGhast.getOnPos(), 20);
                    ceiling = Math.max(likelySurface + 65.0, ceiling);
                }

                if (yLevel > ceiling) {
                    // The downward push is 1% of the overshoot per tick, so 10 blocks over
                    // subtracts 0.1 from vertical motion.
                    double overflow = yLevel - ceiling;

                    // Grab the current motion vector
                    Vec3 currentDeltMov = happyGhast.getDeltaMovement();

                    // Store original magnitude (before modification)
                    double originalMagnitude = currentDeltMov.length();

                    // Apply the downward dampening
                    double downwardForce = -(overflow * 0.01);
                    double newY = currentDeltMov.y + downwardForce;

                    // Create new vector
                    Vec3 newVec = new Vec3(
                            currentDeltMov.x,
                            newY,
                            currentDeltMov.z
                    );

                    // Renormalize to preserve magnitude
                    double newMagnitude = newVec.length();
                    // The vector is scaled back up only when the push made it shorter, which keeps
                    // the total speed while turning it downward. Motion (0.3, 0.2, 0.4) of length
                    // about 0.539 becomes (0.3, 0.1, 0.4) of length about 0.510, and is scaled by
                    // about 1.056. A vector that grew, or a zero vector, is kept as it is.
                    if (newMagnitude > 0 && newMagnitude < originalMagnitude) {
                        // Scale up the entire vector to match original magnitude
                        double scale = originalMagnitude / newMagnitude;
                        newVec = newVec.scale(scale);
                    }

                    happyGhast.setDeltaMovement(newVec);

                    newVec.length();
                    happyGhast.getDeltaMovement().horizontalDistance();
                }

            }

            // Both speeds are reset every tick to 0.05, or to 0.075 while a player controls the
            // ghast. They are written only when they differ, so any other value set elsewhere is
            // overwritten on the next tick.
            double correctSpeed = 0.05;
            boolean beingRiddenByPlayer = happyGhast.getControllingPassenger() instanceof Player;
            if (beingRiddenByPlayer){
                correctSpeed = 0.075;
            }
            AttributeInstance flyingSpeedAttribute = happyGhast.getAttribute(Attributes.FLYING_SPEED);
            if (flyingSpeedAttribute != null) {
                if (flyingSpeedAttribute.getBaseValue() != correctSpeed) {
                    flyingSpeedAttribute.setBaseValue(correctSpeed);
                }
            }
            AttributeInstance movementSpeedAttribute = happyGhast.getAttribute(Attributes.MOVEMENT_SPEED);
            if (movementSpeedAttribute != null) {
                if (movementSpeedAttribute.getBaseValue() != correctSpeed) {
                    movementSpeedAttribute.setBaseValue(correctSpeed);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onWindBurstKnockback(ExplosionKnockbackEvent  event) {
        Explosion explosion = event.getExplosion();
        // Only explosions directly caused by a wind charge are affected. They are changed only for
        // server players at a position where PlayerEventHandler.doesPositionHaveNerfsFor returns
        // true.
        if (!(explosion.getDirectSourceEntity() instanceof AbstractWindCharge)) {
            return;
        }

        Entity target = event.getAffectedEntity();
        if (target instanceof ServerPlayer serverPlayer) {
            if (!PlayerEventHandler.doesPositionHaveNerfsFor(serverPlayer, serverPlayer.position(), false)) {
                return;
            }

            Vec3 knock = event.getKnockbackVelocity();   // current impulse in b/t units
            double verticalLimit = 0.25;
            // Upward knockback above 0.25 is clamped to 0.25, with the horizontal parts unchanged.
            // Downward impulses and smaller upward ones pass through.
            if (knock.y > verticalLimit) {
                event.setKnockbackVelocity(new Vec3(
                        knock.x,           // keep horizontal drift
                        verticalLimit,              // clamp upward component
                        knock.z
                ));
            }
        }
    }

    @SubscribeEvent
    public static void onBonemeal(BonemealEvent event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);

        // Bone meal is cancelled on any crop past age 0, so it only works on a freshly planted
        // crop. Blocks that are not crops are unaffected.
        if (state.getBlock() instanceof CropBlock crop) {
            int age = crop.getAge(state);

            if (age != 0) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void modifyComponents(ModifyDefaultComponentsEvent event) {
        // Sixteen dyes gain a default PROVIDES_TRIM_MATERIAL component pointing at a trim material
        // key of the same name in the default namespace. The key is only a reference, looked up in
        // the trim material registry when it is used.
        Map<Item, String> dyeTrimMaterials = Map.ofEntries(
            Map.entry(Items.RED_DYE, "red_dye"),
            Map.entry(Items.BLUE_DYE, "blue_dye"),
            Map.entry(Items.GREEN_DYE, "green_dye"),
            Map.entry(Items.WHITE_DYE, "white_dye"),
            Map.entry(Items.BLACK_DYE, "black_dye"),
            Map.entry(Items.BROWN_DYE, "brown_dye"),
            Map.entry(Items.CYAN_DYE, "cyan_dye"),
            Map.entry(Items.GRAY_DYE, "gray_dye"),
            Map.entry(Items.LIGHT_BLUE_DYE, "light_blue_dye"),
            Map.entry(Items.LIGHT_GRAY_DYE, "light_gray_dye"),
            Map.entry(Items.LIME_DYE, "lime_dye"),
            Map.entry(Items.MAGENTA_DYE, "magenta_dye"),
            Map.entry(Items.ORANGE_DYE, "orange_dye"),
            Map.entry(Items.PINK_DYE, "pink_dye"),
            Map.entry(Items.PURPLE_DYE, "purple_dye"),
            Map.entry(Items.YELLOW_DYE, "yellow_dye")
        );

        dyeTrimMaterials.forEach((item, materialName) ->
            event.modify(item, builder ->
                builder.set(DataComponents.PROVIDES_TRIM_MATERIAL, new ProvidesTrimMaterial(
                    ResourceKey.create(Registries.TRIM_MATERIAL, Identifier.withDefaultNamespace(materialName))
                ))
            )
        );
    }

    @SubscribeEvent
    public static void onDamageEvent(net.neoforged.neoforge.event.entity.living.LivingDamageEvent.Pre event) {
        if (event.getEntity().level() instanceof ServerLevel serverLevel){
            // The overworld's WorldData is used wherever the damage happens. If the overworld
            // level is absent, the handler returns without changing the damage.
            ServerLevel savingLevel = serverLevel.getServer().getLevel(Level.OVERWORLD);
            if (savingLevel == null){
                return;
            }
            WorldData WDI = WorldData.get(savingLevel);

            DamageSource source = event.getSource();
            LivingEntity victim = event.getEntity();

            // Both later adjustments start from the damage as it arrived in this event.
            float originalDamage = event.getNewDamage();
            float currentDamage = originalDamage;

            if (source.getEntity() instanceof Player damager) {
                // Player mace hits above 8 are compressed by scaling the excess over 8 by 2/22. So
                // 30 becomes 22 × 2 / 22 + 8 = 10, and 19 becomes 9; hits of 8 or less are
                // unchanged.
                if (source.getWeaponItem() != null && source.getWeaponItem().is(Items.MACE)) {
                    if (originalDamage > 8.0f) {
                        currentDamage = (originalDamage - 8.0f) * 2.0f / 22.0f + 8.0f;
                    }
                    event.setNewDamage(currentDamage);
                }
            }

            // Any damage to a resonator, whatever its source, stamps the current wall-clock
            // milliseconds as its last attack time in WorldData.
            if (victim instanceof EtherealResonatorEntity etherealResonatorEntity) {
                long currentTime = System.currentTimeMillis();
                WDI.changeLastTimeAttacked(etherealResonatorEntity.getUUID(), currentTime);
            }

            // Damage whose direct entity is a firework rocket is set to 1.5 times the incoming
            // amount, so 6 becomes 9.
            if (source.getDirectEntity() instanceof FireworkRocketEntity) {
                event.setNewDamage(originalDamage * 1.5f);
            }
        }
    }

    @SubscribeEvent
    public static void onVillagerTrades(net.neoforged.neoforge.event.village.VillagerTradesEvent event) {
        // Get all trades - this is the modifiable approach
        Int2ObjectMap<List<ItemListing>> trades = event.getTrades();

        if (event.getType().equals(VillagerProfession.ARMORER)) {
            replaceTrade(trades, 1, 0, new VillagerTrades.EmeraldForItems(Items.COAL, 10, 16, 2, 1));
            replaceTrade(trades, 3, 0, new VillagerTrades.EmeraldForItems(Items.LAVA_BUCKET, 1, 12, 20, 3));
        } else if (event.getType().equals(VillagerProfession.BUTCHER)) {
            replaceTrade(trades, 1, 0, new VillagerTrades.EmeraldForItems(Items.CHICKEN, 4, 16, 2, 1));
            replaceTrade(trades, 1, 1, new VillagerTrades.EmeraldForItems(Items.PORKCHOP, 3, 12, 2, 3));
            replaceTrade(trades, 2, 0, new VillagerTrades.EmeraldForItems(Items.COAL, 10, 16, 2, 1));
            replaceTrade(trades, 2, 1, new VillagerTrades.ItemsForEmeralds(Items.COOKED_CHICKEN, 1, 2, 16, 5, 0.05f));
            replaceTrade(trades, 2, 2, new VillagerTrades.ItemsForEmeralds(Items.COOKED_PORKCHOP, 1, 1, 16, 5, 0.05f));
            replaceTrade(trades, 3, 0, new VillagerTrades.EmeraldForItems(Items.BEEF, 3, 16, 20, 1));
            replaceTrade(trades, 3, 1, new VillagerTrades.EmeraldForItems(Items.MUTTON, 3, 16, 20, 1));
        } else if (event.getType().equals(VillagerProfession.CARTOGRAPHER)) {
            replaceTrade(trades, 1, 0, new VillagerTrades.EmeraldForItems(Items.PAPER, 3, 12, 2, 1));
            replaceTrade(trades, 2, 0, new VillagerTrades.EmeraldForItems(Items.GLASS_PANE, 16, 12, 10, 1));
        } else if (event.getType().equals(VillagerProfession.CLERIC)) {
            replaceTrade(trades, 2, 0, new VillagerTrades.EmeraldForItems(Items.GOLD_INGOT, 1, 12, 10, 3));
            replaceTrade(trades, 4, 0, new VillagerTrades.EmeraldForItems(Items.TURTLE_SCUTE, 1, 12, 30, 3));
            replaceTrade(trades, 5, 1, new VillagerTrades.ItemsForEmeralds(Items.EXPERIENCE_BOTTLE, 1, 1, 12, 30, 0.05f));
        } else if (event.getType().equals(VillagerProfession.FISHERMAN)) {
            replaceTrade(trades, 1, 0, new VillagerTrades.EmeraldForItems(Items.STRING, 3, 16, 2, 1));
            replaceTrade(trades, 2, 0, new VillagerTrades.EmeraldForItems(Items.COD, 6, 16, 10, 1));
            replaceTrade(trades, 3, 0, new VillagerTrades.EmeraldForItems(Items.SALMON, 6, 16, 20, 1));
        } else if (event.getType().equals(VillagerProfession.FLETCHER)) {
            replaceTrade(trades, 1, 0, new VillagerTrades.EmeraldForItems(Items.STICK, 64, 16, 2, 1));
            replaceTrade(trades, 1, 1, new VillagerTrades.ItemsForEmeralds(Items.ARROW, 1, 2, 12, 1, 0.05f));
            replaceTrade(trades, 2, 0, new VillagerTrades.EmeraldForItems(Items.FLINT, 6, 12, 1, 1));
            replaceTrade(trades, 2, 1, new VillagerTrades.ItemsForEmeralds(Items.BOW, 7, 1, 12, 5, 0.05f));
            replaceTrade(trades, 3, 0, new VillagerTrades.EmeraldForItems(Items.STRING, 3, 16, 20, 1));
            replaceTrade(trades, 3, 1, new VillagerTrades.ItemsForEmeralds(Items.CROSSBOW, 10, 1, 12, 10, 0.05f));
            replaceTrade(trades, 4, 0, new VillagerTrades.EmeraldForItems(Items.FEATHER, 3, 16, 30, 1));
            replaceTrade(trades, 4, 1, new VillagerTrades.EnchantedItemForEmeralds(Items.BOW, 10, 3, 15, 0.05f));
            replaceTrade(trades, 5, 0, new VillagerTrades.EmeraldForItems(Items.TRIPWIRE_HOOK, 14, 12, 30, 1));
            replaceTrade(trades, 5, 1, new VillagerTrades.EnchantedItemForEmeralds(Items.CROSSBOW, 14, 3, 15, 0.05f));
            // After the level 5 replacements, the third master listing is removed if it exists.
            // One tipped arrow trade is then appended for each entry of TIPPED_ARROW_PRICES in the
            // map's insertion order; each costs 5 arrows plus the mapped emeralds and gives 5
            // tipped arrows, with 12 uses and 30 villager experience.
            List<ItemListing> masterTrades = trades.get(5);
            if (masterTrades != null && masterTrades.size() > 2) {
                masterTrades.remove(2);
            }

            if (masterTrades != null) {
                for (Map.Entry<ResourceKey<Potion>, Integer> entry : TIPPED_ARROW_PRICES.entrySet()) {
                    masterTrades.add(new SpecificTippedArrowTrade(entry.getKey(), 5, entry.getValue(), 5, 12, 30));
                }
            }
        } else if (event.getType().equals(VillagerProfession.FARMER)) {
            replaceTrade(trades, 2, 2, new VillagerTrades.ItemsForEmeralds(Items.APPLE, 7, 1, 16, 5, 0.05f));
            // Farmer level 4 is cleared and rebuilt with only a saturation stew trade and a cake
            // trade.
            List<ItemListing> expertTrades = trades.get(4);
            if (expertTrades != null) {
                expertTrades.clear();
                expertTrades.add(new VillagerTrades.SuspiciousStewForEmerald(MobEffects.SATURATION, 7, 12));
                expertTrades.add(new VillagerTrades.ItemsForEmeralds(Items.CAKE, 1, 1, 12, 10, 0.05f));
            }
        } else if (event.getType().equals(VillagerProfession.LEATHERWORKER)) {
            replaceTrade(trades, 1, 0, new VillagerTrades.EmeraldForItems(Items.LEATHER, 3, 16, 2, 1));
            replaceTrade(trades, 2, 0, new VillagerTrades.EmeraldForItems(Items.FLINT, 6, 12, 10, 1));
            replaceTrade(trades, 3, 0, new VillagerTrades.EmeraldForItems(Items.RABBIT_HIDE, 3, 12, 20, 1));
            replaceTrade(trades, 4, 0, new VillagerTrades.EmeraldForItems(Items.TURTLE_SCUTE, 1, 12, 30, 3));
        } else if (event.getType().equals(VillagerProfession.LIBRARIAN)) {
            replaceTrade(trades, 1, 0, new VillagerTrades.EmeraldForItems(Items.PAPER, 3, 16, 2, 1));
            replaceTrade(trades, 1, 2, new VillagerTrades.ItemsForEmeralds(Items.BOOKSHELF, 15, 1, 12, 1, 0.05f));
            replaceTrade(trades, 2, 0, new VillagerTrades.EmeraldForItems(Items.BOOK, 1, 12, 10, 1));
            replaceTrade(trades, 3, 2, new VillagerTrades.ItemsForEmeralds(Items.GLASS, 2, 1, 12, 10, 0.05f));
        } else if (event.getType().equals(VillagerProfession.MASON)) {
            replaceTrade(trades, 1, 0, new VillagerTrades.EmeraldForItems(Items.CLAY_BALL, 15, 16, 2, 1));
        } else if (event.getType().equals(VillagerProfession.SHEPHERD)) {
            replaceTrade(trades, 1, 0, new VillagerTrades.EmeraldForItems(Items.WHITE_WOOL, 9, 16, 2, 1));
            replaceTrade(trades, 1, 1, new VillagerTrades.EmeraldForItems(Items.BROWN_WOOL, 9, 16, 2, 1));
            replaceTrade(trades, 1, 2, new VillagerTrades.EmeraldForItems(Items.BLACK_WOOL, 9, 16, 2, 1));
            replaceTrade(trades, 1, 3, new VillagerTrades.EmeraldForItems(Items.GRAY_WOOL, 9, 16, 2, 1));
        } else if (event.getType().equals(VillagerProfession.TOOLSMITH) || event.getType().equals(VillagerProfession.WEAPONSMITH)) {
            replaceTrade(trades, 1, 0, new VillagerTrades.EmeraldForItems(Items.COAL, 10, 16, 2, 1));
            replaceTrade(trades, 3, 0, new VillagerTrades.EmeraldForItems(Items.FLINT, 6, 12, 20, 1));
        }
    }

    /**
     * Helper method to safely replace a trade at a specific position
     */
    private static void replaceTrade(Int2ObjectMap<List<ItemListing>> trades, int level, int index, ItemListing newTrade) {
        // A missing level, or an index past the end of its list, is skipped without an error, so a
        // shorter trade table leaves that slot unchanged.
        List<ItemListing> list = trades.get(level);
        if (list != null && index < list.size()) {
            list.set(index, newTrade);
        }
    }

    /**
     * Offers tipped arrows of one fixed potion for emeralds plus plain arrows. The potion is
     * looked up by key each time an offer is generated.
     */
    public static class SpecificTippedArrowTrade implements ItemListing {
        private final ResourceKey<Potion> potionKey;
        private final int arrowCost;
        private final int emeraldCost;
        private final int toCount;
        private final int maxUses;
        private final int villagerXp;

        /**
         * Arguments are stored as given. arrowCost plain arrows and emeraldCost emeralds buy
         * toCount tipped arrows, and maxUses and villagerXp are passed on to the offer.
         */
        public SpecificTippedArrowTrade(ResourceKey<Potion> potionKey, int arrowCost, int emeraldCost, int toCount, int maxUses, int villagerXp) {
            this.potionKey = potionKey;
            this.arrowCost = arrowCost;
            this.emeraldCost = emeraldCost;
            this.toCount = toCount;
            this.maxUses = maxUses;
            this.villagerXp = villagerXp;
        }

        @Override
        public MerchantOffer getOffer(ServerLevel level, Entity trader, RandomSource random) {
            // getOrThrow fails if the key is not in the level's potion registry, so every key in
            // the price table must be registered. The custom poison entry, for example, yields 20
            // emeralds plus 5 arrows for 5 poison tipped arrows.
            Holder<Potion> holder = level.registryAccess().lookupOrThrow(Registries.POTION).getOrThrow(potionKey);
            ItemStack result = new ItemStack(Items.TIPPED_ARROW, toCount);
            result.set(DataComponents.POTION_CONTENTS, new PotionContents(holder));
            return new MerchantOffer(
                    new ItemCost(Items.EMERALD, emeraldCost),
                    Optional.of(new ItemCost(Items.ARROW, arrowCost)),
                    result,
                    maxUses,
                    villagerXp,
                    0.05f // price multiplier
            );
        }
    }

    /**
     * A compile-time constant, so its use in the static block below does not depend on the order
     * of field declarations.
     */
    private static final int DEFAULT_TIPPED_ARROW_COST = 1;

    // Emerald cost of the fletcher's tipped arrow trade per potion key
    private static final Map<ResourceKey<Potion>, Integer> TIPPED_ARROW_PRICES = new LinkedHashMap<>();
    static {
        // Default cost of 1 for every offered effect, then overrides for stronger ones
        List<Holder<Potion>> defaultPricedPotions = List.of(
                Potions.NIGHT_VISION,
                Potions.LONG_NIGHT_VISION,
                Potions.INVISIBILITY,
                Potions.LONG_INVISIBILITY,
                Potions.LEAPING,
                Potions.LONG_LEAPING,
                Potions.STRONG_LEAPING,
                ModPotions.FIRE_RESISTANCE_CUSTOM,
                ModPotions.LONG_FIRE_RESISTANCE_CUSTOM,
                ModPotions.SWIFTNESS_CUSTOM,
                ModPotions.LONG_SWIFTNESS_CUSTOM,
                ModPotions.STRONG_SWIFTNESS_CUSTOM,
                Potions.SLOWNESS,
                Potions.LONG_SLOWNESS,
                Potions.STRONG_SLOWNESS,
                Potions.WATER_BREATHING,
                Potions.LONG_WATER_BREATHING,
                Potions.HEALING,
                Potions.STRONG_HEALING,
                Potions.HARMING,
                Potions.STRONG_HARMING,
                ModPotions.POISON_CUSTOM,
                ModPotions.LONG_POISON_CUSTOM,
                ModPotions.STRONG_POISON_CUSTOM,
                Potions.REGENERATION,
                Potions.LONG_REGENERATION,
                Potions.STRONG_REGENERATION,
                ModPotions.STRENGTH_CUSTOM,
                ModPotions.LONG_STRENGTH_CUSTOM,
                ModPotions.STRONG_STRENGTH_CUSTOM,
                Potions.WEAKNESS,
                Potions.LONG_WEAKNESS,
                Potions.LUCK,
                Potions.TURTLE_MASTER,
                Potions.LONG_TURTLE_MASTER,
                Potions.STRONG_TURTLE_MASTER,
                Potions.SLOW_FALLING,
                Potions.LONG_SLOW_FALLING
        );
        // Every listed potion is first entered at the default cost. The list's order becomes the
        // trade order, because LinkedHashMap keeps insertion order.
        for (Holder<Potion> holder : defaultPricedPotions) {
            TIPPED_ARROW_PRICES.put(holder.getKey(), DEFAULT_TIPPED_ARROW_COST);
        }

        // explicit overrides:
        TIPPED_ARROW_PRICES.put(ModPotions.POISON_CUSTOM.getKey(), 20);
        TIPPED_ARROW_PRICES.put(ModPotions.LONG_POISON_CUSTOM.getKey(), 40);
        TIPPED_ARROW_PRICES.put(ModPotions.STRONG_POISON_CUSTOM.getKey(), 40);

        TIPPED_ARROW_PRICES.put(Potions.LEAPING.getKey(), 10);
        TIPPED_ARROW_PRICES.put(Potions.LONG_LEAPING.getKey(), 20);
        TIPPED_ARROW_PRICES.put(Potions.STRONG_LEAPING.getKey(), 20);

        TIPPED_ARROW_PRICES.put(Potions.WEAKNESS.getKey(), 20);
        TIPPED_ARROW_PRICES.put(Potions.LONG_WEAKNESS.getKey(), 40);

        TIPPED_ARROW_PRICES.put(Potions.HEALING.getKey(), 10);
        TIPPED_ARROW_PRICES.put(Potions.STRONG_HEALING.getKey(), 20);

        TIPPED_ARROW_PRICES.put(Potions.SLOWNESS.getKey(), 20);
        TIPPED_ARROW_PRICES.put(Potions.LONG_SLOWNESS.getKey(), 40);
        TIPPED_ARROW_PRICES.put(Potions.STRONG_SLOWNESS.getKey(), 40);

        TIPPED_ARROW_PRICES.put(Potions.SLOW_FALLING.getKey(), 20);
        TIPPED_ARROW_PRICES.put(Potions.LONG_SLOW_FALLING.getKey(), 40);

        TIPPED_ARROW_PRICES.put(Potions.HARMING.getKey(), 20);
        TIPPED_ARROW_PRICES.put(Potions.STRONG_HARMING.getKey(), 40);
    }
}
