/*
 * Builds a family of wooden blocks (stairs, slab, fence, fence gate, door, trapdoor, pressure
 * plate, button and four sign variants) from one parent block and a WoodType. The constructor
 * passes the names and registers to BlockSet, stores the wood type, then calls initialize().
 * initializeChildren requests each child through createChildBlock or createChildBlockWithItem and
 * adds two sign items to the item register. buildChildren attaches handlers, per block class, that
 * write block-state models, item models, block and item tags and loot tables during data
 * generation. Every texture path comes from the registry key of the block returned by
 * getMainBlock.
 */
package org.mivira.skulllib.server.registry.blockset.preset;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.HangingSignItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SignItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.client.model.generators.ModelFile;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.gen.server.loot.SLIBBlockLootSubProvider;
import org.mivira.skulllib.io.gen.server.tag.SLIBBlockTagsProvider;
import org.mivira.skulllib.io.gen.server.tag.SLIBItemTagsProvider;
import org.mivira.skulllib.server.block.sign.SLIBCeilingHangingSignBlock;
import org.mivira.skulllib.server.block.sign.SLIBHangingSignBlock;
import org.mivira.skulllib.server.block.sign.SLIBStandingSignBlock;
import org.mivira.skulllib.server.block.sign.SLIBWallSignBlock;
import org.mivira.skulllib.server.blockentity.sign.SLIBHangingSignBlockEntity;
import org.mivira.skulllib.server.blockentity.sign.SLIBSignBlockEntity;
import org.mivira.skulllib.server.registry.blockset.BlockKey;
import org.mivira.skulllib.server.registry.blockset.BlockSet;

public class WoodSet extends BlockSet {

    /**
     * Each key pairs an id, read back through getId() when names are built, with the block class
     * the key is typed to.
     */
    public static final BlockKey<StairBlock> STAIRS = new BlockKey<>("stairs", StairBlock.class);

    public static final BlockKey<SlabBlock> SLAB = new BlockKey<>("slab", SlabBlock.class);

    public static final BlockKey<FenceBlock> FENCE = new BlockKey<>("fence", FenceBlock.class);

    public static final BlockKey<FenceGateBlock> FENCE_GATE = new BlockKey<>("fence_gate", FenceGateBlock.class);

    public static final BlockKey<DoorBlock> DOOR = new BlockKey<>("door", DoorBlock.class);

    public static final BlockKey<TrapDoorBlock> TRAPDOOR = new BlockKey<>("trapdoor", TrapDoorBlock.class);

    public static final BlockKey<PressurePlateBlock> PRESSURE_PLATE = new BlockKey<>("pressure_plate", PressurePlateBlock.class);

    public static final BlockKey<ButtonBlock> BUTTON = new BlockKey<>("button", ButtonBlock.class);

    /**
     * SIGN's id also names the sign item shared by the standing and wall sign, that item's model,
     * and the block model both of those sign blocks use.
     */
    public static final BlockKey<SLIBStandingSignBlock> SIGN = new BlockKey<>("sign", SLIBStandingSignBlock.class);

    public static final BlockKey<SLIBWallSignBlock> WALL_SIGN = new BlockKey<>("wall_sign", SLIBWallSignBlock.class);

    /**
     * HANGING_SIGN's id names the hanging sign item, its item model and the block model shared by
     * both hanging variants.
     */
    public static final BlockKey<SLIBHangingSignBlock> HANGING_SIGN = new BlockKey<>("hanging_sign", SLIBHangingSignBlock.class);

    /**
     * Typed to SLIBCeilingHangingSignBlock, and buildChildren registers this key's handlers
     * against that class.
     */
    public static final BlockKey<SLIBCeilingHangingSignBlock> WALL_HANGING_SIGN = new BlockKey<>("wall_hanging_sign", SLIBCeilingHangingSignBlock.class);

    /**
     * Assigned once, after the superclass constructor returns. The fence gate supplier and all
     * four sign suppliers read it.
     */
    private final WoodType woodType;

    public WoodSet(@NotNull String baseName, @NotNull WoodType woodType, @NotNull RegistryObject<Block> parentBlock, @NotNull DeferredRegister<Block> register, @NotNull DeferredRegister<Item> itemRegister) {
        super(baseName, parentBlock, register, itemRegister);
        this.woodType = woodType;
        // initialize() runs only after woodType is assigned, so anything it reaches on this object
        // sees the wood type. While super(...) is running the field is still null.
        this.initialize();
    }

    @Override
    public void initializeChildren() {
        // Both the state supplier and the copied properties call getMainBlock inside the lambda,
        // so the parent block is read only when the register invokes this supplier.
        this.createChildBlockWithItem(STAIRS, () -> new StairBlock(() -> this.getMainBlock().m_49966_(), BlockBehaviour.Properties.m_60926_(this.getMainBlock())));
        this.createChildBlockWithItem(SLAB, () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(this.getMainBlock())));
        this.createChildBlockWithItem(FENCE, () -> new FenceBlock(BlockBehaviour.Properties.m_60926_(this.getMainBlock())));
        this.createChildBlockWithItem(FENCE_GATE, () -> new FenceGateBlock(BlockBehaviour.Properties.m_60926_(this.getMainBlock()), woodType));
        // Door, trapdoor, pressure plate and button all pass BlockSetType.f_271198_ alongside
        // their copied properties.
        this.createChildBlockWithItem(DOOR, () -> new DoorBlock(BlockBehaviour.Properties.m_60926_(this.getMainBlock()).m_60955_(), BlockSetType.f_271198_));
        this.createChildBlockWithItem(TRAPDOOR, () -> new TrapDoorBlock(BlockBehaviour.Properties.m_60926_(this.getMainBlock()).m_60955_(), BlockSetType.f_271198_));
        this.createChildBlockWithItem(PRESSURE_PLATE, () -> new PressurePlateBlock(PressurePlateBlock.Sensitivity.EVERYTHING, BlockBehaviour.Properties.m_60926_(this.getMainBlock()).m_60910_().m_278166_(PushReaction.DESTROY), BlockSetType.f_271198_));
        this.createChildBlockWithItem(BUTTON, () -> new ButtonBlock(BlockBehaviour.Properties.m_60926_(this.getMainBlock()).m_60910_().m_278166_(PushReaction.DESTROY), BlockSetType.f_271198_, 30, true));
        // The four sign blocks go through createChildBlock without an item, because the two items
        // registered below each cover a pair of these blocks.
        RegistryObject<SLIBStandingSignBlock> sign = this.createChildBlock(SIGN, () -> new SLIBStandingSignBlock(BlockBehaviour.Properties.m_60926_(this.getMainBlock()).m_60910_().m_60955_(), woodType));
        // The standing and wall sign objects go to SLIBSignBlockEntity.registerSignBlock. The two
        // hanging variants go to SLIBHangingSignBlockEntity.registerSignBlock instead.
        SLIBSignBlockEntity.registerSignBlock(sign);
        RegistryObject<SLIBWallSignBlock> wallSign = this.createChildBlock(WALL_SIGN, () -> new SLIBWallSignBlock(BlockBehaviour.Properties.m_60926_(this.getMainBlock()).m_60910_().m_60955_(), woodType));
        SLIBSignBlockEntity.registerSignBlock(wallSign);
        // The item name is baseName + "_" + SIGN's id, so a set named "maple" registers
        // "maple_sign". The supplier calls sign.get() and wallSign.get() only when the item
        // register runs, and Forge fills the block registry before the item registry, so both
        // blocks exist by then. The wall sign's loot handler looks the item up under this same
        // name.
        this.getItemRegister().register(this.getBaseName() + "_" + SIGN.getId(), () -> new SignItem(new Item.Properties().m_41487_(16), sign.get(), wallSign.get()));
        // Unlike the other children, this block copies its properties from Blocks.f_50095_ rather
        // than from the main block.
        RegistryObject<SLIBHangingSignBlock> hangingSign = this.createChildBlock(HANGING_SIGN, () -> new SLIBHangingSignBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50095_), woodType));
        SLIBHangingSignBlockEntity.registerSignBlock(hangingSign);
        RegistryObject<SLIBCeilingHangingSignBlock> wallHangingSign = this.createChildBlock(WALL_HANGING_SIGN, () -> new SLIBCeilingHangingSignBlock(BlockBehaviour.Properties.m_60926_(this.getMainBlock()).m_60910_().m_60955_(), woodType));
        SLIBHangingSignBlockEntity.registerSignBlock(wallHangingSign);
        // This follows the same pattern as the sign item: "maple" yields "maple_hanging_sign", and
        // the item combines the hanging sign with the block under WALL_HANGING_SIGN.
        // HangingSignItem takes the blocks before the properties, the reverse of SignItem's
        // argument order above.
        this.getItemRegister().register(this.getBaseName() + "_" + HANGING_SIGN.getId(), () -> new HangingSignItem(hangingSign.get(), wallHangingSign.get(), new Item.Properties().m_41487_(16)));
    }

    @Override
    public void buildChildren() {
        // Each onGenerate call attaches one handler for one HandlerType to one block class. The
        // provider arrives untyped and is cast to the matching type: BlockStateProvider for
        // BLOCK_MODEL, ItemModelProvider for ITEM_MODEL, and the SLIB tag or loot providers for
        // the rest. A handler given any other provider would throw ClassCastException.
        this.onGenerate(HandlerType.BLOCK_MODEL, StairBlock.class, (block, provider) -> ((BlockStateProvider) provider).stairsBlock(block, ((BlockStateProvider) provider).blockTexture(this.getMainBlock())));
        this.onGenerate(HandlerType.ITEM_MODEL, StairBlock.class, (block, provider) -> {
            ResourceLocation blockKey = ForgeRegistries.BLOCKS.getKey(this.getMainBlock());
            // Worked case: a main block keyed "mymod:maple_planks" gives the texture
            // "mymod:block/maple_planks". The item model takes the stair block's own key path as
            // its name and uses "block/stairs" as its parent, which resolves to the minecraft
            // namespace because a one-argument ResourceLocation uses it.
            ResourceLocation textureLocation = new ResourceLocation(blockKey.m_135827_(), "block/" + blockKey.m_135815_());
            ((ItemModelProvider) provider).withExistingParent(ForgeRegistries.BLOCKS.getKey(block).m_135815_(), new ResourceLocation("block/stairs")).texture("bottom", textureLocation).texture("top", textureLocation).texture("side", textureLocation);
        });
        this.onGenerate(HandlerType.BLOCK_TAG, StairBlock.class, (block, provider) -> ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_13096_).m_255245_(block));
        this.onGenerate(HandlerType.ITEM_TAG, StairBlock.class, (block, provider) -> ((SLIBItemTagsProvider) provider).m_206424_(ItemTags.f_13174_).m_255245_(block.m_5456_()));
        this.onGenerate(HandlerType.LOOT, StairBlock.class, (block, provider) -> ((SLIBBlockLootSubProvider) provider).m_245724_(block));
        // slabBlock uses its first location as the double-slab model and its second as the
        // texture. Passing the main block's location for both makes the double slab reuse that
        // block's own model.
        this.onGenerate(HandlerType.BLOCK_MODEL, SlabBlock.class, (block, provider) -> ((BlockStateProvider) provider).slabBlock(block, ((BlockStateProvider) provider).blockTexture(this.getMainBlock()), ((BlockStateProvider) provider).blockTexture(this.getMainBlock())));
        this.onGenerate(HandlerType.ITEM_MODEL, SlabBlock.class, (block, provider) -> {
            ResourceLocation blockKey = ForgeRegistries.BLOCKS.getKey(this.getMainBlock());
            ResourceLocation textureLocation = new ResourceLocation(blockKey.m_135827_(), "block/" + blockKey.m_135815_());
            ((ItemModelProvider) provider).withExistingParent(ForgeRegistries.BLOCKS.getKey(block).m_135815_(), new ResourceLocation("block/slab")).texture("bottom", textureLocation).texture("top", textureLocation).texture("side", textureLocation);
        });
        this.onGenerate(HandlerType.BLOCK_TAG, SlabBlock.class, (block, provider) -> ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_13097_).m_255245_(block));
        this.onGenerate(HandlerType.ITEM_TAG, SlabBlock.class, (block, provider) -> ((SLIBItemTagsProvider) provider).m_206424_(ItemTags.f_13175_).m_255245_(block.m_5456_()));
        // Slab and door pass a table built by m_247233_ or m_247398_ into m_247577_. Stairs,
        // fence, gate, trapdoor, plate, button and the standing and hanging signs use m_245724_
        // directly.
        this.onGenerate(HandlerType.LOOT, SlabBlock.class, (block, provider) -> ((SLIBBlockLootSubProvider) provider).m_247577_(block, ((SLIBBlockLootSubProvider) provider).m_247233_(block)));
        this.onGenerate(HandlerType.BLOCK_MODEL, FenceBlock.class, (block, provider) -> ((BlockStateProvider) provider).fenceBlock(block, ((BlockStateProvider) provider).blockTexture(this.getMainBlock())));
        // The fence item model uses vanilla "block/fence_inventory" as its parent and fills its
        // single "texture" slot with the main block texture.
        this.onGenerate(HandlerType.ITEM_MODEL, FenceBlock.class, (block, provider) -> {
            ResourceLocation blockKey = ForgeRegistries.BLOCKS.getKey(this.getMainBlock());
            ((ItemModelProvider) provider).withExistingParent(ForgeRegistries.BLOCKS.getKey(block).m_135815_(), new ResourceLocation("block/fence_inventory")).texture("texture", new ResourceLocation(blockKey.m_135827_(), "block/" + blockKey.m_135815_()));
        });
        this.onGenerate(HandlerType.BLOCK_TAG, FenceBlock.class, (block, provider) -> ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_13098_).m_255245_(block));
        this.onGenerate(HandlerType.ITEM_TAG, FenceBlock.class, (block, provider) -> ((SLIBItemTagsProvider) provider).m_206424_(ItemTags.f_13176_).m_255245_(block.m_5456_()));
        this.onGenerate(HandlerType.LOOT, FenceBlock.class, (block, provider) -> ((SLIBBlockLootSubProvider) provider).m_245724_(block));
        this.onGenerate(HandlerType.BLOCK_MODEL, FenceGateBlock.class, (block, provider) -> ((BlockStateProvider) provider).fenceGateBlock(block, ((BlockStateProvider) provider).blockTexture(this.getMainBlock())));
        this.onGenerate(HandlerType.ITEM_MODEL, FenceGateBlock.class, (block, provider) -> {
            // The fence gate item model is built by the provider's fenceGate helper, named after
            // the gate's key path and using the main block texture.
            ResourceLocation blockKey = ForgeRegistries.BLOCKS.getKey(this.getMainBlock());
            ((ItemModelProvider) provider).fenceGate(ForgeRegistries.BLOCKS.getKey(block).m_135815_(), new ResourceLocation(blockKey.m_135827_(), "block/" + blockKey.m_135815_()));
        });
        this.onGenerate(HandlerType.BLOCK_TAG, FenceGateBlock.class, (block, provider) -> ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_13055_).m_255245_(block));
        this.onGenerate(HandlerType.ITEM_TAG, FenceGateBlock.class, (block, provider) -> ((SLIBItemTagsProvider) provider).m_206424_(ItemTags.f_254662_).m_255245_(block.m_5456_()));
        this.onGenerate(HandlerType.LOOT, FenceGateBlock.class, (block, provider) -> ((SLIBBlockLootSubProvider) provider).m_245724_(block));
        this.onGenerate(HandlerType.BLOCK_MODEL, DoorBlock.class, (block, provider) -> {
            // The door textures add suffixes to the main block path: "mymod:maple_planks" gives
            // "mymod:block/maple_planks_door_bottom" and "..._door_top". The models use the
            // "cutout" render type.
            ResourceLocation blockKey = ForgeRegistries.BLOCKS.getKey(this.getMainBlock());
            ((BlockStateProvider) provider).doorBlockWithRenderType(block, new ResourceLocation(blockKey.m_135827_(), "block/" + blockKey.m_135815_() + "_door_bottom"), new ResourceLocation(blockKey.m_135827_(), "block/" + blockKey.m_135815_() + "_door_top"), "cutout");
        });
        this.onGenerate(HandlerType.ITEM_MODEL, DoorBlock.class, (block, provider) -> {
            // The door item is a flat "item/generated" model whose layer0 is
            // "<namespace>:item/<main path>_door", separate from the block textures.
            ResourceLocation blockKey = ForgeRegistries.BLOCKS.getKey(this.getMainBlock());
            ((ItemModelProvider) provider).withExistingParent(ForgeRegistries.BLOCKS.getKey(block).m_135815_(), new ResourceLocation("item/generated")).texture("layer0", new ResourceLocation(blockKey.m_135827_(), "item/" + blockKey.m_135815_() + "_door"));
        });
        this.onGenerate(HandlerType.BLOCK_TAG, DoorBlock.class, (block, provider) -> ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_13095_).m_255245_(block));
        this.onGenerate(HandlerType.ITEM_TAG, DoorBlock.class, (block, provider) -> ((SLIBItemTagsProvider) provider).m_206424_(ItemTags.f_13173_).m_255245_(block.m_5456_()));
        this.onGenerate(HandlerType.LOOT, DoorBlock.class, (block, provider) -> ((SLIBBlockLootSubProvider) provider).m_247577_(block, ((SLIBBlockLootSubProvider) provider).m_247398_(block)));
        this.onGenerate(HandlerType.BLOCK_MODEL, TrapDoorBlock.class, (block, provider) -> {
            // The trapdoor texture is "<namespace>:block/<main path>_trapdoor". The true argument
            // selects Forge's orientable trapdoor models, rendered with "cutout".
            ResourceLocation blockKey = ForgeRegistries.BLOCKS.getKey(this.getMainBlock());
            ((BlockStateProvider) provider).trapdoorBlockWithRenderType(block, new ResourceLocation(blockKey.m_135827_(), "block/" + blockKey.m_135815_() + "_trapdoor"), true, "cutout");
        });
        this.onGenerate(HandlerType.ITEM_MODEL, TrapDoorBlock.class, (block, provider) -> {
            // The trapdoor item model uses vanilla "block/template_trapdoor_bottom" as its parent
            // and reuses the block's trapdoor texture.
            ResourceLocation blockKey = ForgeRegistries.BLOCKS.getKey(this.getMainBlock());
            ((ItemModelProvider) provider).withExistingParent(ForgeRegistries.BLOCKS.getKey(block).m_135815_(), new ResourceLocation("block/template_trapdoor_bottom")).texture("texture", new ResourceLocation(blockKey.m_135827_(), "block/" + blockKey.m_135815_() + "_trapdoor"));
        });
        this.onGenerate(HandlerType.BLOCK_TAG, TrapDoorBlock.class, (block, provider) -> ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_13102_).m_255245_(block));
        this.onGenerate(HandlerType.ITEM_TAG, TrapDoorBlock.class, (block, provider) -> ((SLIBItemTagsProvider) provider).m_206424_(ItemTags.f_13178_).m_255245_(block.m_5456_()));
        this.onGenerate(HandlerType.LOOT, TrapDoorBlock.class, (block, provider) -> ((SLIBBlockLootSubProvider) provider).m_245724_(block));
        this.onGenerate(HandlerType.BLOCK_MODEL, PressurePlateBlock.class, (block, provider) -> ((BlockStateProvider) provider).pressurePlateBlock(block, ((BlockStateProvider) provider).blockTexture(this.getMainBlock())));
        this.onGenerate(HandlerType.ITEM_MODEL, PressurePlateBlock.class, (block, provider) -> {
            // The pressure plate item model comes from the provider's pressurePlate helper, named
            // after the plate's key path and using the main block texture.
            ResourceLocation blockKey = ForgeRegistries.BLOCKS.getKey(this.getMainBlock());
            ((ItemModelProvider) provider).pressurePlate(ForgeRegistries.BLOCKS.getKey(block).m_135815_(), new ResourceLocation(blockKey.m_135827_(), "block/" + blockKey.m_135815_()));
        });
        this.onGenerate(HandlerType.BLOCK_TAG, PressurePlateBlock.class, (block, provider) -> ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_13100_).m_255245_(block));
        this.onGenerate(HandlerType.ITEM_TAG, PressurePlateBlock.class, (block, provider) -> ((SLIBItemTagsProvider) provider).m_206424_(ItemTags.f_13177_).m_255245_(block.m_5456_()));
        this.onGenerate(HandlerType.LOOT, PressurePlateBlock.class, (block, provider) -> ((SLIBBlockLootSubProvider) provider).m_245724_(block));
        this.onGenerate(HandlerType.BLOCK_MODEL, ButtonBlock.class, (block, provider) -> ((BlockStateProvider) provider).buttonBlock(block, ((BlockStateProvider) provider).blockTexture(this.getMainBlock())));
        this.onGenerate(HandlerType.ITEM_MODEL, ButtonBlock.class, (block, provider) -> {
            // The button item model uses vanilla "block/button_inventory" as its parent with the
            // main block texture in its "texture" slot.
            ResourceLocation blockKey = ForgeRegistries.BLOCKS.getKey(this.getMainBlock());
            ((ItemModelProvider) provider).withExistingParent(ForgeRegistries.BLOCKS.getKey(block).m_135815_(), new ResourceLocation("block/button_inventory")).texture("texture", new ResourceLocation(blockKey.m_135827_(), "block/" + blockKey.m_135815_()));
        });
        this.onGenerate(HandlerType.BLOCK_TAG, ButtonBlock.class, (block, provider) -> ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_13092_).m_255245_(block));
        this.onGenerate(HandlerType.ITEM_TAG, ButtonBlock.class, (block, provider) -> ((SLIBItemTagsProvider) provider).m_206424_(ItemTags.f_13170_).m_255245_(block.m_5456_()));
        this.onGenerate(HandlerType.LOOT, ButtonBlock.class, (block, provider) -> ((SLIBBlockLootSubProvider) provider).m_245724_(block));
        this.onGenerate(HandlerType.BLOCK_MODEL, SLIBStandingSignBlock.class, (block, provider) -> {
            ResourceLocation texture = ((BlockStateProvider) provider).blockTexture(this.getMainBlock());
            // models().sign builds a model named baseName + "_sign" that uses the main block
            // texture, and simpleBlock maps every state of the block to it. The wall sign handler
            // below builds the same name, so both blocks point at one model file.
            ModelFile signModel = ((BlockStateProvider) provider).models().sign(this.getBaseName() + "_" + SIGN.getId(), texture);
            ((BlockStateProvider) provider).simpleBlock(block, signModel);
        });
        // The standing and wall signs share tag f_13068_ and differ only in their first tag
        // (f_13066_ here, f_13067_ for the wall sign).
        this.onGenerate(HandlerType.BLOCK_TAG, SLIBStandingSignBlock.class, (block, provider) -> {
            ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_13066_).m_255245_(block);
            ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_13068_).m_255245_(block);
        });
        this.onGenerate(HandlerType.ITEM_TAG, SLIBStandingSignBlock.class, (block, provider) -> ((SLIBItemTagsProvider) provider).m_206424_(ItemTags.f_13157_).m_255245_(block.m_5456_()));
        this.onGenerate(HandlerType.LOOT, SLIBStandingSignBlock.class, (block, provider) -> ((SLIBBlockLootSubProvider) provider).m_245724_(block));
        // This model is named from baseName and SIGN's id, matching the name the item was
        // registered under rather than any block key. layer0 traces to "<namespace>:item/<main
        // path>_sign", for example "mymod:item/maple_planks_sign".
        this.onGenerate(HandlerType.ITEM_MODEL, SLIBStandingSignBlock.class, (block, provider) -> {
            ResourceLocation base = ForgeRegistries.BLOCKS.getKey(this.getMainBlock());
            ((ItemModelProvider) provider).withExistingParent(this.getBaseName() + "_" + SIGN.getId(), new ResourceLocation("item/generated"))
                    .texture("layer0", new ResourceLocation(base.m_135827_(), "item/" + base.m_135815_() + "_sign"));
        });
        // The wall sign gets only block model, tag and loot handlers. Its item model and item tag
        // come from the standing sign handlers above, because the two share one item.
        this.onGenerate(HandlerType.BLOCK_MODEL, SLIBWallSignBlock.class, (block, provider) -> {
            ResourceLocation texture = ((BlockStateProvider) provider).blockTexture(this.getMainBlock());
            ModelFile signModel = ((BlockStateProvider) provider).models().sign(this.getBaseName() + "_" + SIGN.getId(), texture);
            ((BlockStateProvider) provider).simpleBlock(block, signModel);
        });
        this.onGenerate(HandlerType.BLOCK_TAG, SLIBWallSignBlock.class, (block, provider) -> {
            ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_13067_).m_255245_(block);
            ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_13068_).m_255245_(block);
        });
        // The wall sign has no item of its own and drops the sign item
        this.onGenerate(HandlerType.LOOT, SLIBWallSignBlock.class, (block, provider) -> {
            // The item id takes the wall sign's namespace and the sign item's name from
            // initializeChildren: namespace "mymod" with base "maple" gives "mymod:maple_sign".
            // This finds the item only if the item register uses the same namespace as the block
            // register.
            ResourceLocation itemId = new ResourceLocation(ForgeRegistries.BLOCKS.getKey(block).m_135827_(), this.getBaseName() + "_" + SIGN.getId());
            ((SLIBBlockLootSubProvider) provider).m_246125_(block, ForgeRegistries.ITEMS.getValue(itemId));
        });
        this.onGenerate(HandlerType.BLOCK_MODEL, SLIBHangingSignBlock.class, (block, provider) -> {
            ResourceLocation texture = ((BlockStateProvider) provider).blockTexture(this.getMainBlock());
            // The hanging sign model is named baseName + "_hanging_sign" and also uses the main
            // block texture. The block under WALL_HANGING_SIGN builds the same name below.
            ModelFile signModel = ((BlockStateProvider) provider).models().sign(this.getBaseName() + "_" + HANGING_SIGN.getId(), texture);
            ((BlockStateProvider) provider).simpleBlock(block, signModel);
        });
        // Both hanging variants share tag f_244320_. This block also gets f_243838_, and the other
        // variant gets f_244544_.
        this.onGenerate(HandlerType.BLOCK_TAG, SLIBHangingSignBlock.class, (block, provider) -> {
            ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_243838_).m_255245_(block);
            ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_244320_).m_255245_(block);
        });
        this.onGenerate(HandlerType.ITEM_TAG, SLIBHangingSignBlock.class, (block, provider) -> ((SLIBItemTagsProvider) provider).m_206424_(ItemTags.f_244389_).m_255245_(block.m_5456_()));
        this.onGenerate(HandlerType.LOOT, SLIBHangingSignBlock.class, (block, provider) -> ((SLIBBlockLootSubProvider) provider).m_245724_(block));
        // The hanging sign item model is named like the item, with layer0 "<namespace>:item/<main
        // path>_hanging_sign".
        this.onGenerate(HandlerType.ITEM_MODEL, SLIBHangingSignBlock.class, (block, provider) -> {
            ResourceLocation base = ForgeRegistries.BLOCKS.getKey(this.getMainBlock());
            ((ItemModelProvider) provider).withExistingParent(this.getBaseName() + "_" + HANGING_SIGN.getId(), new ResourceLocation("item/generated"))
                    .texture("layer0", new ResourceLocation(base.m_135827_(), "item/" + base.m_135815_() + "_hanging_sign"));
        });
        // This block has no item or item model handler of its own. The hanging sign item and its
        // model, defined above, serve both hanging variants.
        this.onGenerate(HandlerType.BLOCK_MODEL, SLIBCeilingHangingSignBlock.class, (block, provider) -> {
            ResourceLocation texture = ((BlockStateProvider) provider).blockTexture(this.getMainBlock());
            ModelFile signModel = ((BlockStateProvider) provider).models().sign(this.getBaseName() + "_" + HANGING_SIGN.getId(), texture);
            ((BlockStateProvider) provider).simpleBlock(block, signModel);
        });
        this.onGenerate(HandlerType.BLOCK_TAG, SLIBCeilingHangingSignBlock.class, (block, provider) -> {
            ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_244544_).m_255245_(block);
            ((SLIBBlockTagsProvider) provider).m_206424_(BlockTags.f_244320_).m_255245_(block);
        });
        // Drops the hanging sign item
        this.onGenerate(HandlerType.LOOT, SLIBCeilingHangingSignBlock.class, (block, provider) -> {
            // The id is resolved the same way as the wall sign's: "mymod" and "maple" give
            // "mymod:maple_hanging_sign", the name under which the hanging sign item was
            // registered.
            ResourceLocation itemId = new ResourceLocation(ForgeRegistries.BLOCKS.getKey(block).m_135827_(), this.getBaseName() + "_" + HANGING_SIGN.getId());
            ((SLIBBlockLootSubProvider) provider).m_246125_(block, ForgeRegistries.ITEMS.getValue(itemId));
        });
    }

    @Override
    @NotNull
    public Block getMainBlock() {
        // Resolves the parent RegistryObject on every call, so it works only after the parent
        // block has been registered. Every use in this class sits inside a supplier or handler
        // lambda, so it runs only when those are invoked.
        return this.getParentBlock().get();
    }

    /**
     * Returns the wood type passed to the constructor, the same one handed to the fence gate and
     * every sign block.
     */
    public WoodType getWoodType() {
        return woodType;
    }
}
