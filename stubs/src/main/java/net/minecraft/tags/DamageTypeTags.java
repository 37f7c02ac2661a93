// Stand-in for Minecraft's DamageTypeTags (host not available here).
package net.minecraft.tags;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

/** The vanilla damage type tags the mod names, bound to their vanilla members. */
public class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = bind("is_fire", "in_fire", "campfire", "on_fire", "lava", "hot_floor", "unattributed_fireball", "fireball");
    public static final TagKey<DamageType> IS_FREEZING = bind("is_freezing", "freeze");
    public static final TagKey<DamageType> IS_DROWNING = bind("is_drowning", "drown");

    /**
     * Members are bound in code here, where vanilla loads tag contents from data packs.
     */
    private static TagKey<DamageType> bind(String name, String... members) {
        TagKey<DamageType> tag = TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
        Set<Identifier> ids = Stream.of(members).map(Identifier::withDefaultNamespace).collect(Collectors.toSet());
        BuiltInRegistries.<DamageType>byKey(Registries.DAMAGE_TYPE).bindTag(tag, ids);
        return tag;
    }
}
