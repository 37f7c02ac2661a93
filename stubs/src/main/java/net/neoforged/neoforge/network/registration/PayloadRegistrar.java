// Stand-in for the NeoForge loader's PayloadRegistrar (loader not available here).
package net.neoforged.neoforge.network.registration;

public class PayloadRegistrar {
}
