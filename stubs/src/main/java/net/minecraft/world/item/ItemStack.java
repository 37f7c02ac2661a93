// Stand-in for Minecraft's ItemStack (host not available here).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

/** A count of one item with its data components. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    /** {"id": item id, "count": n, "components": {name: value}}; components without a codec are not saved. */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::toJson, ItemStack::fromJson);

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
        if (this.item.defaultComponents != null) {
            this.item.defaultComponents.applyTo(this);
        }
    }

    /** The custom name when set, else the item's translated name. */
    public Component getHoverName() {
        Component customName = get(DataComponents.CUSTOM_NAME);
        if (customName != null) {
            return customName;
        }
        // The key is built from the registry id; Minecraft reads the ITEM_NAME component instead.
        Identifier id = BuiltInRegistries.ITEM.getKey(getItem());
        return Component.translatable(id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath());
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /**
     * Reads only the item's default; Minecraft reads the stack's MAX_STACK_SIZE component, so a
     * changed component is ignored here.
     */
    public int getMaxStackSize() {
        return item.getDefaultMaxStackSize();
    }

    public ItemStack copy() {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    public <T> T set(DataComponentType<T> type, T value) {
        T old = get(type);
        if (value == null) {
            components.remove(type);
        } else {
            components.put(type, value);
        }
        return old;
    }

    public <T> T remove(DataComponentType<T> type) {
        return set(type, null);
    }

    /**
     * Uses the item's maxDamage; Minecraft checks the stack's MAX_DAMAGE, UNBREAKABLE and DAMAGE
     * components, so an unbreakable stack counts as damageable here.
     */
    public boolean isDamageableItem() {
        return !isEmpty() && item.maxDamage > 0;
    }

    /** Damage is kept in the DAMAGE component; 0 (undamaged) is kept as no component. */
    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, damage > 0 ? damage : null);
    }

    public ItemEnchantments getTagEnchantments() {
        return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        set(DataComponents.ENCHANTMENTS, getTagEnchantments().with(enchantment, level));
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean listMatches(List<ItemStack> a, List<ItemStack> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!matches(a.get(i), b.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes only item and count; Minecraft also hashes the components.
     */
    public static int hashStackList(List<ItemStack> stacks) {
        int hash = 1;
        for (ItemStack stack : stacks) {
            hash = hash * 31 + stack.getItem().hashCode() * 31 + stack.getCount();
        }
        return hash;
    }

    @SuppressWarnings("unchecked")
    private static JsonElement toJson(ItemStack stack) {
        JsonObject json = new JsonObject();
        json.addProperty("id", String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
        json.addProperty("count", stack.getCount());
        JsonObject components = new JsonObject();
        stack.components.forEach((type, value) -> {
            if (type.codec() != null) {
                components.add(type.name(), ((Codec<Object>) type.codec()).encode(value));
            }
        });
        if (!components.isEmpty()) {
            json.add("components", components);
        }
        return json;
    }

    @SuppressWarnings("unchecked")
    private static ItemStack fromJson(JsonElement json) {
        JsonObject object = json.getAsJsonObject();
        Item item = BuiltInRegistries.ITEM.byNameCodec().decode(object.get("id"));
        ItemStack stack = new ItemStack(item, object.has("count") ? object.get("count").getAsInt() : 1);
        if (object.has("components")) {
            object.getAsJsonObject("components").entrySet().forEach(e -> {
                DataComponentType<Object> type = (DataComponentType<Object>) DataComponents.BY_NAME.get(e.getKey());
                if (type == null || type.codec() == null) {
                    throw new IllegalArgumentException("Unknown item component " + e.getKey());
                }
                stack.set(type, type.codec().decode(e.getValue()));
            });
        }
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
