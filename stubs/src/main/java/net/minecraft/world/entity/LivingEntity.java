// Stand-in for Minecraft's LivingEntity (host not available here).
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatTracker;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/** An entity with health (max from the MAX_HEALTH attribute), attributes, equipment and active effects; dead when health reaches 0. */
public class LivingEntity extends Entity {
    private float health = 20f;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final CombatTracker combatTracker = new CombatTracker();
    private LivingEntity lastHurtByMob;
    protected boolean dead;

    protected LivingEntity(Level level) {
        super(level);
    }

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.health = getMaxHealth();
    }

    /** The attributes every living entity has, at their default values. */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0f, Math.min(health, getMaxHealth()));
    }

    /** The MAX_HEALTH attribute's value. */
    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    /**
     * The entity's instance of the attribute, made on first use at the base value its type's supplier
     * (DefaultAttributes) gives, else at the attribute's default.
     */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, a -> {
            AttributeInstance instance = new AttributeInstance(a);
            AttributeSupplier supplier = getType() == null ? null : DefaultAttributes.getSupplier(getType());
            if (supplier != null && supplier.hasAttribute(a)) {
                instance.setBaseValue(supplier.getBaseValue(a));
            }
            return instance;
        });
    }

    /** Adults unless a subclass says otherwise. */
    public boolean isBaby() {
        return false;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    /**
     * Lowers health by the amount that LivingIncomingDamageEvent (cancelling stops the hit) and then
     * LivingDamageEvent.Pre leave, posts LivingDamageEvent.Post, and kills at 0. The attacker becomes the kill
     * credit when it is a living entity. Returns false when nothing was taken.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || level() instanceof ServerLevel serverLevel && isInvulnerableTo(serverLevel, source)) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        amount = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, incoming.getAmount())).getNewDamage();
        if (amount <= 0f) {
            return false;
        }
        combatTracker.recordDamage(source, amount, (float) fallDistance);
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
        }
        setHealth(getHealth() - amount);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source));
        if (getHealth() <= 0f) {
            die(source);
        }
        return true;
    }

    /** One tick; one other than a player that was left at 0 health (not by a hit) dies now and leaves its level. */
    @Override
    public void tick() {
        super.tick();
        if (getHealth() <= 0f && !(this instanceof Player)) {
            discard();
        }
    }

    /** Health rises by the amount, up to the max, while alive. */
    public void heal(float amount) {
        if (getHealth() > 0f) {
            setHealth(getHealth() + amount);
        }
    }

    /** Called once when the entity dies (LivingDeathEvent first; cancelling it keeps the entity alive); a dead entity that is not a player leaves its level. */
    public void die(DamageSource source) {
        if (dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        dead = true;
        if (!(this instanceof Player)) {
            discard();
        }
    }

    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /** Raising a shield is not modelled, so an entity never blocks. */
    public boolean isBlocking() {
        return false;
    }

    /** The last living entity that hurt this one, or null. */
    public LivingEntity getKillCredit() {
        return lastHurtByMob;
    }

    public CombatTracker getCombatTracker() {
        return combatTracker;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0f;
    }

    /** Dies at once, whatever protects it. */
    @Override
    public void kill(ServerLevel level) {
        if (isAlive()) {
            setHealth(0f);
            die(level.damageSources().genericKill());
        }
    }

    /** Stores the effect, replacing one of the same kind. */
    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }
}
