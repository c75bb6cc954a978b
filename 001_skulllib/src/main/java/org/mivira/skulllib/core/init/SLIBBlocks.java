/*
 * Registers library blocks under skulllib with a DeferredRegister, building each one through a
 * BlockBuilder that is given both the block and item registers. SLIB_EGG ties an egg block to the
 * skull berserker entity type with fixed SLIBEggBlock.Data values. BURROW builds a SLIBBurrowBlock
 * from properties taken from a vanilla block.
 */
package org.mivira.skulllib.core.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.mivira.skulllib.server.block.egg.SLIBEggBlock;
import org.mivira.skulllib.server.block.test.SLIBBurrowBlock;
import org.mivira.skulllib.server.builder.BlockBuilder;

@SuppressWarnings("UnusedReturnValue")
public final class SLIBBlocks {
    private SLIBBlocks() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "skulllib");

    /**
     * This must be declared after BLOCKS, because static fields initialize in text order. It also
     * forces SLIBItems to initialize first.
     */
    private static final BlockBuilder BUILDER = new BlockBuilder(BLOCKS, SLIBItems.ITEMS);

    // More special, custom cases
    public static final RegistryObject<Block> SLIB_EGG = BUILDER.egg("slib", SLIBEntities.SKULL_BERSERKER, new SLIBEggBlock.Data(
        1,
        1,
        3,
        100,
        3,
        500,
        200
    )).build();

    /**
     * The supplier delays building the block until the register fires, so this class can load
     * before the registry is open.
     */
    public static final RegistryObject<Block> BURROW = BUILDER.simple("burrow", () ->
        new SLIBBurrowBlock(
            BlockBehaviour.Properties.m_60926_(
                Blocks.f_50440_
            )
        )
    ).build();

}
