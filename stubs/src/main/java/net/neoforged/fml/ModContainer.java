// Stand-in for the NeoForge loader's ModContainer (loader not available here).
package net.neoforged.fml;

public class ModContainer {
}
