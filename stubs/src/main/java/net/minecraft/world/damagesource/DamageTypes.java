// Stand-in for Minecraft's DamageTypes (host not available here).
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Keys of the vanilla damage types the mod names; each is registered with its message id. */
public class DamageTypes {
    public static final ResourceKey<DamageType> MAGIC = register("magic", "magic");
    public static final ResourceKey<DamageType> GENERIC_KILL = register("generic_kill", "genericKill");
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = register("indirect_magic", "indirectMagic");
    public static final ResourceKey<DamageType> WITHER = register("wither", "wither");
    public static final ResourceKey<DamageType> CRAMMING = register("cramming", "cramming");
    public static final ResourceKey<DamageType> CACTUS = register("cactus", "cactus");
    public static final ResourceKey<DamageType> SWEET_BERRY_BUSH = register("sweet_berry_bush", "sweetBerryBush");
    public static final ResourceKey<DamageType> IN_WALL = register("in_wall", "inWall");

    /**
     * Registers a type with only a message id while making the key; vanilla only creates the key,
     * and the types come from data packs.
     */
    private static ResourceKey<DamageType> register(String name, String msgId) {
        BuiltInRegistries.byKey(Registries.DAMAGE_TYPE).registerHolder(Identifier.withDefaultNamespace(name), new DamageType(msgId));
        return ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
    }
}
