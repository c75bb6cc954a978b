// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart, written for SkullLIB from the mod's calls.
// A node of a model tree: pose (pivot, rotation, scale), visibility, cubes and named children. Poses,
// transforms and visits are real; rendering walks the tree and writes no vertices.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.util.RandomSource;

import org.joml.Quaternionf;

public final class ModelPart {
    /** Pivot x, in model units (1/16 block). */
    public float f_104200_;
    /** Pivot y. */
    public float f_104201_;
    /** Pivot z. */
    public float f_104202_;
    /** Rotation about x, radians. */
    public float f_104203_;
    /** Rotation about y, radians. */
    public float f_104204_;
    /** Rotation about z, radians. */
    public float f_104205_;
    /** Scale on x. */
    public float f_233553_ = 1.0F;
    /** Scale on y. */
    public float f_233554_ = 1.0F;
    /** Scale on z. */
    public float f_233555_ = 1.0F;
    /** Whether the part and its children are drawn. */
    public boolean f_104207_ = true;
    /** The part's cubes. */
    public final List<Cube> f_104212_;
    /** The children by name. */
    public final Map<String, ModelPart> f_104213_;

    private PartPose initialPose = PartPose.m_171419_(0.0F, 0.0F, 0.0F);

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.f_104212_ = cubes;
        this.f_104213_ = children;
    }

    /** Host-internal: sets the rest pose (what resetPose returns to) and applies it. */
    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
        loadPose(pose);
    }

    private void loadPose(PartPose pose) {
        f_104200_ = pose.x;
        f_104201_ = pose.y;
        f_104202_ = pose.z;
        f_104203_ = pose.xRot;
        f_104204_ = pose.yRot;
        f_104205_ = pose.zRot;
        f_233553_ = 1.0F;
        f_233554_ = 1.0F;
        f_233555_ = 1.0F;
    }

    /** Puts the part back into its rest pose (pivot, rotation, unit scale). */
    public void m_233569_() {
        loadPose(initialPose);
    }

    /** The child with this name; throws NoSuchElementException when there is none. */
    public ModelPart m_171324_(String name) {
        ModelPart child = f_104213_.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /** This part followed by all its descendants, depth first. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), f_104213_.values().stream().flatMap(ModelPart::m_171331_));
    }

    /** Whether the part has no cubes. */
    public boolean m_171326_() {
        return f_104212_.isEmpty();
    }

    /** A cube picked at random. */
    public Cube m_233558_(RandomSource random) {
        return f_104212_.get(random.m_188503_(f_104212_.size()));
    }

    /** Sets the rotation, radians. */
    public void m_171327_(float xRot, float yRot, float zRot) {
        f_104203_ = xRot;
        f_104204_ = yRot;
        f_104205_ = zRot;
    }

    /** Copies pivot and rotation from another part. */
    public void m_104315_(ModelPart other) {
        f_233553_ = other.f_233553_;
        f_233554_ = other.f_233554_;
        f_233555_ = other.f_233555_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }

    /** Applies this part's transform: pivot (model units to blocks), rotation Z-Y-X, then scale. */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1.0F || f_233554_ != 1.0F || f_233555_ != 1.0F) {
            poseStack.m_85841_(f_233553_, f_233554_, f_233555_);
        }
    }

    /** Renders the part in white. */
    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        m_104306_(poseStack, consumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** Renders the part and its visible children (the stand-in walks the tree and writes no vertices). */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        if (!f_104207_ || f_104212_.isEmpty() && f_104213_.isEmpty()) {
            return;
        }
        poseStack.m_85836_();
        m_104299_(poseStack);
        for (ModelPart child : f_104213_.values()) {
            child.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    /** Visits every cube of this part and its descendants with the pose it is drawn at. */
    public void m_171309_(PoseStack poseStack, Visitor visitor) {
        visit(poseStack, visitor, "");
    }

    private void visit(PoseStack poseStack, Visitor visitor, String path) {
        if (f_104212_.isEmpty() && f_104213_.isEmpty()) {
            return;
        }
        poseStack.m_85836_();
        m_104299_(poseStack);
        PoseStack.Pose pose = poseStack.m_85850_();
        for (int i = 0; i < f_104212_.size(); i++) {
            visitor.m_171341_(pose, path, i, f_104212_.get(i));
        }
        for (Map.Entry<String, ModelPart> child : f_104213_.entrySet()) {
            child.getValue().visit(poseStack, visitor, path.isEmpty() ? child.getKey() : path + "/" + child.getKey());
        }
        poseStack.m_85849_();
    }

    /** Receives each cube of a visit: its pose, the slash path of its part, its index in the part. */
    @FunctionalInterface
    public interface Visitor {
        void m_171341_(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    /** An axis-aligned box in the part's space, in model units. */
    public static class Cube {
        /** Minimum x. */
        public final float f_104335_;
        /** Minimum y. */
        public final float f_104336_;
        /** Minimum z. */
        public final float f_104337_;
        /** Maximum x. */
        public final float f_104338_;
        /** Maximum y. */
        public final float f_104339_;
        /** Maximum z. */
        public final float f_104340_;

        /** A box from its origin and size, grown on each side by the given amounts. */
        public Cube(float x, float y, float z, float width, float height, float depth,
                    float growX, float growY, float growZ) {
            this.f_104335_ = x - growX;
            this.f_104336_ = y - growY;
            this.f_104337_ = z - growZ;
            this.f_104338_ = x + width + growX;
            this.f_104339_ = y + height + growY;
            this.f_104340_ = z + depth + growZ;
        }
    }
}
