/*
 * Fluent builder that registers one block, and by default a matching item under the same name,
 * into the two DeferredRegisters it is given. Setter calls only fill fields, and nothing is
 * registered until build. build uses the stored supplier when simple or egg set one; otherwise it
 * makes a plain Block from the props field, or from default Properties. build never resets fields,
 * so a reused builder carries the props, item settings and withoutItem choice into the next block.
 */
package org.mivira.skulllib.server.builder;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraftforge.common.IExtensibleEnum;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.block.egg.SLIBEggBlock;

public final class BlockBuilder implements IBuilder<Block> {


    private final DeferredRegister<Block> register;
    private final DeferredRegister<Item> itemRegister;

    private String name;
    private BlockBehaviour.Properties props;
    /**
     * When non-null, build registers this supplier as is and ignores the props field. The egg
     * supplier is the exception, because it reads props itself.
     */
    private Supplier<Block> supplier;

    private boolean makeItem = true;
    private Item.Properties itemProps = new Item.Properties();
    private BiFunction<Block, Item.Properties, ? extends Item> itemFactory = BlockItem::new;

    @NotNull
    public BlockBuilder simple(String name, Supplier<Block> supplier) {
        this.name = name;
        this.supplier = supplier;
        this.props = null;
        return this;
    }

    @NotNull
    public BlockBuilder props(@NotNull BlockBehaviour.Properties props) {
        this.props = props;
        return this;
    }

    @NotNull
    public BlockBuilder strength(float hardness, float resistance) {
        // Starts from default Properties when none were set, so this can be the first configuring
        // call.
        if (props == null) props = BlockBehaviour.Properties.m_284310_();
        props = props.m_60913_(hardness, resistance);
        return this;
    }

    @NotNull
    public BlockBuilder lightLevel(int level) {
        if (props == null) props = BlockBehaviour.Properties.m_284310_();
        // The lambda ignores the state, so every state of the block gets the same light value.
        props = props.m_60953_(state -> level);
        return this;
    }

    @NotNull
    public BlockBuilder friction(float value) {
        if (props == null) props = BlockBehaviour.Properties.m_284310_();
        props = props.m_60911_(value);
        return this;
    }

    @NotNull
    public BlockBuilder itemProps(@NotNull Item.Properties props) {
        this.itemProps = props;
        return this;
    }

    @NotNull
    public BlockBuilder customItem(@NotNull BiFunction<Block, Item.Properties, ? extends Item> factory) {
        this.itemFactory = factory;
        return this;
    }

    @NotNull
    public BlockBuilder withoutItem() {
        this.makeItem = false;
        return this;
    }

    @NotNull public BlockBuilder preset(@NotNull Preset preset) {
        this.props = preset.props;
        // build reads the props field, not this call, so a later props or strength call still
        // changes this preset block.
        this.supplier = null;
        return this;
    }

    @NotNull
    public BlockBuilder egg(String name, @NotNull Supplier<? extends EntityType<? extends Mob>> entity, @NotNull SLIBEggBlock.Data data) {
        this.name = name + "_egg";
        // props is read when the registry calls this supplier, not here, so the builder's props at
        // that moment decide the egg's properties. If props is null, properties copied from a
        // vanilla block are used. For the name "frog" the block registers as "frog_egg".
        this.supplier = () -> new SLIBEggBlock(props != null ? props : BlockBehaviour.Properties.m_60926_(Blocks.f_50578_),
                                               entity,
                                               data);
        return this;
    }

    @Override @NotNull
    public RegistryObject<Block> build() {
        if (name == null || name.isEmpty()) throw new IllegalStateException("Block name must be set");

        Supplier<Block> finalSupplier;
        if (supplier != null) {
            finalSupplier = supplier;
        } else {
            // Writes the default back into the field, so getProps and a reused builder see it too.
            // blockProps holds the reference for the lambda.
            if (props == null) props = Properties.m_284310_();
            final Properties blockProps = props;
            finalSupplier = () -> new Block(blockProps);
        }
        RegistryObject<Block> registered = register.register(name, finalSupplier);

        if (makeItem) {
            // The factory and item properties are captured now, so changing them after build does
            // not affect this item. registered.get() runs only when the item supplier runs, which
            // relies on Forge filling blocks before items.
            final BiFunction<Block, Item.Properties, ? extends Item> factory = itemFactory;
            final Item.Properties itemProperties = itemProps;
            itemRegister.register(name, () -> factory.apply(registered.get(), itemProperties));
        }
        return registered;
    }

    public enum Preset implements IExtensibleEnum {
        STONE(Properties.m_60926_(Blocks.f_50069_)),
        WOOD(Properties.m_60926_(Blocks.f_50011_));

        final Properties props;

        Preset(Properties props) {
            this.props = props;
        }

        @NotNull
        public static Preset create(String name, @NotNull Properties props) {
            // Forge's IExtensibleEnum mechanism supplies new constants through this factory; the
            // body itself only throws.
            throw new IllegalStateException("Enum not extended");
        }
    }

    public DeferredRegister<Block> getRegister() {
        return this.register;
    }

    public DeferredRegister<Item> getItemRegister() {
        return this.itemRegister;
    }

    public String getName() {
        return this.name;
    }

    public Properties getProps() {
        return this.props;
    }

    public Supplier<Block> getSupplier() {
        return this.supplier;
    }

    public boolean isMakeItem() {
        return this.makeItem;
    }

    public Item.Properties getItemProps() {
        return this.itemProps;
    }

    public BiFunction<Block, Item.Properties, ? extends Item> getItemFactory() {
        return this.itemFactory;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setProps(Properties props) {
        this.props = props;
    }

    private void setSupplier(Supplier<Block> supplier) {
        this.supplier = supplier;
    }

    private void setMakeItem(boolean makeItem) {
        this.makeItem = makeItem;
    }

    private void setItemProps(Item.Properties itemProps) {
        this.itemProps = itemProps;
    }

    private void setItemFactory(BiFunction<Block, Item.Properties, ? extends Item> itemFactory) {
        this.itemFactory = itemFactory;
    }

    /**
     * Only the registers are set here. A name must come from simple or egg before build, or build
     * throws.
     */
    public BlockBuilder(DeferredRegister<Block> register, DeferredRegister<Item> itemRegister) {
        this.register = register;
        this.itemRegister = itemRegister;
    }
}
