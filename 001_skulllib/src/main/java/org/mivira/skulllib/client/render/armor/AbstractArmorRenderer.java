/*
 * Builds per-slot HumanoidModel instances from the parts of one armor model, so an armor item
 * renders only the pieces meant for its equipment slot. The constructor bakes the layer definition
 * once into that model. getOrCreateModel then lazily builds and caches one HumanoidModel per
 * EquipmentSlot. Its root maps each ArmorPart name, in lower case, to the model's piece for that
 * slot or to a shared empty part.
 */
package org.mivira.skulllib.client.render.armor;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.mivira.skulllib.client.model.AbstractArmorModel;

/**
 * AbstractArmorRenderer, for easy armor parts creation.
 */
@OnlyIn(Dist.CLIENT)
public abstract class AbstractArmorRenderer<T extends AbstractArmorModel> {

	/**
	 * Placeholder with no cubes or children, given to every part a slot does not use so each
	 * ArmorPart key still has a part.
	 */
	private static final ModelPart EMPTY_PART = new ModelPart(Collections.emptyList(), Collections.emptyMap());

	private final T model;
	/**
	 * Filled on first request per slot. Later calls return the same instance, so the parts chosen
	 * for a slot are not rebuilt afterwards.
	 */
	private final Map<EquipmentSlot, HumanoidModel<?>> modelCache = new EnumMap<>(EquipmentSlot.class);

	public AbstractArmorRenderer(@NotNull Supplier<LayerDefinition> supplier, @NotNull Function<ModelPart, T> modelConstructor) {

		this.model = modelConstructor.apply(supplier.get().m_171564_());
	}

	public @NotNull AbstractArmorRenderer<T> makeInvisible(boolean invisible) {

		model.makeInvisible(invisible);
		return this;
	}

	public @NotNull HumanoidModel<?> getOrCreateModel(@NotNull EquipmentSlot slot) {

		return modelCache.computeIfAbsent(slot, s -> new HumanoidModel<>(makeArmorParts(s)));
	}

	public @NotNull ModelPart makeArmorParts(@NotNull EquipmentSlot slot) {

		return new ModelPart(Collections.emptyList(), getArmorPartsMap(slot));
	}

	private @Unmodifiable @NotNull Map<String, ModelPart> getArmorPartsMap(@NotNull EquipmentSlot slot) {

        final EnumMap<ArmorPart, ModelPart> parts = new EnumMap<>(ArmorPart.class);
		parts.put(ArmorPart.HEAD,	   getOrEmpty(slot == EquipmentSlot.HEAD  ? model.armorHead 		: null));
		// The hat layer is empty for every slot.
		parts.put(ArmorPart.HAT,	   EMPTY_PART);
		parts.put(ArmorPart.BODY, 	   getOrEmpty(slot == EquipmentSlot.CHEST ? model.armorChest 		: null));
		parts.put(ArmorPart.RIGHT_ARM, getOrEmpty(slot == EquipmentSlot.CHEST ? model.armorRightArm 	: null));
		parts.put(ArmorPart.LEFT_ARM,  getOrEmpty(slot == EquipmentSlot.CHEST ? model.armorLeftArm 		: null));
		parts.put(ArmorPart.RIGHT_LEG, getOrEmpty(getLegPart(slot, true)));
		parts.put(ArmorPart.LEFT_LEG,  getOrEmpty(getLegPart(slot, false)));

		// Keys become enum names in lower case; for example, RIGHT_ARM becomes "right_arm", the
		// child name the root part is built with.
		return parts.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey().name().toLowerCase(), Map.Entry::getValue));
	}

	@Contract(pure = true)
	private @Nullable ModelPart getLegPart(@NotNull EquipmentSlot slot, boolean isRightLeg) {

		// FEET picks the boots and LEGS the leg pieces. Every other slot gets null, which
		// getOrEmpty turns into the empty part.
		switch (slot) {

			case FEET  -> {
				return isRightLeg ? model.armorRightBoot : model.armorLeftBoot;
			}
			case LEGS  -> {
				return isRightLeg ? model.armorRightLeg  : model.armorLeftLeg;
			}
            default    -> {
				return null;
			}
		}
	}

	private @NotNull ModelPart getOrEmpty(@Nullable ModelPart part) {

		return part != null ? part : EMPTY_PART;
	}

	public T getModel() {
		return model;
	}
}
