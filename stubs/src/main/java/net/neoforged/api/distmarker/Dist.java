// Stand-in for the NeoForge loader's Dist (loader not available here).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
