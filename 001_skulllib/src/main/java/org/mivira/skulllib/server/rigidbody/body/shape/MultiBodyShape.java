/*
 * Builds a JBullet CompoundShape out of child body shapes, each placed at an offset and rotation
 * and carrying a BlockMass, and keeps a ChildEntry list next to the compound with the same
 * children in insertion order. Every adder ends in addChild: boxes, blocks, block ranges, voxel
 * shapes and block states all go through addBox first. build hands a fresh shape to a configurator
 * and then recalculates the compound's local bounds. The entry list feeds
 * calculatePrincipalAxisTransform, which bins child masses into a grid for the BlockMassManager
 * resolvers, and toVoxelShape, which merges the children's boxes.
 */
package org.mivira.skulllib.server.rigidbody.body.shape;

import com.bulletphysics.collision.shapes.CompoundShape;
import com.bulletphysics.linearmath.Transform;

import it.unimi.dsi.fastutil.longs.Long2FloatOpenHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.vecmath.Vector3f;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.UnmodifiableView;
import org.joml.Quaternionf;
import org.mivira.skulllib.server.rigidbody.mass.BlockMass;
import org.mivira.skulllib.server.rigidbody.mass.BlockMassManager;
import org.mivira.skulllib.server.rigidbody.math.util.JBulletMathConverter;

public final class MultiBodyShape extends BodyShape<CompoundShape> {
    /**
     * Holds one entry for each child given to the compound. Mass and voxel export read only this
     * list, so addChild and removeChild change it together with the compound.
     */
    private final List<ChildEntry> childrens = new ArrayList<>();

    public MultiBodyShape() {
        super(new CompoundShape());
    }

    /**
     * The configurator runs on the new shape before recalculateBounds, so children it adds are
     * already in the local AABB when build returns.
     */
    @Contract("_ -> new")
    public static @NotNull MultiBodyShape build(@NotNull Consumer<MultiBodyShape> configurator) {
        MultiBodyShape shape = new MultiBodyShape();
        configurator.accept(shape);
        shape.recalculateBounds();
        return shape;
    }

    /**
     * Adds the child's raw shape to the compound under a transform made from offset and rotation,
     * and records the same offset, rotation and mass objects as given, with no copies made here.
     */
    @Contract("_, _, _, _ -> this")
    public @NotNull MultiBodyShape addChild(@NotNull BodyShape<?> shape, @NotNull Vec3 offset, @NotNull Quaternionf rotation, @NotNull BlockMass mass) {
        rawShape().addChildShape(JBulletMathConverter.createTransform(offset, rotation), shape.rawShape());
        childrens.add(new ChildEntry(shape, offset, rotation, mass));
        return this;
    }

    /**
     * The configurator starts from the PartContext defaults: offset Vec3.f_82478_, an identity
     * quaternion and BlockMass.ZERO. Whatever values it leaves are then passed to addChild.
     */
    @Contract("_, _ -> this")
    public @NotNull MultiBodyShape part(@NotNull BodyShape<?> shape, @NotNull Consumer<PartContext> configurator) {
        PartContext ctx = new PartContext(shape);
        configurator.accept(ctx);
        addChild(shape, ctx.offset(), ctx.rotation(), ctx.mass());
        return this;
    }

    @Contract("_, _, _ -> this")
    public @NotNull MultiBodyShape addBox(@NotNull Vec3 min, @NotNull Vec3 max, @NotNull BlockMass mass) {
        // Size and centre of the box; BodyBoxShape halves the size itself. For example, min
        // (0,0,0) and max (2,1,1) give size (2, 1, 1) and centre (1, 0.5, 0.5). The box is added
        // unrotated at that centre.
        Vec3 size = max.m_82546_(min);

        Vec3 center = new Vec3(
                (min.f_82479_ + max.f_82479_) * 0.5,
                (min.f_82480_ + max.f_82480_) * 0.5,
                (min.f_82481_ + max.f_82481_) * 0.5
        );

        BodyBoxShape box = new BodyBoxShape(size);
        addChild(box, center, new Quaternionf(), mass);
        return this;
    }

    /**
     * Takes the AABB's first three coordinates as the min corner and its last three as the max
     * corner.
     */
    @Contract("_, _ -> this")
    public @NotNull MultiBodyShape addBox(@NotNull AABB aabb, @NotNull BlockMass mass) {
        return addBox(
                new Vec3(aabb.f_82288_, aabb.f_82289_, aabb.f_82290_),
                new Vec3(aabb.f_82291_, aabb.f_82292_, aabb.f_82293_),
                mass
        );
    }

    /**
     * Adds a unit box: the min corner comes from pos's three getters and the max corner is one
     * higher on each axis. Values (2, 0, -1) give corners (2,0,-1) and (3,1,0), so the centre is
     * (2.5, 0.5, -0.5).
     */
    @Contract("_, _ -> this")
    public @NotNull MultiBodyShape addBlock(@NotNull BlockPos pos, @NotNull BlockMass mass) {
        return addBox(
                new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()),
                new Vec3(pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1),
                mass
        );
    }

    /**
     * Both ends count, so one box covers the whole range rather than one box per block. Values
     * (0,0,0) and (1,2,0) give corners (0,0,0) and (2,3,1), a single child of size (2, 3, 1).
     */
    @Contract("_, _, _ -> this")
    public @NotNull MultiBodyShape addBlockRange(@NotNull BlockPos min, @NotNull BlockPos max, @NotNull BlockMass mass) {
        return addBox(
                new Vec3(min.m_123341_(), min.m_123342_(), min.m_123343_()),
                new Vec3(max.m_123341_() + 1, max.m_123342_() + 1, max.m_123343_() + 1),
                mass
        );
    }

    /**
     * Each AABB in the voxel shape's list, passed through m_82383_ with the offset, becomes its
     * own box child. Every box gets the full mass, so a shape of three boxes adds three children
     * of that mass. An empty list adds nothing.
     */
    @Contract("_, _, _ -> this")
    public @NotNull MultiBodyShape addVoxelShape(@NotNull Vec3 offset, @NotNull VoxelShape voxelShape, @NotNull BlockMass mass) {
        List<AABB> aabbs = voxelShape.m_83299_();
        for (int i = 0; i < aabbs.size(); i++) {
            addBox(aabbs.get(i).m_82383_(offset), mass);
        }

        return this;
    }

    @Contract("_, _, _ -> this")
    public @NotNull MultiBodyShape addVoxelShape(@NotNull BlockPos pos, @NotNull VoxelShape voxelShape, @NotNull BlockMass mass) {
        return addVoxelShape(new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), voxelShape, mass);
    }


    /**
     * The voxel shape comes from the state's m_60808_ for this level and pos, and is placed at
     * pos.
     */
    @Contract("_, _, _, _ -> this")
    public @NotNull MultiBodyShape addBlockState(@NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull BlockState state, @NotNull BlockMass mass) {
        return addVoxelShape(pos, state.m_60808_(level, pos), mass);
    }

    /**
     * Runs in the map's iteration order, and every position gets the same mass.
     */
    @Contract("_, _ -> this")
    public @NotNull MultiBodyShape addVoxelShapes(@NotNull Map<BlockPos, VoxelShape> shapes, @NotNull BlockMass mass) {
        shapes.forEach((pos, shape) -> addVoxelShape(pos, shape, mass));
        return this;
    }

    @Contract("_, _, _ -> this")
    public @NotNull MultiBodyShape addBlockStates(@NotNull BlockGetter level, @NotNull Map<BlockPos, BlockState> states, @NotNull BlockMass mass) {
        states.forEach((pos, state) -> addBlockState(level, pos, state, mass));
        return this;
    }

    /**
     * Drops the raw shape from the compound and removes every entry whose shape equals the
     * argument, so a shape added twice leaves the list entirely.
     */
    @Contract("_ -> this")
    public @NotNull MultiBodyShape removeChild(@NotNull BodyShape<?> shape) {
        rawShape().removeChildShape(shape.rawShape());
        childrens.removeIf(entry -> entry.shape().equals(shape));
        return this;
    }

    @Contract(" -> this")
    public @NotNull MultiBodyShape recalculateBounds() {
        rawShape().recalculateLocalAabb();
        return this;
    }

    /**
     * Only each child's offset counts, not its extent. A box from addBlockRange is one cell at its
     * centre, and offset (0.5, -0.25, 1.0) floors to cell (0, -1, 1). The centre of mass is
     * resolved from the grid first, then passed with the grid to the tensor resolver.
     */
    @Contract(" -> new")
    public @NotNull BlockMassManager.TensorContext calculatePrincipalAxisTransform() {
        Long2FloatOpenHashMap grid = new Long2FloatOpenHashMap();
        // Offsets are floored to the cell that contains them. If several children fall into the
        // same cell, the later put replaces the earlier mass instead of adding to it.
        for (int i = 0; i < childrens.size(); i++) {
            ChildEntry entry = childrens.get(i);
            // The floored cell becomes the grid key through BlockPos.m_121882_.
            long pos = BlockPos.m_121882_((int) Math.floor(entry.offset().f_82479_), (int) Math.floor(entry.offset().f_82480_), (int) Math.floor(entry.offset().f_82481_));
            grid.put(pos, entry.mass().value());
        }

        return BlockMassManager.TENSOR_RESOLVER.apply(grid, BlockMassManager.COM_RESOLVER.apply(grid));
    }

    /**
     * The view is backed by the live list, so later adds and removes show through it, but it
     * cannot be written.
     */
    @Contract(pure = true)
    public @NotNull @UnmodifiableView List<ChildEntry> getActiveChildren() {
        return Collections.unmodifiableList(childrens);
    }

    @Override
    @Contract("_, _ -> new")
    public @NotNull AABB getBoundingBox(@NotNull Vec3 position, @NotNull Quaternionf rotation) {
        // Asks the compound for its axis-aligned box under this position and rotation, then widens
        // the float corners into a Minecraft AABB.
        Transform transform = JBulletMathConverter.createTransform(position, rotation);
        Vector3f min = new Vector3f();
        Vector3f max = new Vector3f();
        rawShape().getAabb(transform, min, max);

        return new AABB(min.x, min.y, min.z, max.x, max.y, max.z);
    }

    /**
     * Each child's box is measured in the compound's own frame, at the child's offset and
     * rotation, not at any world position. A rotated child contributes its enclosing axis-aligned
     * box, which Shapes.m_166049_ turns into a shape and Shapes.m_83110_ folds into the result.
     */
    @Contract(" -> new")
    public @NotNull VoxelShape toVoxelShape() {
        VoxelShape result = Shapes.m_83040_();
        for (ChildEntry entry : childrens) {
            Vector3f min = new Vector3f();
            Vector3f max = new Vector3f();
            entry.shape().rawShape().getAabb(
                    JBulletMathConverter.createTransform(entry.offset(), entry.rotation()),
                    min, max
            );

            result = Shapes.m_83110_(
                    result,
                    Shapes.m_166049_(min.x, min.y, min.z, max.x, max.y, max.z)
            );
        }

        return result;
    }

    /**
     * Returns the list itself rather than a view. Edits made through it do not reach the compound
     * shape.
     */
    public List<ChildEntry> childrens() {
        return childrens;
    }

    /**
     * A mutable holder for one part's placement and mass, filled in by the configurator given to
     * part(). Its constructor is private, so only part() creates one.
     */
    public final static class PartContext {
        private final BodyShape<?> shape;
        private Vec3 offset = Vec3.f_82478_;
        private Quaternionf rotation = new Quaternionf();
        private BlockMass mass = BlockMass.ZERO;

        public BodyShape<?> shape() {
            return shape;
        }

        public Vec3 offset() {
            return offset;
        }

        public Quaternionf rotation() {
            return rotation;
        }

        public BlockMass mass() {
            return mass;
        }

        public PartContext rotation(Quaternionf rotation) {
            this.rotation = rotation;
            return this;
        }

        public PartContext mass(BlockMass mass) {
            this.mass = mass;
            return this;
        }


        @Contract(value = "_, _, _ -> this", mutates = "this")
        public @NotNull PartContext offset(double x, double y, double z) {
            this.offset = new Vec3(x, y, z);
            return this;
        }

        /**
         * Uses pos's integer values as they are, with no half-block shift, so the child's origin
         * sits on that block position.
         */
        @Contract("_ -> this")
        public @NotNull PartContext offset(@NotNull BlockPos pos) {
            this.offset = new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            return this;
        }

        private PartContext(BodyShape<?> shape) {
            this.shape = shape;
        }
    }

    /**
     * Records one child as it was added: its shape, offset, rotation and mass, all stored at
     * construction.
     */
    public final static class ChildEntry {
        private final BodyShape<?> shape;
        private final Vec3 offset;
        private final Quaternionf rotation;
        private final BlockMass mass;

        public BodyShape<?> shape() {
            return shape;
        }

        public Vec3 offset() {
            return offset;
        }

        public Quaternionf rotation() {
            return rotation;
        }

        public BlockMass mass() {
            return mass;
        }

        public ChildEntry(BodyShape<?> shape, Vec3 offset, Quaternionf rotation, BlockMass mass) {
            this.shape = shape;
            this.offset = offset;
            this.rotation = rotation;
            this.mass = mass;
        }
    }
}
