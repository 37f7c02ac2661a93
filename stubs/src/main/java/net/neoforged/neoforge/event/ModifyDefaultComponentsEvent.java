// Stand-in for the NeoForge loader's ModifyDefaultComponentsEvent (loader not available here).
package net.neoforged.neoforge.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on the mod bus at load; handlers change items' default components, which the host then applies. */
public class ModifyDefaultComponentsEvent extends Event implements IModBusEvent {
    private final Map<Item, DataComponentPatch.Builder> patches = new LinkedHashMap<>();

    public void modify(ItemLike item, Consumer<DataComponentPatch.Builder> patch) {
        patch.accept(patches.computeIfAbsent(item.asItem(), i -> DataComponentPatch.builder()));
    }

    /** The default-component changes by item. */
    public Map<Item, DataComponentPatch> getPatches() {
        Map<Item, DataComponentPatch> built = new LinkedHashMap<>();
        patches.forEach((item, builder) -> built.put(item, builder.build()));
        return built;
    }
}
