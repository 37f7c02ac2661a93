/*
 * Declares five data attachment types with zero or false defaults, collected in one deferred
 * register under the "ethereal_resonators" namespace. Each supplier resolves to a registered type
 * only after ATTACHMENT_TYPES has been registered with the mod's event bus.
 */
package net.melvevo.ethereal_resonators;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class DataAttachments {
	/**
	 * Every name passed to register below becomes an id in this namespace, so names must be
	 * unique.
	 */
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "ethereal_resonators");

	/**
	 * A holder that was never set reads back the builder default, here 0f.
	 */
	public static final Supplier<AttachmentType<Float>> PLAYER_GRACE_VALUE = ATTACHMENT_TYPES.register(
			"player_grace_value", () -> AttachmentType.builder(() -> 0f).build());
	/**
	 * Defaults to 0L when absent.
	 */
	public static final Supplier<AttachmentType<Long>> LAST_BLOCK_OR_ITEM_USE = ATTACHMENT_TYPES.register(
			"last_block_or_item_use", () -> AttachmentType.builder(() -> 0L).build());
	public static final Supplier<AttachmentType<Boolean>> WITHIN_DETECTABLE_RANGE_OF_RESONATOR = ATTACHMENT_TYPES.register(
			"within_detectable_range_of_resonator", () -> AttachmentType.builder(() -> false).build());
	public static final Supplier<AttachmentType<Boolean>> IS_SPECTATOR = ATTACHMENT_TYPES.register(
			"is_spectator", () -> AttachmentType.builder(() -> false).build());
	public static final Supplier<AttachmentType<Float>> EXTRA_EXHAUSTION = ATTACHMENT_TYPES.register(
			"extra_exhaustion", () -> AttachmentType.builder(() -> 0f).build());
}
