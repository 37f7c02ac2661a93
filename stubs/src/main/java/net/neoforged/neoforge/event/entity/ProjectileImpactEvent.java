// Stand-in for the NeoForge loader's ProjectileImpactEvent (loader not available here).
package net.neoforged.neoforge.event.entity;

public class ProjectileImpactEvent {
}
