package org.mivira.skulllib.server.rigidbody.mass;

import com.bulletphysics.collision.shapes.BoxShape;
import com.bulletphysics.collision.shapes.CompoundShape;
import com.bulletphysics.linearmath.Transform;

import it.unimi.dsi.fastutil.longs.Long2FloatMap;
import it.unimi.dsi.fastutil.longs.Long2FloatMaps;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.Locale;

import javax.vecmath.Vector3f;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 *     Possible types of shape with which the default dynamic object can be represented, 
 *     which is recognizable as an abstract entity capable of representing a structure of blocks 
 *     in the most general sense of the word.<br /><br />
 *     
 *     Each shape is used to perform exactly two actions:
 *     <ul><li>represent the object in the simulation space</li>
 *         <li>describe the effective inertia</li>
 *     </ul><br />
 *     
 *     At the moment, every shape is built only from {@link BoxShape} children.
 * </p>
 *
 */
public enum BlockShapeMode implements StringRepresentable {
    POINT_MASS
    {
        /**
         * <p>
         *     Calculates a simple shape composed of a single small {@link BoxShape} at the origin, 
         *     an approximate representation of the entire structure of the multiplayer object. 
         *     The grid and the principal transform are not used.
         * </p>
         * 
         * @param grid      density data
         * @param principal principal transform (from diagonalizing the matrix of inertia) used to compute inertia
         * @return shape based on its properties
         */
        @Override
        public @NotNull CompoundShape createShape(@NotNull Long2FloatMap grid, @NotNull Transform principal)
        {
            final var shape = new CompoundShape();
            // One box with half-extents 0.1, independent of the grid and the principal transform,
            // so every body in this mode gets the same small shape.
            shape.addChildShape(new Transform(), new BoxShape(new Vector3f(0.1F, 0.1F, 0.1F)));
                
            shape.recalculateLocalAabb();
            return shape;
        }
    },
    /**
     * <p>
     *     Calculates a structure composed of multiple boxes in the following cases: 
     *     the object being represented is the diagram of the actual blocks, the CompoundShape and therefore 
     *     the final inertial plant is composed of as many BoxShape as there are blocks defining the structure. 
     *     The position transforms are set according to these conditions and with respect to the origin of rotation 
     *     of the object being represented.
     * </p>
     * 
     * @param grid      density data
     * @param principal principal transform (from diagonalizing the matrix of inertia) used to compute inertia
     * @return shape based on its properties
     */
    BOX_APPROXIMATION
    {
        @Override
        public @NotNull CompoundShape createShape(@NotNull Long2FloatMap grid, @NotNull Transform principal)
        {
            var shape = new CompoundShape();
            
            Transform inversePrincipal = new Transform();
            inversePrincipal.inverse(principal);
            // One box with half-extents 0.5, a unit voxel, shared by every child.
            BoxShape boxShape = new BoxShape(new Vector3f(0.5F, 0.5F, 0.5F));

            Transform localFrame = new Transform();
            
            for(ObjectIterator<Long2FloatMap.Entry> iterator = Long2FloatMaps.fastIterator(grid); iterator.hasNext();)
            {
                long key = iterator.next().getLongKey(); 
                
                // Reset on each pass because the previous mul left a rotation and an offset in
                // localFrame.
                localFrame.setIdentity();
                // The 0.5 offset puts each box at the voxel centre, the same point COM_RESOLVER
                // shifts its average to.
                localFrame.origin.set
                (
                    BlockPos.m_121983_(key) + 0.5F, 
                    BlockPos.m_122008_(key) + 0.5F, 
                    BlockPos.m_122015_(key) + 0.5F  
                );
                
                // Moves the box into the principal frame: its position relative to the centre of
                // mass, rotated onto the principal axes. A single voxel lands at the origin
                // because the principal origin is its own centre.
                localFrame.mul(inversePrincipal, localFrame);
                shape.addChildShape(localFrame, boxShape);
            }
            
            shape.recalculateLocalAabb();
            return shape;
        }
    };
    
    /** Immutable array of all the instances available in the current edition. */
    public static final BlockShapeMode[]          VALUES = values();
    /** <code>net.minecraft</code> standard codec registering this enumeration to be usable for data driving. */
    public static final StringRepresentable.EnumCodec<BlockShapeMode> CODEC  = StringRepresentable.m_216439_(() -> VALUES);
    
    /**
     * Allows to retrieve the transformations to be applied to each shape in the compound shape 
     * as well as the parameters and graphical logic itself for constructing each child.
     * 
     * @param grid      density data
     * @param principal principal transform (from diagonalizing the matrix of inertia) used to compute inertia
     * @return shape based on its properties
     */
    public abstract @NotNull CompoundShape createShape(@NotNull Long2FloatMap grid, @NotNull Transform principal);
    
    /**
     * The serialized name is the lowercase constant name, e.g. "box_approximation".
     */
    @Override public @NotNull String m_7912_()  { return name().toLowerCase(Locale.ROOT); }
    @Override public String         toString() { return "BlockShapeMode." + name(); }
}
