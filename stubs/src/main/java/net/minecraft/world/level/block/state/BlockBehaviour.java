// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour, written for SkullLIB from the mod's calls.
// The common base of blocks: the settings a block was made with and the per-state behaviour that
// blocks override (placement, use, ticks, fluids, pathfinding).
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** Whether mobs may path through the block; true where it has no collision. */
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        return !properties.hasCollision;
    }

    /** Whether placing with the context may replace this state; blocks are not replaceable by default. */
    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        return false;
    }

    /** A player uses the block; nothing happens by default. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Called when the state has been placed where oldState was. */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    /** A random tick on the server. */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** The fluid in a state, none by default. */
    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    /** How slippery the block is. */
    public float m_49958_() {
        return properties.friction;
    }

    /** The sounds of a state (Forge's position- and entity-aware form). */
    public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, Entity entity) {
        return properties.soundType;
    }

    /** The settings a block is built from. */
    public static class Properties {
        float destroyTime;
        float explosionResistance;
        float friction = 0.6F;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        SoundType soundType = new SoundType(1.0F, 1.0F, SoundEvents.f_271165_, SoundEvents.f_271165_,
                SoundEvents.f_271165_, SoundEvents.f_271165_, SoundEvents.f_271165_);
        boolean hasCollision = true;
        boolean canOcclude = true;
        MapColor mapColor;
        PushReaction pushReaction = PushReaction.NORMAL;
        boolean requiresCorrectToolForDrops;

        protected Properties() {
        }

        /** Fresh default settings. */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** A copy of another block's settings. */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties source = block.properties;
            Properties copy = new Properties();
            copy.destroyTime = source.destroyTime;
            copy.explosionResistance = source.explosionResistance;
            copy.friction = source.friction;
            copy.lightEmission = source.lightEmission;
            copy.soundType = source.soundType;
            copy.hasCollision = source.hasCollision;
            copy.canOcclude = source.canOcclude;
            copy.mapColor = source.mapColor;
            copy.pushReaction = source.pushReaction;
            copy.requiresCorrectToolForDrops = source.requiresCorrectToolForDrops;
            return copy;
        }

        /** Sets how long the block takes to break and how well it resists explosions. */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /** Sets how slippery the block is (0.6 normal, higher slides further). */
        public Properties m_60911_(float friction) {
            this.friction = friction;
            return this;
        }

        /** Sets the light each state gives off. */
        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        /** Makes the block something entities pass through. */
        public Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** Makes the block not hide its neighbours' faces. */
        public Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** Sets the colour the block shows on maps. */
        public Properties m_284180_(MapColor mapColor) {
            this.mapColor = mapColor;
            return this;
        }

        /** Sets what a piston does to the block. */
        public Properties m_278166_(PushReaction pushReaction) {
            this.pushReaction = pushReaction;
            return this;
        }

        /** Makes the block drop only when broken with the right tool. */
        public Properties m_60999_() {
            this.requiresCorrectToolForDrops = true;
            return this;
        }

        /** Sets the block's sounds. */
        public Properties m_60918_(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }
    }
}
