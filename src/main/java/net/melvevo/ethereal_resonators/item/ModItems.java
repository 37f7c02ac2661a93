/*
 * Holds the deferred item register for the mod namespace with one resonator item that stacks to
 * one; register must be called with the mod event bus for the entry to be created.
 */
package net.melvevo.ethereal_resonators.item;

import net.melvevo.ethereal_resonators.item.custom.EtherealResonatorItem;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("ethereal_resonators");

    /**
     * The factory ignores the supplied properties and builds its own, so the id set here must stay
     * equal to the registry name passed as the first argument.
     */
    public static final DeferredItem<EtherealResonatorItem> ETHEREAL_RESONATOR_ITEM = ITEMS.registerItem("ethereal_resonator",
            (properties) -> new EtherealResonatorItem(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("ethereal_resonators", "ethereal_resonator")))
                    .stacksTo(1)));

    public static void register(IEventBus eventBus){
        ITEMS.register(eventBus);
    }
}
