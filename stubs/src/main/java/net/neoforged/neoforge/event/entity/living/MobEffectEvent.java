// Stand-in for the NeoForge loader's MobEffectEvent (loader not available here).
package net.neoforged.neoforge.event.entity.living;

public class MobEffectEvent {
}
