// Stand-in for Minecraft's ResolvableProfile (host not available here).
package net.minecraft.world.item.component;

import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** The player profile a player head shows. */
public record ResolvableProfile(GameProfile profile) {
    /** {"id": uuid, "name": name}. */
    public static final Codec<ResolvableProfile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("id").forGetter(p -> p.profile().id().toString()),
            Codec.STRING.fieldOf("name").forGetter(p -> p.profile().name())
    ).apply(instance, (id, name) -> new ResolvableProfile(new GameProfile(UUID.fromString(id), name))));

    public static ResolvableProfile createResolved(GameProfile profile) {
        return new ResolvableProfile(profile);
    }
}
