/*
 * Registers the library's block entity types under the skulllib namespace through a Forge
 * DeferredRegister. Each type comes from BlockEntityBuilder, given an id and a constructor, and is
 * tied to the blocks it may sit on. The burrow type is tied to SLIBBlocks.BURROW, and the two sign
 * types to the block suppliers their own classes report. Each RegistryObject resolves only after
 * BLOCK_ENTITY_TYPES has been registered with the mod event bus.
 */
package org.mivira.skulllib.core.init;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.mivira.skulllib.server.blockentity.sign.SLIBHangingSignBlockEntity;
import org.mivira.skulllib.server.blockentity.sign.SLIBSignBlockEntity;
import org.mivira.skulllib.server.blockentity.test.SLIBBurrowBlockEntity;
import org.mivira.skulllib.server.builder.BlockEntityBuilder;

@SuppressWarnings("UnusedReturnValue")
public final class SLIBBlockEntities {
    private SLIBBlockEntities() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "skulllib");

    /**
     * Static fields initialize in text order. BUILDER must come after BLOCK_ENTITY_TYPES, or it
     * would be handed null.
     */
    private static final BlockEntityBuilder BUILDER = new BlockEntityBuilder(BLOCK_ENTITY_TYPES);

    /**
     * Reading SLIBBlocks.BURROW here initializes SLIBBlocks if that has not happened yet.
     */
    public static final RegistryObject<BlockEntityType<SLIBBurrowBlockEntity>> BURROW = BUILDER.simple("burrow", SLIBBurrowBlockEntity::new).add(SLIBBlocks.BURROW).build();
    public static final RegistryObject<BlockEntityType<SLIBSignBlockEntity>> SIGN = BUILDER.simple("mod_sign", SLIBSignBlockEntity::new).addBlocks(SLIBSignBlockEntity.getSignSuppliers()).build();
    public static final RegistryObject<BlockEntityType<SLIBHangingSignBlockEntity>> HANGING_SIGN = BUILDER.simple("mod_hanging_sign", SLIBHangingSignBlockEntity::new).addBlocks(SLIBHangingSignBlockEntity.getSignSuppliers()).build();
}
