package org.mivira.skulllib.server.rigidbody.mass;

import com.bulletphysics.collision.shapes.CompoundShape;
import com.bulletphysics.linearmath.MatrixUtil;
import com.bulletphysics.linearmath.Transform;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.longs.Long2FloatMap;
import it.unimi.dsi.fastutil.longs.Long2FloatMaps;
import it.unimi.dsi.fastutil.longs.Long2FloatOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import javax.vecmath.Matrix3f;
import javax.vecmath.Vector3f;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.io.codec.CodecReloadListener;
import org.mivira.skulllib.server.rigidbody.terrain.surface.SurfaceTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 *     Entry point for the mass manager runtime.<br /><br />
 *     
 *     This class exposes a reload listener used to load data from resource packs/data packs into the runtime. 
 *     {@link #onApply(Map)} should never be run directly. 
 *     It is merely an overriding of the method of the same name inherited from {@link CodecReloadListener}.
 *     <br /><br />
 * 
 *     This class also provides a direct definition of the logic used to calculate the required physical properties 
 *     of a generic world composed exclusively of blocks (under the hood inertia tensors).<br /><br /> 
 *     
 *     Each block represented as a voxel, in which an effective scalar mass was assigned. <br /> 
 *     The actual mass of the block can be inferred directly from the block itself (by inheriting the 
 *     {@link BlockMassProvider} interface) or by falling back to a series of provided data factors, 
 *     contained in the public physical characteristics registry.<br /><br />
 *     
 *     Finally, through an approximation assuming uniform density blocks, 
 *     the tensor-of-inertia diagonalization is used to generate Bullet Physics {@link CompoundShape}, 
 *     which stores the physical properties of the multiplayer body in question.
 * </p>
 *
 */
@Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BlockMassManager extends CodecReloadListener<BlockMassManager.Entry>
{
    private static final Logger log = LoggerFactory.getLogger(BlockMassManager.class);
    
    /**
     * Given a grid of density points, it will calculate the total mass of the multiplayer body in question 
     * and its center.
     */
    public static final Function<Long2FloatMap, MassContext> COM_RESOLVER = grid -> 
    {
        // Each coordinate is weighted by its voxel's mass, so the result is a mass-weighted
        // average of the key coordinates.
        float sumX = 0.0F, sumY = 0.0F, sumZ = 0.0F, totalMass = 0.0F;
        
        ObjectIterator<Long2FloatMap.Entry> iterator = Long2FloatMaps.fastIterator(grid);
        while(iterator.hasNext())
        {
            var e     = iterator.next();
            long key  = e.getLongKey();
            float w   = e.getFloatValue();
            
            sumX += BlockPos.m_121983_(key) * w;
            sumY += BlockPos.m_122008_(key) * w;
            sumZ += BlockPos.m_122015_(key) * w;
            totalMass += w;
        }
        
        // An empty grid gives totalMass 0 and NaN coordinates; evaluate() never calls this on an
        // empty grid. The 0.5 shift is applied on every axis: masses 1 and 3 at coordinates 0 and
        // 2 give (0·1 + 2·3) / 4 = 1.5, stored as 2.0.
        return new MassContext
        (
            totalMass, 
            new Vector3f
            (
                (sumX / totalMass) + 0.5F,
                (sumY / totalMass) + 0.5F,
                (sumZ / totalMass) + 0.5F
            )
        );
    };

    /**
     * Given a grid of density points and a mass center, it will calculate the moment of inertia of the 
     * multiplayer body in question (using the tensor of inertia proper to a system composed of point masses).<br /><br />
     *      
     * It uses the tensor accumulation technique (so far valid only for the case of point masses).<br />
     * This means that the contribution of each individual masses will be summed up to form the final tensor of inertia.<br /><br />
     *      
     * Finally, it will attempt to {@link MatrixUtil#diagonalize(Matrix3f, Matrix3f, float, int)} the final tensor 
     * to get the principal axes of inertia.
     */
    public static final BiFunction<Long2FloatMap, MassContext, TensorContext> TENSOR_RESOLVER = (grid, ctx) -> 
    {
        float m00 = 0.0F, m11 = 0.0F, m22 = 0.0F, m01 = 0.0F, m02 = 0.0F, m12 = 0.0F;
        // Removes the 0.5 added by COM_RESOLVER, so offsets are measured in the same frame as the
        // key coordinates.
        float cx = ctx.center().x - 0.5F, cy = ctx.center().y - 0.5F, cz = ctx.center().z - 0.5F;
      
        ObjectIterator<Long2FloatMap.Entry> iterator = Long2FloatMaps.fastIterator(grid);
        while(iterator.hasNext())
        {
            var e     = iterator.next();
            long key  = e.getLongKey();
            float w   = e.getFloatValue();
            final float 
                rx = BlockPos.m_121983_(key) - cx,
                ry = BlockPos.m_122008_(key) - cy,
                rz = BlockPos.m_122015_(key) - cz;
        
            final float 
                rx2 = Mth.m_14207_(rx), 
                ry2 = Mth.m_14207_(ry), 
                rz2 = Mth.m_14207_(rz), 
                r2  = rx2 + ry2 + rz2;
            final float voxelInertia = w / 6.0F; // 1/6 * m * s^2 where s = 1 (assumed voxel side)
        
            // Each voxel adds its own unit-cube term plus w·(r2 − rx2), the parallel-axis term
            // about that axis through the centre. A single voxel of mass 1 at the centre gives 1/6
            // on every diagonal and zero off-diagonals.
            m00 += voxelInertia + w * (r2 - rx2);
            m11 += voxelInertia + w * (r2 - ry2);
            m22 += voxelInertia + w * (r2 - rz2);
        
            // Products of inertia enter with a negative sign. The matrix is symmetric, so each one
            // is written to both mirrored cells below.
            m01 -= w * rx * ry;
            m02 -= w * rx * rz;
            m12 -= w * ry * rz;
        }
        
        Matrix3f tensor = new Matrix3f();
        tensor.m00 = m00; tensor.m11 = m11; tensor.m22 = m22;
        tensor.m01 = m01; tensor.m10 = m01;
        tensor.m02 = m02; tensor.m20 = m02;
        tensor.m12 = m12; tensor.m21 = m12;
        
        Transform principalTransform = new Transform();
        principalTransform.setIdentity();
        principalTransform.origin.set(ctx.center());
        // After this call the tensor's diagonal holds the principal moments and the basis holds
        // the matching axes. 1E-5 is the off-diagonal tolerance and 100 is the iteration cap. The
        // origin stays at the shifted centre.
        MatrixUtil.diagonalize(tensor, principalTransform.basis, 1E-5F, 100);
        
        return new TensorContext
        (
            new Vector3f(tensor.m00, tensor.m11, tensor.m22),
            principalTransform
        );
    };
    
    /**
     * Public instance of the physical characteristics registry.
     */
    public static final BlockMassManager INSTANCE = new BlockMassManager();
    
    
    /**
     * Blocks are registry singletons, so lookup is by identity.
     */
    private final Map<Block, BlockPhysicsProperties> props = new IdentityHashMap<>();
    /**
     * Insertion order decides which tag wins in getProps when a block carries several tags.
     */
    private final Map<TagKey<Block>, BlockPhysicsProperties> tagProps = new LinkedHashMap<>();
    /**
     * Keyed by the long from pos.m_121878_() and valued by the resolved mass. add() stores only
     * positive masses.
     */
    private final Long2FloatOpenHashMap grid = new Long2FloatOpenHashMap();
    private CompoundShape compoundShape = new CompoundShape();
    private final Transform principalTransform = new Transform();
    private final Vector3f localInertia = new Vector3f();
    private final Vector3f centerOfMass = new Vector3f();
    private float totalMass = 0.0F;
    /**
     * While true, add() and addAll() do nothing and evaluate() returns at once; only reset()
     * clears it.
     */
    private boolean evaluated = false;
    /**
     * Taken from the last added block that had properties, and applied to the whole body.
     */
    private BlockShapeMode mode = BlockShapeMode.BOX_APPROXIMATION;

    /**
     * Private, so INSTANCE is the only manager, and its grid and computed results are shared by
     * every caller.
     */
    private BlockMassManager()
    {
        super("block_mass_properties", Entry.CODEC);
    }

    @Override
    protected void onApply(@NotNull Map<ResourceLocation, Entry> data)
    {
        // Both maps are cleared first so entries removed from data packs do not survive a reload.
        // The voxel grid and the evaluated results are left untouched.
        props.clear();
        tagProps.clear();

        data.forEach((id, entry) ->
        {
            entry.blocks().forEach(bid ->
            {
                if(ForgeRegistries.BLOCKS.containsKey(bid))
                {
                    // A block listed in several files keeps the properties of the file iterated
                    // last.
                    props.put(ForgeRegistries.BLOCKS.getValue(bid), entry.props());
                }
                else
                {
                    log.warn("Ignored unknown block '{}' in file '{}'", bid, id);
                }
            });

            entry.tags().forEach(tid ->
            {
                // Tags are not checked here; an unknown tag is kept and simply never matches.
                // Repeating a tag replaces its value but keeps its original position in the order.
                tagProps.put(TagKey.m_203882_(Registries.f_256747_, tid), entry.props());
            });
        });

        log.info("Loaded {} block and {} tag mass property mappings", props.size(), tagProps.size());
    }

    /**
     * Tries to retrieve the physical properties for a given block, 
     * first by direct definition, then by tag hierarchy.
     * 
     * @param state block state to inspect
     * @return associated properties, or {@code null} if undefined
     */
    public @Nullable BlockPhysicsProperties getProps(@NotNull BlockState state)
    {
        // A direct block entry always wins over tags. Otherwise the first matching tag in
        // insertion order wins, and every tag entry may be scanned on each call. Returns null when
        // nothing matches.
        return props.containsKey(state.m_60734_()) ? props.get(state.m_60734_())
            : tagProps.entrySet().stream()
                .filter(e -> state.m_204336_(e.getKey()))
                .findFirst()
                .map(Map.Entry::getValue)
                .orElse(null);
    }

    /**
     * Resolves the mass of a given block, taking into account dynamic providers, 
     * directly defined entries, tag-based properties or material density.
     * 
     * @param state block to inspect
     * @return mass associated with the block
     */
    public @NotNull BlockMass getMass(@NotNull BlockState state)
    {
        var props = getProps(state);
        
        // A BlockMassProvider wins even over data entries. A data mass is used only when it is >=
        // 0, because the codec default of −1 means unset. An entry that gives only friction still
        // falls back to density. A data mass of 0 is accepted here and then dropped by add().
        return state.m_60734_() instanceof BlockMassProvider provider ? provider.getMass(state)
            : (props != null && props.mass().value() >= 0.0F) ? props.mass()
            : BlockMass.of(SurfaceTypes.getDensity(state));
    }

    /**
     * Internally pushes the mass of a block into the voxel grid before evaluation.
     *
     * <p>Mass can be retrieved from the following source levels:
     * <ol><li>Block instance implementing {@link BlockMassProvider}</li>
     *     <li>Direct block property definition</li>
     *     <li>Tag-based property definition</li>
     *     <li>Fallback: Material density obtained from {@link SurfaceTypes}</li>
     * </ol></p>
     * 
     * <p>Blocks with zero (or negative) mass after resolution are ignored.</p>
     * 
     * @param pos   block position
     * @param state block to add
     * @return this mass manager (for chaining)
     */
    @Contract("_, _ -> this")
    public @NotNull BlockMassManager add(@NotNull BlockPos pos, @NotNull BlockState state)
    {
        if(!evaluated)
        {
            // Ignored once evaluated, so the grid cannot drift away from the computed results.
            var mass = getMass(state).value();
            if(mass > 0.0F)
            {
                // A second add at the same position overwrites the earlier mass.
                this.grid.put(pos.m_121878_(), mass);
                var props = getProps(state);
                if(props != null)
                {
                    // Blocks without properties leave the mode as is. A later block with
                    // properties overrides an earlier one, so the mode depends on add order.
                    this.mode = props.inertiaMode();
                }
            }
        }
        return this;
    }

    /**
     * Internally pushes a collection of blocks into the voxel grid before evaluation.
     * 
     * <p>Useful for injecting pre-collected structure data or 
     *      block representation of the multiplayer body.</p>
     *
     * @param blocks map of position → block state
     * @return this mass manager (for chaining)
     */
    @Contract("_ -> this")
    public @NotNull BlockMassManager addAll(@NotNull Map<BlockPos, BlockState> blocks)
    {
        // The iteration order of the given map decides which block sets the mode.
        if(!evaluated) blocks.forEach(this::add);
        return this;
    }

    /**
     * Evaluates the current grid to compute:
     * <ul>
     *  <li>total mass</li>
     *  <li>center of mass (COM)</li>
     *  <li>local inertia tensor</li>
     *  <li>principal inertia axes</li>
     *  <li>Bullet {@link CompoundShape}</li>
     * </ul>
     * 
     * <p>
     * If no blocks have been added, evaluation is skipped.</p>
     * 
     * @return this mass manager (for chaining)
     */
    @Contract(" -> this")
    public @NotNull BlockMassManager evaluate()
    {
        // Skipping an empty grid keeps COM_RESOLVER from dividing by zero; evaluated then stays
        // false.
        if(!evaluated && !grid.isEmpty())
        {
            // The centre must be computed first because the tensor is taken about it.
            var massCtx = COM_RESOLVER.apply(grid);
            var tensorCtx = TENSOR_RESOLVER.apply(grid, massCtx);
            
            this.totalMass = massCtx.totalMass();
            this.centerOfMass.set(massCtx.center());
            this.localInertia.set(tensorCtx.localInertia());
            this.principalTransform.set(tensorCtx.principal());
            // Built from the principal transform, so the children are placed relative to the
            // centre of mass and the principal axes.
            this.compoundShape = mode.createShape(grid, tensorCtx.principal());
            
            this.evaluated = true;
        }
        return this;
    }

    /**
     * Resets the internal state of the manager, clearing the grid and all computed values.
     *
     * @return this mass manager (for chaining)
     */
    @Contract(" -> this")
    public @NotNull BlockMassManager reset()
    {
        // Restores the same defaults as the field initializers. The loaded property maps are kept.
        grid.clear();
        compoundShape = new CompoundShape();
        principalTransform.setIdentity();
        localInertia.set(0.0F, 0.0F, 0.0F);
        centerOfMass.set(0.0F, 0.0F, 0.0F);
        totalMass = 0.0F;
        evaluated = false;
        mode = BlockShapeMode.BOX_APPROXIMATION;
        return this;
    }

    /**
     * Hooks the data from server reload event.
     * 
     * @param e reload automated calling params
     */
    @SubscribeEvent
    public static void onAddReloadListeners(@NotNull AddReloadListenerEvent e)
    {
        // Registers the single shared instance, so its onApply runs on every data reload.
        e.addListener(INSTANCE);
    }

    public Map<Block, BlockPhysicsProperties> props() {
        return props;
    }

    public Map<TagKey<Block>, BlockPhysicsProperties> tagProps() {
        return tagProps;
    }

    /**
     * Returns the live map, not a copy; changing it bypasses the evaluated check.
     */
    public Long2FloatOpenHashMap grid() {
        return grid;
    }

    public CompoundShape compoundShape() {
        return compoundShape;
    }

    public Transform principalTransform() {
        return principalTransform;
    }

    public Vector3f localInertia() {
        return localInertia;
    }

    public Vector3f centerOfMass() {
        return centerOfMass;
    }

    public float totalMass() {
        return totalMass;
    }

    public boolean evaluated() {
        return evaluated;
    }

    public BlockShapeMode mode() {
        return mode;
    }

    /**
     * POJO for pasing the mass (and the mass center) of the multiplayer body 
     * between {@link #COM_RESOLVER} and {@link #TENSOR_RESOLVER}.
     */
    public record MassContext
    (
        float totalMass, 
        @NotNull Vector3f center
    ){}
    
    /**
     * POJO for pasing the moment of inertia of the multiplayer body from {@link #TENSOR_RESOLVER}.
     */
    public record TensorContext
    (
        @NotNull Vector3f localInertia, 
        @NotNull Transform principal
    ){}

    public record Entry
    (
        @NotNull BlockPhysicsProperties props,
        @NotNull List<ResourceLocation> blocks,
        @NotNull List<ResourceLocation> tags
    )
    {

        /**
         * props is required. blocks and tags may be omitted and default to empty lists.
         */
        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group
        (
            BlockPhysicsProperties.CODEC
                .fieldOf("props")
                .forGetter(Entry::props),

            ResourceLocation.f_135803_
                .listOf()
                .optionalFieldOf("blocks", List.of())
                .forGetter(Entry::blocks),

            ResourceLocation.f_135803_
                .listOf()
                .optionalFieldOf("tags", List.of())
                .forGetter(Entry::tags)
        ).apply(instance, Entry::new));

    }

    @Override
    public String toString()
    {
        return "BlockMassManager(props=" + this.props() + ", tagProps=" + this.tagProps() + ", totalMass=" + this.totalMass() + ")";
    }

    /**
     * Only the loaded property maps are compared; the grid and computed results are ignored,
     * matching hashCode.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (!(o instanceof BlockMassManager other)) return false;
        if (!other.canEqual(this)) return false;
        Object this$props = this.props();
        Object other$props = other.props();
        if (this$props == null ? other$props != null : !this$props.equals(other$props)) return false;
        Object this$tagProps = this.tagProps();
        Object other$tagProps = other.tagProps();
        if (this$tagProps == null ? other$tagProps != null : !this$tagProps.equals(other$tagProps)) return false;
        return true;
    }

    protected boolean canEqual(Object other)
    {
        return other instanceof BlockMassManager;
    }

    @Override
    public int hashCode()
    {
        final int PRIME = 59;
        int result = 1;
        Object $props = this.props();
        result = result * PRIME + ($props == null ? 43 : $props.hashCode());
        Object $tagProps = this.tagProps();
        result = result * PRIME + ($tagProps == null ? 43 : $tagProps.hashCode());
        return result;
    }
}
