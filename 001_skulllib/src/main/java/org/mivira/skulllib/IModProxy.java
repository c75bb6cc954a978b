package org.mivira.skulllib;

import java.io.Serializable;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a general mod proxy. Intended to be implemented by both the server and client sides.
 *
 * @see #create(Supplier, Supplier)
 */
public interface IModProxy
{
	/**
	 * <b>To be executed at both sides</b>
	 */
	void commonInit();

	/**
	 * <b>To be executed at client side</b>
	 */
	void clientInit();

	/**
	 * Creates a mod proxy in a safe manner.
	 * <p>Server-side instances should be created in the constructor of your mod class.
	 * Client-side counterparts should be created in {@code FMLClientSetupEvent} or later events.
	 *
	 * @param clientProxy the client proxy instance provider
	 * @param serverProxy the server proxy instance provider
	 */
	@SuppressWarnings("ConstantConditions")
	@NotNull
	static <T extends IModProxy> T create(@NotNull Supplier<T> clientProxy,
										  @NotNull Supplier<T> serverProxy)
	{
		// The intersection cast makes each lambda serializable, which the safe DistExecutor calls
		// require. Only the supplier for the running side is invoked, so the other proxy class is
		// never loaded.
		return DistExecutor.<T>safeRunForDist(() -> (DistExecutor.SafeSupplier<T> & Serializable) clientProxy::get,
				() -> (DistExecutor.SafeSupplier<T> & Serializable) serverProxy::get);
	}

	/**
	 * Adds an {@link EntityRendererProvider}. Client-side only.
	 */
	@OnlyIn(Dist.CLIENT)
	default <T extends Entity> void addRenderer(@NotNull RegistryObject<EntityType<T>> type,
												@NotNull EntityRendererProvider<T> renderer)
	{
		// type.get() requires the entity type to be registered already, or the registry object has
		// no value.
		EntityRenderers.m_174036_(type.get(), renderer);
	}

	/**
	 * Adds a special {@link RenderType} for a block. Client-side only, should be executed within
	 * {@code FMLClientSetupEvent} only.
	 */
	@OnlyIn(Dist.CLIENT)
	default void addBlockRenderType(@NotNull RegistryObject<Block> block, @NotNull RenderType type)
	{
		// Like the other helpers, this reads the block from its registry object, so it must run
		// after registration.
		ItemBlockRenderTypes.setRenderLayer(block.get(), type);
	}

	/**
	 * Adds a {@link BlockEntityRenderer} for a block. Client-side only, should be executed within
	 * {@code FMLClientSetupEvent} only.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@OnlyIn(Dist.CLIENT)
	default <E extends BlockEntity, M extends BlockEntity>
	void addBlockEntityRenderer(@NotNull RegistryObject<BlockEntityType<E>> type,
								@NotNull BlockEntityRendererProvider<M> renderer)
	{
		// E and M are unrelated type parameters, so this raw cast compiles even when the
		// renderer's entity type does not match the block entity type.
		BlockEntityRenderers.m_173590_((BlockEntityType) type.get(), renderer);
	}
}
