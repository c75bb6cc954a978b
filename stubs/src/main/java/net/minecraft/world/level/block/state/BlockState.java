// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState, written for SkullLIB from the mod's calls.
// One state of a block: the block and its property values. Questions about the state are answered
// from its block and the block's settings: every block with collision is a full cube here.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    /** The block this is a state of. */
    public Block m_60734_() {
        return owner;
    }

    /** True for the air block's states. */
    public boolean m_60795_() {
        return owner == Blocks.f_50016_;
    }

    /** Whether this is a state of the block. */
    public boolean m_60713_(Block block) {
        return owner == block;
    }

    /** Whether the block is in a tag (the tags its block names). */
    public boolean m_204336_(TagKey<Block> tag) {
        return owner.tags.contains(tag);
    }

    /** The fluid in this state (water in a waterlogged block, otherwise none). */
    public FluidState m_60819_() {
        return owner.m_5888_(this);
    }

    /** The collision shape: a full cube for blocks with collision, empty for the rest. */
    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) {
        return !m_60795_() && owner.properties.hasCollision ? Shapes.m_83144_() : Shapes.m_83040_();
    }

    /** The collision shape for no entity in particular. */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return m_60742_(level, pos, CollisionContext.m_82749_());
    }

    /** Whether a face of the state can hold things up; every solid state is a full cube here. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        return m_280296_();
    }

    /** Whether the state is an opaque full cube that hides its neighbours' faces. */
    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        return !m_60795_() && owner.properties.hasCollision && owner.properties.canOcclude;
    }

    /** Whether the state is solid (blocks motion and has a full shape). */
    public boolean m_280296_() {
        return !m_60795_() && owner.properties.hasCollision;
    }

    /** How the state is drawn: air is invisible, everything else a model. */
    public RenderShape m_60799_() {
        return m_60795_() ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    /** How long the state takes to break. */
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return owner.properties.destroyTime;
    }

    /** Whether the state may stay at a position; there are no support rules here, so always. */
    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return true;
    }

    /** A stable random seed for a position (to vary models). */
    public long m_60726_(BlockPos pos) {
        long h = pos.m_123341_() * 0x9E3779B97F4A7C15L + pos.m_123342_() * 0xC2B2AE3D27D4EB4FL + pos.m_123343_();
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        return h ^ (h >>> 31);
    }

    /** The sounds of this state. */
    public SoundType m_60827_() {
        return owner.getSoundType(this, null, null, null);
    }

    /** The sounds of this state (Forge's position- and entity-aware form). */
    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) {
        return owner.getSoundType(this, level, pos, entity);
    }

    /** Whether the state is a full, solid, occluding block. */
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        return m_60838_(level, pos);
    }

    /** Whether placing a block here may replace the state: air and states without collision. */
    public boolean m_247087_() {
        return m_60795_() || !owner.properties.hasCollision;
    }

    /** Whether the state stops things moving through it. */
    public boolean m_280555_() {
        return m_280296_();
    }

    /** The outline shape: a full cube for every block but air. */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return m_60795_() ? Shapes.m_83040_() : Shapes.m_83144_();
    }
}
