// Stand-in for Minecraft's LootContext (host not available here).
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;

/** The level and the parameters (tool, block state, ...) a loot roll is made with. */
public class LootContext {
    private final ServerLevel level;
    private final Map<ContextKey<?>, Object> params = new HashMap<>();

    public LootContext(ServerLevel level) {
        this.level = level;
    }

    public <T> LootContext withParameter(ContextKey<T> key, T value) {
        params.put(key, value);
        return this;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public boolean hasParameter(ContextKey<?> key) {
        return params.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParameter(ContextKey<T> key) {
        T value = (T) params.get(key);
        if (value == null) {
            throw new IllegalArgumentException("No parameter " + key.name());
        }
        return value;
    }
}
