// Stand-in for Minecraft's DamageSource (host not available here).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** One hit: its damage type, the entity that touched (direct) and the one responsible (causing). */
public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public Holder<DamageType> typeHolder() {
        return type;
    }

    public boolean is(ResourceKey<DamageType> key) {
        return type.is(key);
    }

    /** Whether the damage type is in the tag (as bound in the damage type registry). */
    public boolean is(TagKey<DamageType> tag) {
        return type.unwrapKey()
                .map(key -> BuiltInRegistries.<DamageType>byKey(Registries.DAMAGE_TYPE).isInTag(tag, key.identifier()))
                .orElse(false);
    }

    /** The entity responsible (e.g. the shooter of an arrow), or null. */
    public Entity getEntity() {
        return causingEntity;
    }

    /** The entity that dealt the hit (e.g. the arrow), or null. */
    public Entity getDirectEntity() {
        return directEntity;
    }

    public String getMsgId() {
        return type.value().msgId();
    }

    /** The main-hand item of the responsible entity when it is a living one, else null. */
    public ItemStack getWeaponItem() {
        return causingEntity instanceof LivingEntity living ? living.getMainHandItem() : null;
    }

    public Component getLocalizedDeathMessage(LivingEntity killed) {
        String name = killed.getName().getString();
        return causingEntity != null
                ? Component.literal(name + " was killed by " + causingEntity.getName().getString())
                : Component.literal(name + " died (" + getMsgId() + ")");
    }
}
