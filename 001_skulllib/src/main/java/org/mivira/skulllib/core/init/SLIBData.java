/*
 * Registers custom entity data serializers under skulllib, so that entities can sync Gender,
 * TamableOrders, OrderList, BounceData and Vec3 values. The first two are built by a vanilla
 * factory that is given the class object. The list and bounce types supply their own Serializer
 * classes. Vec3 gets an anonymous serializer written here.
 */
package org.mivira.skulllib.core.init;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.ai.data.BounceData;
import org.mivira.skulllib.server.entity.ai.data.Gender;
import org.mivira.skulllib.server.entity.ai.data.OrderList;
import org.mivira.skulllib.server.entity.ai.data.TamableOrders;

public final class SLIBData {
    private SLIBData() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Entities can only use these serializers once this register has been added to the mod event
     * bus and has fired.
     */
    public static final DeferredRegister<EntityDataSerializer<?>> DATA = DeferredRegister.create(ForgeRegistries.Keys.ENTITY_DATA_SERIALIZERS, "skulllib");

    public static final RegistryObject<EntityDataSerializer<Gender>> GENDER = DATA.register("gender", () -> EntityDataSerializer.m_238090_(Gender.class));

    public static final RegistryObject<EntityDataSerializer<TamableOrders>> ORDER = DATA.register("order", () -> EntityDataSerializer.m_238090_(TamableOrders.class));

    /**
     * A constructor reference serves as the supplier, so a new Serializer is created only at
     * registration.
     */
    public static final RegistryObject<EntityDataSerializer<OrderList>> ORDER_LIST = DATA.register("order_list", OrderList.Serializer::new);

    public static final RegistryObject<EntityDataSerializer<BounceData>> BOUNCE_DATA = DATA.register("bounce_data", BounceData.Serializer::new);

    /**
     * Vec3 values of entity tags; the game's own vector serializer is for Vector3f.
     */
    public static final RegistryObject<EntityDataSerializer<Vec3>> VEC3 = DATA.register("vec3", () -> new EntityDataSerializer<>() {
        @Override
        public void m_6856_(@NotNull FriendlyByteBuf buf, @NotNull Vec3 vec) {
            // Writes the three components as doubles, 24 bytes in all, in the same order the
            // reader takes them back.
            buf.writeDouble(vec.f_82479_);
            buf.writeDouble(vec.f_82480_);
            buf.writeDouble(vec.f_82481_);
        }

        @Override
        public @NotNull Vec3 m_6709_(@NotNull FriendlyByteBuf buf) {
            // Java evaluates arguments left to right, so the three reads match the write order.
            // Changing one side without the other would swap the axes.
            return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        }

        @Override
        public @NotNull Vec3 m_7020_(@NotNull Vec3 vec) {
            // Vec3 is immutable, so the value itself is its copy.
            return vec;
        }
    });
}
