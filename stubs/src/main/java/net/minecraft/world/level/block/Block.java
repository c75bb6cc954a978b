// Stand-in for Minecraft's net.minecraft.world.level.block.Block, written for SkullLIB from the mod's calls.
// A block type: its state definition (built from the properties the block declares) and default
// state, the behaviour hooks blocks override, and a global numbering of states for level events.
// Its id and item come from the Forge registries.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    private static final Map<BlockState, Integer> STATE_IDS = new IdentityHashMap<>();
    private static final List<BlockState> STATES_BY_ID = new ArrayList<>();

    /** The block's properties and states. */
    protected StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.m_61101_(Block::m_49966_, BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    /** Declares the block's properties; none by default. */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    /** Sets the default state. */
    protected final void m_49959_(BlockState state) {
        this.defaultState = state;
    }

    /** The block's default state. */
    public final BlockState m_49966_() {
        return defaultState;
    }


    /** The state to place for a context; the default state unless a block says otherwise. */
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    /** An entity walks on the block. */
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
    }

    /** An entity falls onto the block from a height. */
    public void m_142072_(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
    }

    /** The number of a state, given out on first request (air's default state is 0). */
    public static int m_49956_(BlockState state) {
        if (state == null) {
            return 0;
        }
        synchronized (STATE_IDS) {
            if (STATES_BY_ID.isEmpty()) {
                register(Blocks.f_50016_.m_49966_());
            }
            Integer id = STATE_IDS.get(state);
            return id != null ? id : register(state);
        }
    }

    /** The state with a number, air's default state when the number is unknown. */
    public static BlockState m_49803_(int id) {
        synchronized (STATE_IDS) {
            return id > 0 && id < STATES_BY_ID.size() ? STATES_BY_ID.get(id) : Blocks.f_50016_.m_49966_();
        }
    }

    private static int register(BlockState state) {
        STATE_IDS.put(state, STATES_BY_ID.size());
        STATES_BY_ID.add(state);
        return STATES_BY_ID.size() - 1;
    }

    /** The translation key, block.namespace.path, from the block's registry id. */
    public String m_7705_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    /** The item registered under the same id as this block, or air when there is none. */
    @Override
    public Item m_5456_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        if (id != null && ForgeRegistries.ITEMS.containsKey(id)) {
            return ForgeRegistries.ITEMS.getValue(id);
        }
        return Items.f_41852_;
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (id == null ? "unregistered" : id) + "}";
    }

    /** The tags the block is in: the game reads them from data packs; here the stand-in's blocks name their vanilla tags. */
    public final java.util.Set<TagKey<Block>> tags = new java.util.HashSet<>();

    /** The block registered under the same id as an item, or air when there is none. */
    public static Block m_49814_(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        if (id != null && ForgeRegistries.BLOCKS.containsKey(id)) {
            return ForgeRegistries.BLOCKS.getValue(id);
        }
        return Blocks.f_50016_;
    }
}
