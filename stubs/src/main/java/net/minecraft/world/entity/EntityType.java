// Stand-in for Minecraft's EntityType (host not available here).
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity, registered under its name. */
public class EntityType<T> {
    public static final EntityType<Player> PLAYER = register("player", new EntityType<>());
    public static final EntityType<Chicken> CHICKEN = register("chicken", new EntityType<>(Chicken::new, MobCategory.CREATURE));
    public static final EntityType<Pig> PIG = register("pig", new EntityType<>(Pig::new, MobCategory.CREATURE));
    public static final EntityType<Rabbit> RABBIT = register("rabbit", new EntityType<>(Rabbit::new, MobCategory.CREATURE));
    public static final EntityType<Horse> HORSE = register("horse", new EntityType<>(Horse::new, MobCategory.CREATURE));
    public static final EntityType<Camel> CAMEL = register("camel", new EntityType<>(Camel::new, MobCategory.CREATURE));
    public static final EntityType<HappyGhast> HAPPY_GHAST = register("happy_ghast", new EntityType<>(HappyGhast::new, MobCategory.CREATURE));
    public static final EntityType<Phantom> PHANTOM = register("phantom", Builder.of(Phantom::new, MobCategory.MONSTER).sized(0.9f, 0.5f)
            .build(ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace("phantom"))));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    /** A type whose entities are not made by the type (such as players). */
    public EntityType() {
        this(null, MobCategory.MISC);
    }

    public EntityType(EntityFactory<T> factory, MobCategory category) {
        this(factory, category, 0.6f, 1.8f);
    }

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** A new entity of this type in the level (not yet added to it), or null when the type makes none. */
    public T create(Level level, EntitySpawnReason reason) {
        return factory == null ? null : factory.create(this, level);
    }

    private static <T> EntityType<T> register(String name, EntityType<T> type) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name), type);
    }

    /** Builds a type from its factory, category and size (0.6 wide, 1.8 tall unless sized). */
    public static class Builder<T> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f;
        private float height = 1.8f;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** The key names the type in its registry; the registry itself is filled by whoever registers the type. */
        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(factory, category, width, height);
        }
    }

    public interface EntityFactory<T> {
        T create(EntityType<T> type, Level level);
    }
}
