/*
 * Builds a ModelLayerLocation for each test mob and registers their layer definitions on the
 * client mod bus. Each location is made by SkullLIB.RESOURCE.modLoc from the name plus "_layer",
 * with layer "main" unless another is given. The static fields are filled at class load from the
 * SLIBEntities registry objects. A later event handler stores a new EiEiEi model in a static
 * field.
 */
package org.mivira.skulllib.client.model.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.model.entity.test.BadOmenModel;
import org.mivira.skulllib.client.model.entity.test.EiEiEiModel;
import org.mivira.skulllib.client.model.entity.test.air.BeholderModel;
import org.mivira.skulllib.client.model.entity.test.land.SkullBerserkerModel;
import org.mivira.skulllib.client.model.entity.test.land.SkullTyrantModel;
import org.mivira.skulllib.client.model.entity.test.land.SkullsaurusModel;
import org.mivira.skulllib.client.model.entity.test.water.SabertoothSalmonModel;
import org.mivira.skulllib.core.init.SLIBEntities;

/**
 * SLIBLayers class for storing all the layers of skull.lib mobs
 */
public final class SLIBLayers {
    /**
     * Each constant goes through the RegistryObject overload, so its name follows the entity
     * type's registry id.
     */
    public static final ModelLayerLocation EIEIEI_LAYER = layer(SLIBEntities.EIEIEI);
    public static final ModelLayerLocation BAD_OMEN_LAYER = layer(SLIBEntities.BAD_OMEN);
    public static final ModelLayerLocation SKULL_BERSERKER_LAYER = layer(SLIBEntities.SKULL_BERSERKER);
    public static final ModelLayerLocation SKULL_TYRANT_LAYER = layer(SLIBEntities.SKULL_TYRANT);
    public static final ModelLayerLocation SKULLSAURUS_LAYER = layer(SLIBEntities.SKULLSAURUS);
    public static final ModelLayerLocation SABERTOOTH_SALMON_LAYER = layer(SLIBEntities.SABERTOOTH_SALMON);
    public static final ModelLayerLocation BEHOLDER_LAYER= layer(SLIBEntities.BEHOLDER);

    /**
     * Same as the two-argument form with layer "main"; for example "beholder" gives
     * modLoc("beholder_layer") and layer "main".
     */
    @Contract("_ -> new")
    public static @NotNull ModelLayerLocation layer(String name) {
        return new ModelLayerLocation(SkullLIB.RESOURCE.modLoc(name + "_layer"), "main");
    }

    /**
     * Lets one name hold several layers: they share the same "_layer" resource location and differ
     * only in the layer string.
     */
    @Contract("_, _ -> new")
    public static @NotNull ModelLayerLocation layer(String name, String layer) {
        return new ModelLayerLocation(SkullLIB.RESOURCE.modLoc(name + "_layer"), layer);
    }

    /**
     * Passes m_135815_ of the entity's registry id to layer(String), so the result matches a call
     * with that string directly.
     */
    @Contract("_ -> new")
    public static <T extends Entity> @NotNull ModelLayerLocation layer(@NotNull RegistryObject<EntityType<T>> type) {
        return layer(type.getId().m_135815_());
    }

    /**
     * Throws even if reached by reflection, so no instance can exist; every member is static.
     */
    private SLIBLayers() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Registered on the mod bus for the client dist only, so these handlers are never loaded on a
     * dedicated server.
     */
    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    private static final class Events {
        @SubscribeEvent
        public static void onRegisterLayerDefinitions(EntityRenderersEvent.@NotNull RegisterLayerDefinitions event) {
            Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new HashMap<>();

            // Method references are passed as suppliers; no createLayer call happens here, only
            // when the event's consumer invokes them.
            layers.put(EIEIEI_LAYER, EiEiEiModel::createLayer);
            layers.put(BAD_OMEN_LAYER, BadOmenModel::createLayer);
            layers.put(SKULL_BERSERKER_LAYER, SkullBerserkerModel::createLayer);
            layers.put(SKULL_TYRANT_LAYER, SkullTyrantModel::createLayer);
            layers.put(SKULLSAURUS_LAYER, SkullsaurusModel::createLayer);
            layers.put(SABERTOOTH_SALMON_LAYER, SabertoothSalmonModel::createLayer);
            layers.put(BEHOLDER_LAYER, BeholderModel::createLayer);

            // HashMap iteration order is unspecified, so definitions are registered in no fixed
            // order; if two keys were equal, only the later supplier would survive.
            layers.forEach(event::registerLayerDefinition);
        }

        /**
         * Each time this event fires, a fresh EiEiEiModel replaces whatever EIEIEI_MODEL held
         * before.
         */
        @SubscribeEvent
        public static void onAddLayers(EntityRenderersEvent.@NotNull AddLayers event) {
            EiEiEiModel.EIEIEI_MODEL = new EiEiEiModel();
        }

        /**
         * Blocks instantiation the same way as the outer class; the handlers are static.
         */
        private Events() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
