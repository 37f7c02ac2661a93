// Stand-in for Minecraft's DamageSources (host not available here).
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;

/** Makes the damage sources of the level's damage types. */
public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.lookupOrThrow(Registries.DAMAGE_TYPE);
    }

    public DamageSource magic() {
        return new DamageSource(damageTypes.getOrThrow(DamageTypes.MAGIC));
    }

    public DamageSource genericKill() {
        return new DamageSource(damageTypes.getOrThrow(DamageTypes.GENERIC_KILL));
    }
}
