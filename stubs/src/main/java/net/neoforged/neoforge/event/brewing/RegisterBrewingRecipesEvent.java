// Stand-in for the NeoForge loader's RegisterBrewingRecipesEvent (loader not available here).
package net.neoforged.neoforge.event.brewing;

public class RegisterBrewingRecipesEvent {
}
