// Stand-in for the NeoForge loader's NeoForge (loader not available here).
package net.neoforged.neoforge.common;

public class NeoForge {
}
