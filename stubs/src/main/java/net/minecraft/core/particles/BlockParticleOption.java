// Stand-in for Minecraft's net.minecraft.core.particles.BlockParticleOption, written for SkullLIB from the mod's calls.
// Particle options carrying a block state. States have no properties in the stand-in, so a state is written
// (to the network, to text and by the codec) as its block's registry id.
package net.minecraft.core.particles;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockParticleOption implements ParticleOptions {
    /** Reads " <block id>" from text, or a block id from the network. */
    @SuppressWarnings("deprecation")
    public static final ParticleOptions.Deserializer<BlockParticleOption> f_123624_ = new ParticleOptions.Deserializer<>() {
        @Override
        public BlockParticleOption m_5739_(ParticleType<BlockParticleOption> type, StringReader reader) throws CommandSyntaxException {
            reader.expect(' ');
            StringBuilder id = new StringBuilder();
            while (reader.canRead() && reader.peek() != ' ') {
                id.append(reader.read());
            }
            return new BlockParticleOption(type, stateOf(new ResourceLocation(id.toString())));
        }

        @Override
        public BlockParticleOption m_6507_(ParticleType<BlockParticleOption> type, FriendlyByteBuf buf) {
            return new BlockParticleOption(type, stateOf(buf.m_130281_()));
        }
    };

    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    /** The codec for options of the given type: the block's id as a string. */
    public static Codec<BlockParticleOption> m_123634_(ParticleType<BlockParticleOption> type) {
        return ResourceLocation.f_135803_.xmap(id -> new BlockParticleOption(type, stateOf(id)), option -> option.blockId());
    }

    private static BlockState stateOf(ResourceLocation id) {
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        return (block != null ? block : Blocks.f_50016_).m_49966_();
    }

    /** The block's registry id; minecraft:air for a block that is not registered. */
    private ResourceLocation blockId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return id != null ? id : new ResourceLocation("air");
    }

    @Override
    public ParticleType<BlockParticleOption> m_6012_() {
        return type;
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.m_130085_(blockId());
    }

    @Override
    public String m_5942_() {
        return ForgeRegistries.PARTICLE_TYPES.getKey(type) + " " + blockId();
    }

    public BlockState m_123642_() {
        return state;
    }
}
