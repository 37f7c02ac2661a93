// Stand-in for the NeoForge loader's HandlerThread (loader not available here).
package net.neoforged.neoforge.network.registration;

public class HandlerThread {
}
