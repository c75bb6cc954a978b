package org.mivira.skulllib.client.locomotion;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.mivira.skulllib.client.model.ModelUtils;

/**
 * Structural data about one leg, resolved from a baked model by naming its bones: the bones
 * themselves, their resting segment lengths, the sole offset, and the root-to-tip ModelPart chain
 * used for model-space height readbacks.
 *
 * <p>The sole offset and contact footprint are measured from the tip's real cubes when the chain
 * is built.
 */
@OnlyIn(Dist.CLIENT)
public final class LegChain {

    private final List<ModelPart> bones;
    private final List<ModelPart> chainFromModelRoot;
    private final float[] segmentLengths;
    private final float soleOffset;
    // Contact footprint in the tip's own frame. Initialised to the measured cube extents and
    // overridable per rig through setContactFootprint.
    private float minX;
    private float maxX;
    private float minZ;
    private float maxZ;

    /**
     * Overrides the measured contact footprint.
     */
    public void setContactFootprint(float minX, float maxX, float minZ, float maxZ) {
        // Only the footprint changes; the sole offset keeps the value measured when the chain was
        // built.
        this.minX = minX; this.maxX = maxX; this.minZ = minZ; this.maxZ = maxZ;
    }

    private LegChain(List<ModelPart> bones, List<ModelPart> chainFromModelRoot, float soleOffset,
                     float minX, float maxX, float minZ, float maxZ) {
        // Read-only views over lists built in of, so getBones and getChainFromModelRoot hand out
        // views that cannot be modified.
        this.bones = Collections.unmodifiableList(bones);
        this.chainFromModelRoot = Collections.unmodifiableList(chainFromModelRoot);
        // One length per pair of neighbouring bones, so a one-bone chain has no segments; the max
        // only matters for an empty list, which of never passes.
        this.segmentLengths = new float[Math.max(bones.size() - 1, 0)];
        this.soleOffset = soleOffset;
        this.minX = minX;
        this.maxX = maxX;
        this.minZ = minZ;
        this.maxZ = maxZ;
        // Runs last, after bones and the length array are both set, because refresh reads both.
        refresh();
    }

    /**
     * Resolves a chain by joint names, hip first, tip last. Returns {@code null} when no names are
     * given, a name does not exist in the model, or the tip is not reachable from the model root.
     */
    @Nullable
    public static LegChain of(@NotNull ModelPart modelRoot, String @NotNull ... boneNames) {
        // With no names there is no tip to measure, so no chain is built.
        if (boneNames.length < 1) {
            return null;
        }
        List<ModelPart> bones = new ArrayList<>(boneNames.length);
        for (String name : boneNames) {
            // The first unknown name stops the whole resolve; a partial chain is never returned.
            ModelPart bone = ModelUtils.findPartByName(modelRoot, name);
            if (bone == null) {
                return null;
            }
            bones.add(bone);
        }
        // Only the tip is checked for reachability from the root; the other named bones are taken
        // as given.
        ModelPart tip = bones.get(bones.size() - 1);
        List<ModelPart> chainFromModelRoot = ModelUtils.getModelPartChain(modelRoot, tip);
        if (chainFromModelRoot == null) {
            return null;
        }
        // Contact footprint and sole offset measured from the tip's cubes rather than authored
        // constants.
        float[] extents = footprintOf(tip);
        // footprintOf returns {minX, maxX, minZ, maxZ, lowestY}, so index 4 becomes the sole
        // offset and goes first in the constructor's order.
        return new LegChain(bones, chainFromModelRoot,
                extents[4], extents[0], extents[1], extents[2], extents[3]);
    }

    /** Re-reads the segment lengths from the bones' current offsets. */
    public void refresh() {
        // Segment i is the length of bone i+1's own offset. For example, offset components 3, 4
        // and 0 give 5.
        for (int i = 0; i < segmentLengths.length; i++) {
            ModelPart child = bones.get(i + 1);
            segmentLengths[i] = (float) Math.sqrt(
                    child.f_104200_ * child.f_104200_ + child.f_104201_ * child.f_104201_
                            + child.f_104202_ * child.f_104202_);
        }
    }

    /** Length of the segment between bone {@code index} and bone {@code index + 1}. */
    public float segmentLength(int index) {
        // Valid indices run from 0 to segmentCount() - 1; anything else throws.
        return segmentLengths[index];
    }

    public int segmentCount() {
        return segmentLengths.length;
    }

    public ModelPart hip() {
        // Never empty, because of rejects a call with no names.
        return bones.get(0);
    }

    public ModelPart tip() {
        return bones.get(bones.size() - 1);
    }

    /** Sum of segment lengths plus the sole offset; the chain's geometric reach. */
    public float maxReach() {
        // For example, segments of 6 and 5 with a sole offset of 2 give a reach of 13.
        float total = 0.0F;
        for (float length : segmentLengths) {
            total += length;
        }
        return total + soleOffset;
    }

    /**
     * Model-space height of the sole plane, in pixels, found by walking the full root-to-tip pose
     * chain.
     */
    public float soleHeightInModelSpace(@NotNull PoseStack scratch) {
        // The readback works on the shared scratch stack and leaves it as deep as it found it.
        return modelSpaceHeight(scratch, chainFromModelRoot, soleOffset);
    }

    /**
     * Model-space Y, in pixels, of a point {@code localYOffset} pixels along the last part's Y axis,
     * once {@code chain} is applied from the root. Shared by the sole and pelvis readbacks.
     */
    public static float modelSpaceHeight(@NotNull PoseStack scratch, @NotNull List<ModelPart> chain,
                                         float localYOffset) {
        // Paired with the call after the readback, so the scratch stack ends as deep as it began.
        scratch.m_85836_();
        for (ModelPart bone : chain) {
            bone.m_104299_(scratch);
        }
        Matrix4f pose = scratch.m_85850_().m_252922_();
        // The offset is in pixels; the pose stores blocks, so scale it down before transforming.
        float y = pose.m11() * (localYOffset / 16.0F) + pose.m31();
        scratch.m_85849_();
        return y * 16.0F;
    }

    /**
     * The extents of a part's cubes and its children's, in the part's own frame:
     * {@code {minX, maxX, minZ, maxZ, lowestY}}. All zero when no cube was found.
     */
    private static float[] footprintOf(ModelPart part) {
        // {minX, maxX, minZ, maxZ, lowestY}
        float[] bounds = {
                Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, 0.0F
        };
        // A fresh stack leaves out the tip's own offset and rotation, so the extents are in the
        // tip's frame. lowestY is the largest Y reached, and it never falls below 0 because its
        // seed is 0.
        accumulateExtents(part, new PoseStack(), bounds);
        // A min-X still at its seed means no cube was visited anywhere in the subtree.
        if (bounds[0] == Float.MAX_VALUE) {
            return new float[] {0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
        }
        return bounds;
    }

    /** Walks {@code part}'s cube corners and children against {@code pose}, widening {@code bounds}. */
    private static void accumulateExtents(ModelPart part, PoseStack pose, float[] bounds) {
        Matrix4f transform = pose.m_85850_().m_252922_();
        Vector3f corner = new Vector3f();
        for (ModelPart.Cube cube : part.f_104212_) {
            // Bits 0, 1 and 2 of i each pick one of the two bounds on one axis, which covers all
            // eight corners.
            for (int i = 0; i < 8; i++) {
                transform.transformPosition(
                        (i & 1) == 0 ? cube.f_104335_ : cube.f_104338_,
                        (i & 2) == 0 ? cube.f_104336_ : cube.f_104339_,
                        (i & 4) == 0 ? cube.f_104337_ : cube.f_104340_,
                        corner);
                bounds[0] = Math.min(bounds[0], corner.x);
                bounds[1] = Math.max(bounds[1], corner.x);
                bounds[2] = Math.min(bounds[2], corner.z);
                bounds[3] = Math.max(bounds[3], corner.z);
                // Only the largest Y is kept. X and Z keep both ends for the footprint.
                bounds[4] = Math.max(bounds[4], corner.y);
            }
        }
        for (ModelPart child : part.f_104213_.values()) {
            // Each child's transform is applied inside a balanced pair, so siblings never inherit
            // each other's offset or rotation.
            pose.m_85836_();
            // The offset is not divided by 16, so the extents stay in the same units as the cube
            // and offset values.
            pose.m_252880_(child.f_104200_, child.f_104201_, child.f_104202_);
            // Rotations of exactly zero are skipped; the order of the three axes is kept for every
            // child.
            if (child.f_104205_ != 0.0F) {
                pose.m_252781_(Axis.f_252403_.m_252961_(child.f_104205_));
            }
            if (child.f_104204_ != 0.0F) {
                pose.m_252781_(Axis.f_252436_.m_252961_(child.f_104204_));
            }
            if (child.f_104203_ != 0.0F) {
                pose.m_252781_(Axis.f_252529_.m_252961_(child.f_104203_));
            }
            accumulateExtents(child, pose, bounds);
            pose.m_85849_();
        }
    }

    public List<ModelPart> getBones() {
        return bones;
    }

    /** The part chain from the model root to the tip. */
    public List<ModelPart> getChainFromModelRoot() {
        return chainFromModelRoot;
    }

    public float getSoleOffset() {
        return soleOffset;
    }

    public float getMinX() {
        return minX;
    }

    public float getMaxX() {
        return maxX;
    }

    public float getMinZ() {
        return minZ;
    }

    public float getMaxZ() {
        return maxZ;
    }
}
