// Stand-in for the NeoForge loader's Mod (loader not available here).
package net.neoforged.fml.common;

public class Mod {
}
