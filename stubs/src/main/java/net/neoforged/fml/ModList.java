// Stand-in for the NeoForge loader's ModList (loader not available here).
package net.neoforged.fml;

public class ModList {
}
