package org.mivira.skulllib.core.init;

import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.mivira.skulllib.server.entity.ai.data.BounceData;
import org.mivira.skulllib.server.entity.ai.data.Gender;
import org.mivira.skulllib.server.entity.ai.data.OrderList;
import org.mivira.skulllib.server.entity.ai.data.TamableOrders;

public final class SLIBData {
    private SLIBData() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * The registry names below must be unique in the skulllib namespace and follow
     * ResourceLocation path rules.
     */
    public static final DeferredRegister<EntityDataSerializer<?>> DATA = DeferredRegister.create(ForgeRegistries.Keys.ENTITY_DATA_SERIALIZERS, "skulllib");

    /**
     * Gender and TamableOrders use the same factory, given their class. OrderList and BounceData
     * provide their own Serializer.
     */
    public static final RegistryObject<EntityDataSerializer<Gender>> GENDER = DATA.register("gender", () -> EntityDataSerializer.m_238090_(Gender.class));

    public static final RegistryObject<EntityDataSerializer<TamableOrders>> ORDER = DATA.register("order", () -> EntityDataSerializer.m_238090_(TamableOrders.class));

    public static final RegistryObject<EntityDataSerializer<OrderList>> ORDER_LIST = DATA.register("order_list", OrderList.Serializer::new);

    public static final RegistryObject<EntityDataSerializer<BounceData>> BOUNCE_DATA = DATA.register("bounce_data", BounceData.Serializer::new);
}
