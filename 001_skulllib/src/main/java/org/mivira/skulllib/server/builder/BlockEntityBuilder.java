/*
 * Fluent builder that registers one block entity type into a DeferredRegister and collects, as
 * suppliers, the blocks it may live in. The add methods only append to one list. build registers a
 * supplier that resolves those blocks and builds the type when the registry runs it. The list is
 * never cleared, so blocks from earlier builds stay in later types made by the same builder.
 */
package org.mivira.skulllib.server.builder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class BlockEntityBuilder {

    private final DeferredRegister<BlockEntityType<?>> register;

    private String name;
    private BlockEntityType.BlockEntitySupplier<?> factory;
    /**
     * Keeps the order in which blocks were added and does not remove duplicates.
     */
    private final List<Supplier<? extends Block>> blocks = new ArrayList<>();

    @Contract(value = "_, _ -> this", mutates = "this")
    @NotNull
    public <T extends BlockEntity> BlockEntityBuilder simple(@NotNull String name, @NotNull BlockEntityType.BlockEntitySupplier<T> factory) {
        this.name = name;
        this.factory = factory;
        return this;
    }

    @Contract("_ -> this")
    @NotNull
    public BlockEntityBuilder add(@NotNull Supplier<? extends Block> block) {
        blocks.add(block);
        return this;
    }

    @Contract("_ -> this")
    @NotNull
    public <T extends Block> BlockEntityBuilder addBlocks(@NotNull List<Supplier<? extends Block>> blockSuppliers) {
        blocks.addAll(blockSuppliers);
        return this;
    }

    @Contract("_ -> this")
    @NotNull
    public BlockEntityBuilder addRawBlocks(@NotNull Collection<Block> blocks) {
        // Already-built blocks are wrapped in constant suppliers so they can sit in the same list
        // as lazy ones.
        List<Supplier<Block>> suppliers = blocks.stream().map(block -> (Supplier<Block>) () -> block).collect(Collectors.toList());
        this.blocks.addAll(suppliers);
        return this;
    }

    @SafeVarargs
    @Contract("_ -> this")
    @NotNull
    public final BlockEntityBuilder add(@NotNull Supplier<? extends Block>... blocks) {
        // Arrays.asList gives a view of the varargs array and addAll copies its elements, so later
        // changes to the caller's array do not reach the list.
        this.blocks.addAll(Arrays.asList(blocks));
        return this;
    }

    @Contract("_ -> this")
    @NotNull
    public BlockEntityBuilder addBlocksArray(@NotNull Block[] blocks) {
        for (Block b : blocks) {
            this.blocks.add(() -> b);
        }
        return this;
    }

    @NotNull
    public <T extends BlockEntity> RegistryObject<BlockEntityType<T>> build() {
        // The registry name gets "_be" appended, so "burrow" becomes "burrow_be" and a null name
        // becomes "null_be". The factory is read now, so a reused builder's next simple call
        // does not change this type.
        BlockEntityType.BlockEntitySupplier<?> factory = this.factory;
        // The lambda reads the blocks list at registry time, not now, so blocks added after build
        // but before registration still join this type.
        return register.register(name + "_be", () -> {
            // Blocks are resolved lazily, skipping suppliers that yield null
            Block[] blockArray = blocks.stream()
                                       .map(Supplier::get)
                                       .filter(Objects::nonNull)
                                       .toArray(Block[]::new);
            return BlockEntityType.Builder.<T>m_155273_((BlockEntityType.BlockEntitySupplier<T>) factory, blockArray).m_58966_(null);
        });
    }

    public DeferredRegister<BlockEntityType<?>> getRegister() {
        return this.register;
    }

    public String getName() {
        return this.name;
    }

    public BlockEntityType.BlockEntitySupplier<?> getFactory() {
        return this.factory;
    }

    /**
     * Returns the live list, so changes made through it reach every pending registration from this
     * builder.
     */
    public List<Supplier<? extends Block>> getBlocks() {
        return this.blocks;
    }

    private BlockEntityBuilder setName(String name) {
        this.name = name;
        return this;
    }

    private BlockEntityBuilder setFactory(BlockEntityType.BlockEntitySupplier<?> factory) {
        this.factory = factory;
        return this;
    }

    /**
     * Only the register is set here. If simple never runs, build registers a null factory under
     * the name null_be.
     */
    public BlockEntityBuilder(DeferredRegister<BlockEntityType<?>> register) {
        this.register = register;
    }
}
