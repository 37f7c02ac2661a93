/*
 * Checks the mod's changes to damage and to potion effects by hurting entities and measuring the
 * health they lose. Damage from splash potions and lingering clouds is halved only when the type
 * is INDIRECT_MAGIC, firework damage is raised by half, and a 30-point mace blow on a resonator is
 * cut to 10 while lighter mace blows and other weapons pass unchanged. A resonator placed through
 * ResonatorLockTest.place refuses five listed effects and gets a last-attacked stamp when hit.
 * Damage sources are built by hand from the registry, so each test controls the type and the
 * direct and causing entities.
 */
package net.melvevo.ethereal_resonators.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.melvevo.ethereal_resonators.TestHost;
import net.melvevo.ethereal_resonators.entity.custom.EtherealResonatorEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.throwableitemprojectile.AbstractThrownPotion;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent.Applicable.Result;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomDamageTest {
    @TempDir
    Path world;

    private static DamageSource source(ServerLevel level, ResourceKey<DamageType> type, Entity direct, Entity causing) {
        // Resolves the damage type holder from the level's registry; a null causing entity gives a
        // source with no attacker behind the direct entity.
        return new DamageSource(level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(type), direct, causing);
    }

    /** The health the victim, given 1000, loses when hurt by the amount (the host posts the damage events). */
    private static float taken(LivingEntity victim, DamageSource source, float amount) {
        // Max health is raised before setHealth because health is clamped to the maximum. Since
        // each call resets it, repeated calls on the same pig are independent.
        victim.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        victim.setHealth(1000);
        victim.hurt(source, amount);
        return 1000 - victim.getHealth();
    }

    private static Result applicable(LivingEntity entity, MobEffectInstance effect) {
        // DEFAULT means no listener changed the result; DO_NOT_APPLY means the effect is refused.
        return NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(entity, effect)).getResult();
    }

    private static DamageSource hitWith(ServerPlayer player, Item weapon) {
        // Puts the weapon in inventory slot 0 and returns a MAGIC source with the player as both
        // direct and causing entity, so any weapon check has to read the player's inventory.
        player.getInventory().setItem(0, new ItemStack(weapon));
        return source(player.level(), DamageTypes.MAGIC, player, player);
    }

    @Test
    void splashPotionDamageIsHalved() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        // AbstractThrownPotion is abstract, hence the empty anonymous subclass; 6 damage comes out
        // as 3 lost.
        AbstractThrownPotion potion = new AbstractThrownPotion(null, level) {};
        assertEquals(3f, taken(new Pig(null, level), source(level, DamageTypes.INDIRECT_MAGIC, potion, null), 6f));
    }

    @Test
    void lingeringCloudsAreHalvedButOtherMagicIsNot() throws Exception {
        ServerLevel level = new TestHost(world).server.overworld();
        Pig pig = new Pig(null, level);
        // Only the first case is halved (4 to 2): an arrow as direct entity, or a thrown potion
        // with plain MAGIC type, keeps the full 4.
        assertEquals(2f, taken(pig, source(level, DamageTypes.INDIRECT_MAGIC, new AreaEffectCloud(null, level), null), 4f));
        assertEquals(4f, taken(pig, source(level, DamageTypes.INDIRECT_MAGIC, new Arrow(null, level), null), 4f));
        assertEquals(4f, taken(pig, source(level, DamageTypes.MAGIC, new AbstractThrownPotion(null, level) {}, null), 4f));
    }

    @Test
    void aResonatorRefusesHealingPoisonInvisibilityHealthBoostAndRegeneration() throws Exception {
        TestHost host = new TestHost(world);
        EtherealResonatorEntity resonator = ResonatorLockTest.place(host, host.join("Alex", true));

        for (var effect : List.of(MobEffects.INSTANT_HEALTH, MobEffects.POISON, MobEffects.INVISIBILITY, MobEffects.HEALTH_BOOST, MobEffects.REGENERATION)) {
            // Each of the five effects is refused at amplifier 0 for 100 ticks.
            assertEquals(Result.DO_NOT_APPLY, applicable(resonator, new MobEffectInstance(effect, 100, 0)));
        }
        // Speed on the resonator and poison on a pig stay DEFAULT, so the refusal covers only the
        // resonator and the listed effects.
        assertEquals(Result.DEFAULT, applicable(resonator, new MobEffectInstance(MobEffects.SPEED, 100, 0)));
        assertEquals(Result.DEFAULT, applicable(new Pig(null, host.server.overworld()), new MobEffectInstance(MobEffects.POISON, 100, 0)));
    }

    @Test
    void aHeavyMaceBlowIsFlattenedAndAHitResonatorIsStamped() throws Exception {
        TestHost host = new TestHost(world);
        EtherealResonatorEntity resonator = ResonatorLockTest.place(host, host.join("Alex", true));
        // Taken before the hit so the stamped time can be bounded from below.
        long before = System.currentTimeMillis();

        // Ana's 30-point mace blow leaves 10 lost; the 1e-5 tolerance absorbs float rounding.
        assertEquals(10f, taken(resonator, hitWith(host.join("Ana", false), Items.MACE), 30f), 1e-5);
        assertTrue(host.data().getEntityStats(resonator.getUUID()).lastTimeAttacked() >= before);
    }

    @Test
    void lightMaceBlowsAndOtherWeaponsPassWhileFireworksHitHarder() throws Exception {
        TestHost host = new TestHost(world);
        ServerPlayer ana = host.join("Ana", false);
        ServerLevel level = host.server.overworld();
        Pig pig = new Pig(null, level);

        // An 8-point mace blow and a 30-point sword blow pass unchanged, while a firework's 10
        // becomes 15.
        assertEquals(8f, taken(pig, hitWith(ana, Items.MACE), 8f));
        assertEquals(30f, taken(pig, hitWith(ana, Items.DIAMOND_SWORD), 30f));
        assertEquals(15f, taken(pig, source(level, DamageTypes.MAGIC, new FireworkRocketEntity(null, level), null), 10f));
    }
}
