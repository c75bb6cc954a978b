package org.mivira.skulllib.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.mivira.skulllib.client.render.RenderUtil;
import org.mivira.skulllib.mixin.accessor.LivingEntityRendererAccessor;

/**
 * Utility class for working with Minecraft entity models and ModelParts.
 * Provides functionality for manipulating model parts, performing collision detection,
 * applying transformations, and calculating world positions of model components.
 */
@OnlyIn(Dist.CLIENT)
public final class ModelUtils {
    /** Scale factor used for model cube calculations */
    public static final float MODEL_SCALE = 16.0F;

    private static final Map<EntityModel<?>, List<List<ModelPart>>> BONE_CHAINS_CACHE = new WeakHashMap<>();

    /**
     * Applies head rotation to a ModelPart with specified maximum angles.
     *
     * @param head     The head ModelPart to rotate
     * @param headYaw  The horizontal rotation in degrees
     * @param headPitch The vertical rotation in degrees
     * @param maxYaw   Maximum allowed horizontal rotation in degrees
     * @param maxPitch Maximum allowed vertical rotation in degrees
     */
    public static void applyHeadRotations(@NotNull ModelPart head, float headYaw, float headPitch, float maxYaw, float maxPitch) {
        // Angles are clamped in degrees before conversion. Example: headYaw 120 with maxYaw 75
        // gives 75 degrees, about 1.309 rad. A negative limit makes the result always equal to
        // minus that limit.
        head.f_104204_ = (float) Math.toRadians(Math.max(-maxYaw, Math.min(maxYaw, headYaw)));
        head.f_104203_ = (float) Math.toRadians(Math.max(-maxPitch, Math.min(maxPitch, headPitch)));
    }

    /**
     * Resets all ModelParts in a hierarchical model to their default poses.
     *
     * @param model The hierarchical model to reset
     */
    public static void resetPoses(@NotNull HierarchicalModel<?> model) {
        model.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
    }

    /**
     * Sets the visibility state of multiple ModelParts.
     *
     * @param parts   Iterable collection of ModelParts to modify
     * @param visible Whether the parts should be visible
     */
    public static void setPartsVisible(@NotNull Iterable<ModelPart> parts, boolean visible) {
        parts.forEach(part -> part.f_104207_ = visible);
    }

    /**
     * Calculates the animation progress of an AnimationState.
     *
     * @param state The animation state to check
     * @param ageInTicks Current age in ticks
     * @return Animation progress between 0 and 1
     */
    public static float getAnimationProgress(@NotNull AnimationState state, float ageInTicks) {
        return state.m_216984_() ? Mth.m_14036_(state.m_216981_() / 1000.0F, 0.0F, 1.0F) : 0.0F;
    }

    /**
     * Applies sinusoidal vibration to a ModelPart.
     *
     * @param part         The ModelPart to vibrate
     * @param intensity    The vibration amplitude
     * @param speed        The vibration frequency
     * @param ageInTicks   Current age in ticks
     */
    public static void applyVibration(@NotNull ModelPart part, float intensity, float speed, float ageInTicks) {
        float offset = Mth.m_14031_(ageInTicks * speed) * intensity;

        // The offsets add to the current values, so the part's pose must be reset each frame or
        // they accumulate. Both axes share the phase ageInTicks * speed and the amplitude
        // intensity.
        part.f_104200_ += offset;
        part.f_104201_ += Mth.m_14089_(ageInTicks * speed) * intensity;
    }

    /**
     * Sets the scale of a ModelPart and all its children recursively.
     *
     * @param root   The root ModelPart to start scaling from
     * @param scaleX X-axis scale factor
     * @param scaleY Y-axis scale factor
     * @param scaleZ Z-axis scale factor
     */
    public static void setScaleRecursive(@NotNull ModelPart root, float scaleX, float scaleY, float scaleZ) {
        // Sets absolute values rather than multiplying, so every descendant ends up with exactly
        // the same scale.
        root.f_233553_ = scaleX;
        root.f_233554_ = scaleY;
        root.f_233555_ = scaleZ;
        root.f_104213_.values().forEach(child -> setScaleRecursive(child, scaleX, scaleY, scaleZ));
    }

    /**
     * Interpolates between two ModelPart poses.
     *
     * @param target The ModelPart to modify with interpolated values
     * @param from   The starting ModelPart pose
     * @param to     The ending ModelPart pose
     * @param delta  Interpolation factor between 0 and 1
     */
    public static void lerpPartPose(@NotNull ModelPart target, @NotNull ModelPart from, @NotNull ModelPart to, float delta) {
        // Each field is read before it is written, so target may be the same object as from or to.
        target.f_104200_ = Mth.m_14179_(delta, from.f_104200_, to.f_104200_);
        target.f_104201_ = Mth.m_14179_(delta, from.f_104201_, to.f_104201_);
        target.f_104202_ = Mth.m_14179_(delta, from.f_104202_, to.f_104202_);
        target.f_104203_ = Mth.m_14179_(delta, from.f_104203_, to.f_104203_);
        target.f_104204_ = Mth.m_14179_(delta, from.f_104204_, to.f_104204_);
        target.f_104205_ = Mth.m_14179_(delta, from.f_104205_, to.f_104205_);
        target.f_233553_ = Mth.m_14179_(delta, from.f_233553_, to.f_233553_);
        target.f_233554_ = Mth.m_14179_(delta, from.f_233554_, to.f_233554_);
        target.f_233555_ = Mth.m_14179_(delta, from.f_233555_, to.f_233555_);
    }

    /**
     * Rotates a ModelPart to face towards a target position.
     *
     * @param part        The ModelPart to rotate
     * @param targetPos   Target position to rotate towards
     * @param partWorldPos World position of the ModelPart
     * @param partialTicks Partial tick for smooth interpolation
     */
    public static void rotateTowardsTarget(@NotNull ModelPart part, @NotNull Vector3f targetPos, @NotNull Vector3f partWorldPos, float partialTicks) {
        // Both positions must be in the same space. The deltas point from the part towards the
        // target.
        float deltaX = targetPos.x() - partWorldPos.x();
        float deltaY = targetPos.y() - partWorldPos.y();
        float deltaZ = targetPos.z() - partWorldPos.z();

        part.f_104203_ = Mth.m_14189_(partialTicks, part.f_104203_, (float) -Mth.m_14136_(deltaY, Mth.m_14116_(Mth.m_14207_(deltaX) + Mth.m_14207_(deltaZ))));
        part.f_104204_ = Mth.m_14189_(partialTicks, part.f_104204_, (float) Mth.m_14136_(deltaZ, deltaX));
    }

    /**
     * Sets up the pose transformation for a living entity's renderer.
     *
     * @param entity      The living entity to transform
     * @param renderer    The entity's living entity renderer
     * @param stack       The current pose stack
     * @param partialTick Partial tick for smooth interpolation
     */
    public static void setupEntityPose(@NotNull LivingEntity entity, @NotNull LivingEntityRenderer<?, ?> renderer, @NotNull PoseStack stack, float partialTick) {
        LivingEntityRendererAccessor accessor = (LivingEntityRendererAccessor) renderer;
        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);

        // This writes directly into the caller's stack, so the caller is responsible for pushing
        // and popping around it.
        accessor.invokeSetupRotations(entity, stack, accessor.invokeGetBob(entity, partialTick), bodyYaw, partialTick);
        stack.m_85841_(-1.0F, -1.0F, 1.0F);
        accessor.invokeScale(entity, stack, partialTick);
        stack.m_252880_(0.0F, -1.501F, 0.0F);
    }

    @Contract("_, _, _, _ -> new")
    private static <T extends LivingEntity> @NotNull PartTransform getPartTransform(
            @NotNull T entity, float partialTick, @Nullable Vec3 localOffset, @NotNull List<ModelPart> chain) {

        // This rebuilds the entity's render transform from scratch, starting at the interpolated
        // world position, so the result is in world coordinates.
        PoseStack matrix = new PoseStack();
        Vec3 lerpPos = RenderUtil.getInterpolatedPosition(entity, partialTick);
        matrix.m_85837_(lerpPos.f_82479_, lerpPos.f_82480_, lerpPos.f_82481_);

        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        @SuppressWarnings("unchecked")
        LivingEntityRenderer<T, ?> renderer = (LivingEntityRenderer<T, ?>) RenderUtil.getRawRenderer(entity).get();

        ((LivingEntityRendererAccessor) renderer).invokeSetupRotations(entity, matrix,
                ((LivingEntityRendererAccessor) renderer).invokeGetBob(entity, partialTick), bodyYaw, partialTick);

        // The (-1, -1, 1) call, the scale call and the -1.501 offset must stay in the same order
        // and with the same values as in setupEntityPose, or the two transforms drift apart.
        matrix.m_85841_(-1.0F, -1.0F, 1.0F);
        ((LivingEntityRendererAccessor) renderer).invokeScale(entity, matrix, partialTick);

        matrix.m_252880_(0.0F, -1.501F, 0.0F);

        // The chain must run from the root to the target part, because each part applies its
        // transform on top of its parent's.
        for (ModelPart part : chain) {
            part.m_104299_(matrix);
        }

        if (localOffset != null) {
            matrix.m_85837_(localOffset.f_82479_, localOffset.f_82480_, localOffset.f_82481_);
        }

        // w = 1 picks up the translation, which gives the position. w = 0 ignores it, so the
        // direction comes only from rotation and scale along local -Z and is then normalized.
        // Under a pure translation the direction stays (0, 0, -1).
        Vector4f posVec = matrix.m_85850_().m_252922_().transform(new Vector4f(0, 0, 0, 1));
        Vector4f dirVec = matrix.m_85850_().m_252922_().transform(new Vector4f(0, 0, -1, 0));

        return new PartTransform(
                new Vec3(posVec.x(), posVec.y(), posVec.z()),
                new Vec3(dirVec.x(), dirVec.y(), dirVec.z()).m_82541_()
        );
    }

    /**
     * Gets the world position of a ModelPart at a specific partial tick.
     *
     * @param entity      The entity containing the ModelPart
     * @param partialTick Partial tick for interpolation
     * @param localOffset Optional local offset to apply
     * @param chain       ModelPart chain to traverse
     * @return World position of the ModelPart
     */
    public static @NotNull <T extends LivingEntity> Vec3 getWorldPosFromPart(
            @NotNull T entity, float partialTick, @Nullable Vec3 localOffset, @NotNull List<ModelPart> chain) {

        // Each call recomputes the whole transform. getDirFromPart repeats the same work.
        return getPartTransform(entity, partialTick, localOffset, chain).pos;
    }

    /**
     * Gets the direction a ModelPart is facing at a specific partial tick.
     *
     * @param entity      The entity containing the ModelPart
     * @param partialTick Partial tick for interpolation
     * @param localOffset Optional local offset to apply
     * @param chain       ModelPart chain to traverse
     * @return Direction vector the ModelPart is facing
     */
    public static @NotNull <T extends LivingEntity> Vec3 getDirFromPart(
            @NotNull T entity, float partialTick, @Nullable Vec3 localOffset, @NotNull List<ModelPart> chain) {

        return getPartTransform(entity, partialTick, localOffset, chain).forward;
    }

    /**
     * Finds the slash-separated path of child names leading to a specific ModelPart.
     *
     * @param root   The root ModelPart
     * @param target The ModelPart to find
     * @return Full path to the ModelPart or null if not found
     */
    public static @Nullable String getModelPartPath(@NotNull ModelPart root, @NotNull ModelPart target) {
        // The root itself is never matched, so passing target == root returns null. A path looks
        // like "body/arm" and leaves out the root's name. If the target is reachable along several
        // paths, the first one in map iteration order wins.
        String finalPath = null;
        for (Map.Entry<String, ModelPart> entry : root.f_104213_.entrySet()) {
            String path = findPartPath(entry.getKey(), entry.getValue(), target);
            if (path != null) {
                finalPath = path;
                break;
            }
        }
        return finalPath;
    }

    private static @Nullable String findPartPath(String currentPath, @NotNull ModelPart current, @NotNull ModelPart target) {
        String result = null;

        // Parts are compared by identity, not by equals.
        if (current == target) {
            result = currentPath;
        } else {
            for (Map.Entry<String, ModelPart> entry : current.f_104213_.entrySet()) {
                String childPath = currentPath + "/" + entry.getKey();
                String subResult = findPartPath(childPath, entry.getValue(), target);
                if (subResult != null) {
                    result = subResult;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Finds a ModelPart by its name recursively and return the first result.
     *
     * @param current Root ModelPart to start search from
     * @param name    Name of the ModelPart to find
     * @return Found ModelPart or null if not found
     */
    public static @Nullable ModelPart findPartByName(@NotNull ModelPart current, @NotNull String name) {
        // Direct children are checked before any deeper search. A name used at several depths
        // resolves to the shallowest match under the first branch that holds it.
        ModelPart result = current.f_104213_.get(name);

        if (result == null) {
            for (ModelPart child : current.f_104213_.values()) {
                ModelPart found = findPartByName(child, name);
                if (found != null) {
                    result = found;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Gets the full chain of ModelParts from root to target.
     *
     * @param root   The root ModelPart
     * @param target The target ModelPart
     * @return List of ModelParts forming the hierarchy chain, or null if path not found
     */
    public static @Nullable List<ModelPart> getModelPartChain(@NotNull ModelPart root, @NotNull ModelPart target) {
        List<ModelPart> chain = new ArrayList<>();
        List<ModelPart> result = null;

        // The chain includes both root and target. If target == root, the result is just [root].
        if (buildPartChain(root, target, chain)) {
            result = chain;
        }

        return result;
    }

    private static boolean buildPartChain(@NotNull ModelPart current, @NotNull ModelPart target, @NotNull List<ModelPart> out) {
        boolean found = false;
        out.add(current);

        if (current == target) {
            found = true;
        } else {
            for (ModelPart child : current.f_104213_.values()) {
                if (buildPartChain(child, target, out)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Backtracks on a miss, so out only ever holds the current path.
                out.remove(out.size() - 1);
            }
        }

        return found;
    }

    /**
     * Visits every cube of the part and its children and feeds sampled points on all six
     * cube faces, transformed by the cube's pose, to the consumer.
     *
     * @param stack         The pose stack to start from
     * @param part          The ModelPart whose cubes are sampled
     * @param step          Sampling distance on each face, in model units
     * @param pointConsumer Receives each transformed surface point
     */
    public static void forEachSurfacePoint(@NotNull PoseStack stack, @NotNull ModelPart part, float step, @NotNull Consumer<Vector3f> pointConsumer) {
        // Every cube of part and of its children is visited with its own pose, so the points come
        // out in the space of the given stack. Points on shared cube edges and corners are emitted
        // once per face that touches them, so the consumer sees duplicates. Each point is a new
        // Vector3f, so the consumer may keep it.
        part.m_171309_(stack, (pose, path, index, cube) -> {
            Matrix4f matrix = pose.m_252922_();
            float eps = 0.001f;

            // Rows come in pairs that share the same two spans and differ only in the fixed
            // coordinate: first the f_104335_/f_104336_/f_104337_ side, then the
            // f_104338_/f_104339_/f_104340_ side. getClosestSurfacePoint repeats this table, and
            // the two must stay in the same layout.
            float[][] faces = {
                    {cube.f_104335_, cube.f_104338_, cube.f_104336_, cube.f_104339_, cube.f_104337_},
                    {cube.f_104335_, cube.f_104338_, cube.f_104336_, cube.f_104339_, cube.f_104340_},
                    {cube.f_104335_, cube.f_104338_, cube.f_104337_, cube.f_104340_, cube.f_104336_},
                    {cube.f_104335_, cube.f_104338_, cube.f_104337_, cube.f_104340_, cube.f_104339_},
                    {cube.f_104336_, cube.f_104339_, cube.f_104337_, cube.f_104340_, cube.f_104335_},
                    {cube.f_104336_, cube.f_104339_, cube.f_104337_, cube.f_104340_, cube.f_104338_}
            };

            for (int i = 0; i < faces.length; i++) {
                float[] r = faces[i];
                // i / 2 picks the fixed axis: rows 0-1 hold z, rows 2-3 hold y and rows 4-5 hold
                // x. This must match the branches in processFace.
                processFace(matrix, r[0], r[1], r[2], r[3], r[4], step, eps, i / 2, pointConsumer);
            }
        });
    }

    /**
     * Walks one cube face on a grid and emits each sample point after applying matrix. a and b are
     * the two in-face coordinates and constant is the fixed third one, all in model units and
     * divided by MODEL_SCALE before the transform. step must be greater than zero, or the inner
     * loop never moves past bMin.
     */
    private static void processFace(@NotNull Matrix4f matrix, float aMin, float aMax, float bMin, float bMax, float constant, float step, float eps, int mode, @NotNull Consumer<Vector3f> consumer) {
        float a = aMin;
        // eps lets a coordinate that lands exactly on the far edge through despite float rounding.
        // If aMin equals aMax, the face collapses to a single row of samples.
        while (a <= aMax + eps) {
            float b = bMin;
            while (b <= bMax + eps) {
                float curA = Math.min(a, aMax);
                float curB = Math.min(b, bMax);

                Vector4f v = new Vector4f();
                if (mode == 0) v.set(curA / MODEL_SCALE, curB / MODEL_SCALE, constant / MODEL_SCALE, 1);
                else if (mode == 1) v.set(curA / MODEL_SCALE, constant / MODEL_SCALE, curB / MODEL_SCALE, 1);
                else v.set(constant / MODEL_SCALE, curA / MODEL_SCALE, curB / MODEL_SCALE, 1);

                matrix.transform(v);
                consumer.accept(new Vector3f(v.x(), v.y(), v.z()));

                // last sample on this edge was taken, push b past the end
                if (b >= bMax) {
                    b = bMax + 1;
                    continue;
                }
                b += step;
                // The last step is clamped onto the edge so the far edge is always sampled.
                // Example: aMin 0, aMax 1.2, step 0.5 samples 0, 0.5, 1.0 and then 1.2.
                if (b > bMax) b = bMax;
            }

            // Same end-of-edge rule as for b: once aMax has been sampled, a is pushed past the
            // limit so the loop exits.
            if (a >= aMax) {
                a = aMax + 1;
                continue;
            }
            a += step;
            if (a > aMax) a = aMax;
        }
    }

    /**
     * Calculates the closest collision between an AABB and a list of ModelPart chains.
     *
     * @param aabb    The axis-aligned bounding box to check collisions against
     * @param stack   The current pose stack
     * @param chains  List of ModelPart chains to check
     * @param random  Random source for cube selection
     * @return The closest collision result, or null if no collision is found
     */
    public static @Nullable PartCollisionResult getClosestCollision(
            @NotNull AABB aabb, @NotNull PoseStack stack, @NotNull List<List<ModelPart>> chains, @NotNull RandomSource random) {

        PartCollisionResult closest = null;
        float minDistance = Float.MAX_VALUE;

        for (List<ModelPart> chain : chains) {
            // Each chain starts from a copy of the caller's pose and normal matrices, so the
            // caller's stack is left untouched and chains do not affect one another.
            PoseStack partStack = new PoseStack();
            partStack.m_85850_().m_252922_().set(stack.m_85850_().m_252922_());
            partStack.m_85850_().m_252943_().set(stack.m_85850_().m_252943_());

            for (ModelPart part : chain) {
                part.m_104299_(partStack);
            }

            // Only the last part of each chain is tested. Every chain must be non-empty, or get
            // throws.
            ModelPart targetPart = chain.get(chain.size() - 1);
            if (targetPart.m_171326_()) continue;

            ModelPart.Cube cube = targetPart.m_233558_(random);
            PartCollisionResult result = calculateOBBCollision(aabb, partStack.m_85850_().m_252922_(), cube, targetPart);

            // With the strict comparison, a tie keeps the chain that came first.
            if (result != null && result.getDist() < minDistance) {
                minDistance = result.getDist();
                closest = result;
            }
        }

        return closest;
    }

    /**
     * Calculates the oriented bounding box (OBB) collision between an AABB and a ModelPart.
     *
     * @param aabb        The axis-aligned bounding box to check
     * @param modelMatrix The transformation matrix of the ModelPart
     * @param cube        The ModelPart cube for collision
     * @param part        The ModelPart being checked
     * @return Collision result if collision occurs, otherwise null
     */
    public static @Nullable PartCollisionResult calculateOBBCollision(
            @NotNull AABB aabb, @NotNull Matrix4f modelMatrix, ModelPart.@NotNull Cube cube, @NotNull ModelPart part) {

        // Model units are divided by MODEL_SCALE so they match the pose matrix. Example: a cube
        // from -4 to 4 becomes -0.25 to 0.25, with a half extent of 0.25.
        float cubeMinX = cube.f_104335_ / MODEL_SCALE;
        float cubeMinY = cube.f_104336_ / MODEL_SCALE;
        float cubeMinZ = cube.f_104337_ / MODEL_SCALE;
        float cubeMaxX = cube.f_104338_ / MODEL_SCALE;
        float cubeMaxY = cube.f_104339_ / MODEL_SCALE;
        float cubeMaxZ = cube.f_104340_ / MODEL_SCALE;

        Vector3f obbCenterLocal = new Vector3f(
                (cubeMinX + cubeMaxX) * 0.5f,
                (cubeMinY + cubeMaxY) * 0.5f,
                (cubeMinZ + cubeMaxZ) * 0.5f);
        Vector3f obbExtents = new Vector3f(
                (cubeMaxX - cubeMinX) * 0.5f,
                (cubeMaxY - cubeMinY) * 0.5f,
                (cubeMaxZ - cubeMinZ) * 0.5f).mul(modelMatrix.getScale(new Vector3f()));

        Vector4f centerWorld = modelMatrix.transform(new Vector4f(obbCenterLocal.x, obbCenterLocal.y, obbCenterLocal.z, 1.0f));
        Vector3f obbCenter = new Vector3f(centerWorld.x, centerWorld.y, centerWorld.z);

        // The first three matrix columns give the cube's local axes in world space. Normalizing
        // them drops any scale from the axes.
        Vector3f obbAxisX = new Vector3f(modelMatrix.m00(), modelMatrix.m01(), modelMatrix.m02()).normalize();
        Vector3f obbAxisY = new Vector3f(modelMatrix.m10(), modelMatrix.m11(), modelMatrix.m12()).normalize();
        Vector3f obbAxisZ = new Vector3f(modelMatrix.m20(), modelMatrix.m21(), modelMatrix.m22()).normalize();

        Vector3f aabbCenter = new Vector3f((float) aabb.m_82399_().f_82479_, (float) aabb.m_82399_().f_82480_, (float) aabb.m_82399_().f_82481_);
        Vector3f aabbExtents = new Vector3f((float) (aabb.m_82362_() * 0.5), (float) (aabb.m_82376_() * 0.5), (float) (aabb.m_82385_() * 0.5));
        Vector3f[] aabbAxes = {new Vector3f(1, 0, 0), new Vector3f(0, 1, 0), new Vector3f(0, 0, 1)};
        Vector3f[] obbAxes = {obbAxisX, obbAxisY, obbAxisZ};
        Vector3f distanceVec = new Vector3f(obbCenter).sub(aabbCenter);

        boolean separated = false;

        // Separating axis test over 15 candidates: the three AABB axes, the three OBB axes and
        // their nine cross products. Any single separating axis rules out contact.
        for (Vector3f axis : aabbAxes) {
            if (isSeparated(axis, distanceVec, aabbAxes, obbAxes, aabbExtents, obbExtents)) separated = true;
        }

        if (!separated) {
            for (Vector3f axis : obbAxes) {
                if (isSeparated(axis, distanceVec, aabbAxes, obbAxes, aabbExtents, obbExtents)) separated = true;
            }
        }

        if (!separated) {
            for (Vector3f aabbAxis : aabbAxes) {
                for (Vector3f obbAxis : obbAxes) {
                    Vector3f cross = new Vector3f(aabbAxis).cross(obbAxis);
                    if (isSeparated(cross, distanceVec, aabbAxes, obbAxes, aabbExtents, obbExtents))
                        separated = true;
                }
            }
        }

        if (!separated) {
            // The reported distance is from centre to centre, not from surface to surface.
            return new PartCollisionResult(distanceVec.length(), getClosestSurfacePoint(modelMatrix, cube, aabbCenter), Direction.UP, part);
        }

        return null;
    }

    private static boolean isSeparated(@NotNull Vector3f axis, @NotNull Vector3f distVec, @NotNull Vector3f[] aabbAxes, @NotNull Vector3f[] obbAxes, @NotNull Vector3f aabbExtents, @NotNull Vector3f obbExtents) {
        // A near-zero axis comes from a cross product of parallel axes. It cannot separate
        // anything, so it is skipped.
        if (axis.lengthSquared() < 0.0001f) return false;
        // This normalizes the caller's vector in place. The axis arrays already hold unit vectors,
        // so they are unchanged.
        axis.normalize();

        float rA = aabbExtents.x * Math.abs(axis.dot(aabbAxes[0])) + aabbExtents.y * Math.abs(axis.dot(aabbAxes[1])) + aabbExtents.z * Math.abs(axis.dot(aabbAxes[2]));
        float rB = obbExtents.x * Math.abs(axis.dot(obbAxes[0])) + obbExtents.y * Math.abs(axis.dot(obbAxes[1])) + obbExtents.z * Math.abs(axis.dot(obbAxes[2]));

        // The comparison is strict, so boxes that exactly touch count as colliding.
        return Math.abs(distVec.dot(axis)) > rA + rB;
    }

    /**
     * Brute-force search over the same face grid with a fixed step of 0.5 model units, which is
     * 0.03125 after dividing by MODEL_SCALE. The result is the sampled point nearest to targetPos,
     * not an exact projection onto the cube.
     */
    private static @Contract("_, _, _ -> new") @NotNull Vec3 getClosestSurfacePoint(Matrix4f matrix, ModelPart.@NotNull Cube cube, @NotNull Vector3f targetPos) {
        Vector3f bestPoint = new Vector3f();
        float bestDistSq = Float.MAX_VALUE;

        float step =  0.5f;
        final float[][] faces = {
                {cube.f_104335_, cube.f_104338_, cube.f_104336_, cube.f_104339_, cube.f_104337_},
                {cube.f_104335_, cube.f_104338_, cube.f_104336_, cube.f_104339_, cube.f_104340_},
                {cube.f_104335_, cube.f_104338_, cube.f_104337_, cube.f_104340_, cube.f_104336_},
                {cube.f_104335_, cube.f_104338_, cube.f_104337_, cube.f_104340_, cube.f_104339_},
                {cube.f_104336_, cube.f_104339_, cube.f_104337_, cube.f_104340_, cube.f_104335_},
                {cube.f_104336_, cube.f_104339_, cube.f_104337_, cube.f_104340_, cube.f_104338_}
        };

        for (int i = 0; i < faces.length; i++) {
            float[] r = faces[i];
            int mode = i / 2;

            // Unlike processFace, the step is not clamped onto the edge. With a span of 0 to 1 the
            // samples are 0, 0.5 and 1.0, and the break stops the loop after the edge is reached.
            for (float a = r[0]; a <= r[1] + 0.001f; a += step) {
                float clampedA = Math.min(a, r[1]);

                for (float b = r[2]; b <= r[3] + 0.001f; b += step) {
                    float clampedB = Math.min(b, r[3]);
                    Vector4f v = new Vector4f();

                    if (mode == 0) v.set(clampedA / MODEL_SCALE, clampedB / MODEL_SCALE, r[4] / MODEL_SCALE, 1);
                    else if (mode == 1) v.set(clampedA / MODEL_SCALE, r[4] / MODEL_SCALE, clampedB / MODEL_SCALE, 1);
                    else v.set(r[4] / MODEL_SCALE, clampedA / MODEL_SCALE, clampedB / MODEL_SCALE, 1);

                    matrix.transform(v);
                    Vector3f worldPos = new Vector3f(v.x(), v.y(), v.z());
                    float distSq = worldPos.distanceSquared(targetPos);

                    if (distSq < bestDistSq) {
                        bestDistSq = distSq;
                        bestPoint.set(worldPos);
                    }

                    if (b >= r[3]) break;
                }
                if (a >= r[1]) break;
            }
        }
        return new Vec3(bestPoint);
    }

    /**
     * Finds root parts by reflection over every ModelPart-typed field, including fields declared
     * in superclasses. Null fields are skipped and fields that cannot be read are silently
     * ignored. Parts added after the first call are never picked up.
     */
    public static @NotNull List<List<ModelPart>> getOrCacheChains(@NotNull EntityModel<?> model) {
        if (BONE_CHAINS_CACHE.containsKey(model)) {
            return BONE_CHAINS_CACHE.get(model);
        } else {
            List<ModelPart> rootParts = new ArrayList<>();
            for (Class<?> clazz = model.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
                for (Field field : clazz.getDeclaredFields()) {
                    if (ModelPart.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        try {
                            Object val = field.get(model);
                            if (val instanceof ModelPart p) rootParts.add(p);
                        } catch (Exception ignored) {}
                    }
                }
            }
            List<List<ModelPart>> chains = new ArrayList<>();
            for (ModelPart root : rootParts) buildChainRecursive(root, new ArrayList<>(), chains);
            // The cached list is returned as is, so callers that modify it change the cache.
            // Entries are held by weak keys and vanish once the model is no longer referenced.
            BONE_CHAINS_CACHE.put(model, chains);
            return chains;
        }
    }

    /**
     * Emits every root-to-node path, including the root on its own. Root R with child A and
     * grandchild B yields [R], [R, A] and [R, A, B]. If a field holds a part that is also
     * reachable from another field, its chains appear twice.
     */
    private static void buildChainRecursive(@NotNull ModelPart current, @NotNull List<ModelPart> chain, @NotNull List<List<ModelPart>> out) {
        // A fresh copy is made at each level so sibling chains never share a list.
        List<ModelPart> next = new ArrayList<>(chain);
        next.add(current);
        out.add(next);
        for (ModelPart child : current.f_104213_.values()) {
            buildChainRecursive(child, next, out);
        }
    }

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private ModelUtils() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
