/*
 * Declares the mod's sound events in a deferred register and gives back suppliers for them. The
 * suppliers only resolve after register has attached SOUND_EVENTS to the mod event bus.
 */
package net.melvevo.ethereal_resonators.sound;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {
    /**
     * This field has to be declared before the sound fields: static initializers run in order, and
     * registerSoundEvent already uses it.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, "ethereal_resonators");

    public static final Supplier<SoundEvent> ETHEREAL_RESONATOR_PLACED =
            registerSoundEvent("ethereal_resonator_placed");
    public static final Supplier<SoundEvent> ETHEREAL_RESONATOR_ACTIVATED =
            registerSoundEvent("ethereal_resonator_activated");
    public static final Supplier<SoundEvent> ETHEREAL_RESONATOR_DESTROYED =
            registerSoundEvent("ethereal_resonator_destroyed");
    public static final Supplier<SoundEvent> ETHEREAL_RESONATOR_REVEAL_PULSE =
            registerSoundEvent("ethereal_resonator_reveal_pulse");
    /**
     * Registered the same way as the resonator sounds, under the path "rbd".
     */
    public static final Supplier<SoundEvent> RBD =
            registerSoundEvent("rbd");

    private static Supplier<SoundEvent> registerSoundEvent(String name) {
        // The sound's identifier and its registry entry name share the same path in the
        // "ethereal_resonators" namespace.
        Identifier id = Identifier.fromNamespaceAndPath("ethereal_resonators", name);
        // createVariableRangeEvent gives the sound a hearing range that scales with playback
        // volume instead of a fixed one.
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(id));
    }

    public static void register(IEventBus eventBus) {
        // Must be called with the mod event bus during mod construction; otherwise the suppliers
        // above are never filled.
        SOUND_EVENTS.register(eventBus);
    }
}
