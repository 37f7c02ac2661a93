// Stand-in for the NeoForge loader's HandlerThread (loader not available here).
package net.neoforged.neoforge.network.registration;

/** Where a payload handler is called: the game's main thread or the network thread. */
public enum HandlerThread {
    MAIN,
    NETWORK
}
