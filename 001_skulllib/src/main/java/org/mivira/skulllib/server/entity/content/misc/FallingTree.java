/*
 * Simulates a felled tree as a single rigid body built from a hierarchy of BlockNode values.
 * rebuildNodeCache flattens the hierarchy under root into node lists, local positions and parent
 * links. TreeShapeUtil merges those into boxes, which become a compound collision shape offset by
 * the computed center of mass. On the server, each m_8119_ call ages the entity and strips leaves
 * that hit blocks while the body moves. Block hits give log particles and sounds, shed every leaf
 * once the tree lies tilted, and shake nearby players' screens; hard hits damage living entities.
 * Edits go to clients through the sync_tree handler, and every structure edit must be followed by
 * rebuildNodeCache.
 */
package org.mivira.skulllib.server.entity.content.misc;

import com.bulletphysics.collision.shapes.BoxShape;
import com.bulletphysics.collision.shapes.CompoundShape;
import com.bulletphysics.dynamics.RigidBodyConstructionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Vector3f;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.camera.ShakeData;
import org.mivira.skulllib.client.camera.ShakePositioning;
import org.mivira.skulllib.client.camera.ShakeType;
import org.mivira.skulllib.core.init.SLIBParticles;
import org.mivira.skulllib.io.network.INetworkEntity;
import org.mivira.skulllib.io.network.packet.ScreenShakePacket;
import org.mivira.skulllib.server.rigidbody.LevelRigidBodyStorage;
import org.mivira.skulllib.server.rigidbody.PhysicsLevelManager;
import org.mivira.skulllib.server.rigidbody.body.EntityRigidBody;
import org.mivira.skulllib.server.rigidbody.body.MinecraftPhysicsEntity;
import org.mivira.skulllib.server.rigidbody.body.MinecraftRigidBody;
import org.mivira.skulllib.server.rigidbody.collision.BlockInteractEvent;
import org.mivira.skulllib.server.rigidbody.collision.EntityInteractEvent;
import org.mivira.skulllib.server.rigidbody.collision.RigidCollisionEventListener;
import org.mivira.skulllib.server.rigidbody.math.pose.BodyMotionState;
import org.mivira.skulllib.server.rigidbody.math.pose.PoseBuffer;
import org.mivira.skulllib.server.rigidbody.math.transform.RigidTransform;
import org.mivira.skulllib.server.tag.EntityTag;
import org.mivira.skulllib.server.tag.ITagProvider;
import org.mivira.skulllib.server.tag.TagBuilder;
import org.mivira.skulllib.server.tag.TagType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the physics hooks createConstructionInfo, onBlockCollision and onEntityCollision, and
 * keeps the body it is given in rigidBody.
 */
public final class FallingTree extends Entity implements INetworkEntity, ITagProvider, MinecraftPhysicsEntity, RigidCollisionEventListener {
    private static final Logger log = LoggerFactory.getLogger(FallingTree.class);
    /**
     * Counted up on the server by m_8119_; the entity calls m_146870_ once this reaches MAX_AGE,
     * which defaults to 12000.
     */
    public static final EntityTag<Integer> AGE = new EntityTag<>(FallingTree.class, "Age", TagType.INTEGER);
    public static final EntityTag<Integer> MAX_AGE = new EntityTag<Integer>(FallingTree.class, "MaxAge", TagType.INTEGER).setDefaultValue(12000);

    static {
        // Client half of syncClient: the bytes written by root.writeNetwork are read back into a
        // BlockNode and handed to updateStructure, which rebuilds caches and shape on the
        // receiving side.
        INetworkEntity.register(FallingTree.class, "sync_tree", (tree, ctx) -> {
            if (ctx.isClient()) tree.updateStructure(BlockNode.readNetwork(ctx.buf()));
        });
    }

    /**
     * Top of the node hierarchy; the constructor starts it as a single childless node, and only
     * nodes reachable from here through getChildren count as part of the tree.
     */
    private BlockNode root;
    /**
     * Game time of the last screen shake sent; onBlockCollision compares against it to space
     * shakes more than 6 apart.
     */
    private long lastShakeTime;

    /**
     * Caches filled only by populateNodeCache and emptied by rebuildNodeCache; identity maps keep
     * two equal-looking nodes as separate keys, and nodeParents has no entry for root.
     */
    private final List<BlockNode> activeNodes = new ArrayList<>();
    private final List<BlockNode> leafNodes = new ArrayList<>();
    private final Map<BlockNode, Vector3f> nodeLocalPositions = new IdentityHashMap<>();
    private final Map<BlockNode, BlockNode> nodeParents = new IdentityHashMap<>();

    /**
     * Offset of the tree's mass center in the hierarchy frame; the box offsets in the shape are
     * taken relative to it, so getLocalNodePosition must subtract the same value to land in the
     * body's frame.
     */
    private final Vector3f centerOfMass = new Vector3f(0, 0, 0);
    /**
     * Scratch values shared by updateWorldPosAndVelocity, emitParticles and the collision
     * handlers; every new node overwrites them, so read each result before moving on.
     */
    private final RigidTransform cachedTransform = new RigidTransform();
    private final Vector3f cachedLocalNodePos = new Vector3f();
    private final Vector3f cachedWorldPos = new Vector3f();
    private final Vector3f cachedPointVelocity = new Vector3f();

    @Nullable private EntityRigidBody rigidBody = null;
    private final PoseBuffer renderTransform = new PoseBuffer();

    public FallingTree(@NotNull EntityType<?> type, @NotNull Level level) {
        super(type, level);
        this.root = new BlockNode(Blocks.f_49999_.m_49966_(), 0f, 0f, 0f, 0f, 0f, 0f, new BlockNode[0], null);
    }

    @Override public void addTags(@NotNull TagBuilder builder) { builder.add(AGE).add(MAX_AGE); }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Only the server ages the entity, so clients never remove it on their own count.
        if (!this.m_9236_().f_46443_) AGE.increment(this, (entity, newVal) -> { if (newVal >= MAX_AGE.get(this)) this.m_146870_(); });

        EntityRigidBody body = this.getRigidBody();
        // Nothing happens until a rigid body with an mcBody is attached, so a fresh or just-loaded
        // tree does no leaf work.
        if (body != null && body.mcBody() != null) {
            LevelRigidBodyStorage storage = PhysicsLevelManager.INSTANCE.get(this.m_9236_());
            MinecraftRigidBody mcBody = body.mcBody();

            // Holding the physics lock keeps the transform and velocities read below from the same
            // simulation state.
            synchronized (storage.physicsLock()) {
                mcBody.getWorldTransform(cachedTransform);

                if (!this.m_9236_().f_46443_) {
                    // Summed squared linear and angular speeds; e.g. a linear speed of 0.2 gives
                    // 0.04 and stays under 0.05, so a resting tree does no block checks.
                    if (mcBody.getLinearVelocity().m_82556_() + mcBody.getAngularVelocity().m_82556_() > 0.05F) {
                        boolean modified = false;
                        List<BlockNode> toRemove = new ArrayList<>();

                        for (BlockNode leafNode : leafNodes) {
                            updateWorldPosAndVelocity(leafNode, mcBody);

                            // A one-block cube centred on the leaf's current world position is the
                            // area tested against the level.
                            AABB area = new AABB(cachedWorldPos.x - 0.5f, cachedWorldPos.y - 0.5f, cachedWorldPos.z - 0.5f, cachedWorldPos.x + 0.5f, cachedWorldPos.y + 0.5f, cachedWorldPos.z + 0.5f);

                            // A block counts as a hit when m_60795_ is false, its collision shape
                            // is not empty, and that shape's bounding box, moved to the block
                            // position, overlaps the leaf cube.
                            boolean collide = BlockPos.m_121921_(area).anyMatch(checkPos -> {
                                BlockState state = this.m_9236_().m_8055_(checkPos);
                                if (state.m_60795_()) return false;
                                VoxelShape shape = state.m_60812_(this.m_9236_(), checkPos);
                                if (shape.m_83281_()) return false;
                                return shape.m_83215_().m_82338_(checkPos).m_82381_(area);
                            });

                            if (collide) {
                                // Leaves are only gathered here; rebuildNodeCache clears
                                // leafNodes, so removing while the loop walks that list would
                                // break the iteration.
                                toRemove.add(leafNode);
                                modified = true;

                                // Half the squared point speed sets the particle count, clamped to
                                // 3..12; a speed of 2 gives energy 2 and int(3.0) = 3 particles, a
                                // speed of 4 gives energy 8 and 12.
                                float energy = cachedPointVelocity.lengthSquared() * 0.5f;
                                int count = (int) Math.max(3, Math.min(12, energy * 1.5f));

                                Vector3f baseVel = mcBody.calcBaseVelocity(cachedPointVelocity, 0.02f, 0.12f);

                                this.emitParticles(new BlockParticleOption(SLIBParticles.LEAF.get(), leafNode.getState()), count, baseVel, 0.6f, 0.06f, 0.05f, 1f);

                                SoundType sound = leafNode.getState().getSoundType(this.m_9236_(), BlockPos.m_274561_(cachedWorldPos.x, cachedWorldPos.y, cachedWorldPos.z), this);
                                // Volume scales with energy up to full at 2.5; pitch varies
                                // randomly between 0.8 and 1.2 times the block's own pitch.
                                this.m_9236_().m_6263_(null, cachedWorldPos.x, cachedWorldPos.y, cachedWorldPos.z, sound.m_56775_(), SoundSource.BLOCKS, sound.m_56773_() * Math.min(1.0f, energy * 0.4f), sound.m_56774_() * (0.8f + this.f_19796_.m_188501_() * 0.4f));
                            }
                        }

                        // After removal the caches are rebuilt and the whole structure is resent,
                        // so clients lose the same leaves.
                        if (modified) {
                            this.removeNodes(toRemove);
                            this.rebuildNodeCache();
                            this.syncClient();
                        }
                    }
                } else {
                    // Client side: energy weights angular motion more heavily; a linear speed of
                    // 10 with no spin gives 50, a spawn chance of min(1, 0.75), and max(1, 5) = 5
                    // particles from random leaves.
                    float energy = (float) (mcBody.getLinearVelocity().m_82556_() * 0.5f + mcBody.getAngularVelocity().m_82556_() * 0.75f);

                    if (energy > 0.2f && this.f_19796_.m_188501_() < Math.min(1.0f, energy * 0.015f)) {
                        // The guard keeps the random index draw from getting a bound of zero when
                        // no leaves remain.
                        if (!leafNodes.isEmpty()) {
                            int count = (int) Math.max(1, energy * 0.1f);

                            for (int i = 0; i < count; ++i) {
                                BlockNode randLeaf = leafNodes.get(this.f_19796_.m_188503_(leafNodes.size()));
                                updateWorldPosAndVelocity(randLeaf, mcBody);
                                Vector3f baseVel = mcBody.calcBaseVelocity(cachedPointVelocity, 0.005f, 0.05f);
                                this.m_9236_().m_7106_(new BlockParticleOption(SLIBParticles.LEAF.get(), randLeaf.getState()), cachedWorldPos.x + getRandomOffset(0.6f), cachedWorldPos.y + getRandomOffset(0.6f), cachedWorldPos.z + getRandomOffset(0.6f), baseVel.x + getRandomOffset(0.03f), baseVel.y - this.f_19796_.m_188501_() * 0.02f, baseVel.z + getRandomOffset(0.03f));
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateWorldPosAndVelocity(@NotNull BlockNode node, @NotNull MinecraftRigidBody body) {
        // Fills cachedLocalNodePos, cachedWorldPos and cachedPointVelocity in that order, each
        // step reading the one before.
        this.getLocalNodePosition(node, cachedLocalNodePos);
        cachedTransform.toWorldSpace(cachedLocalNodePos, cachedWorldPos);
        body.getVelocityAtPoint(cachedWorldPos, cachedPointVelocity);
    }

    private void getLocalNodePosition(@NotNull BlockNode node, @NotNull Vector3f outLocalPos) {
        Vector3f rawPos = nodeLocalPositions.get(node);
        // Hierarchy positions are shifted by centerOfMass into the body frame; a node missing from
        // the map is treated as sitting at the hierarchy origin.
        if (rawPos != null) outLocalPos.set(rawPos.x - centerOfMass.x, rawPos.y - centerOfMass.y, rawPos.z - centerOfMass.z);
        else outLocalPos.set(-centerOfMass.x, -centerOfMass.y, -centerOfMass.z);
    }

    @NotNull
    private CompoundShape buildCompoundShape(@NotNull List<float[]> greedyBoxes, Vector3f com, Vector3f outInertia, float[] outMass) {
        CompoundShape compoundShape = new CompoundShape();
        float calculatedMass = 0f;

        if (!greedyBoxes.isEmpty()) {
            for (float[] boxData : greedyBoxes) {
                RigidTransform transform = RigidTransform.of(boxData[0] - com.x, boxData[1] - com.y, boxData[2] - com.z);
                BoxShape shape = new BoxShape(new Vector3f(boxData[3], boxData[4], boxData[5]));
                compoundShape.addChildShape(transform, shape);
                // Mass is box volume times 10, so a box with half extents 0.5, 0.5, 0.5 weighs 1 *
                // 10 = 10.
                calculatedMass += boxData[3] * 2f * (boxData[4] * 2f) * (boxData[5] * 2f) * 10f;
            }
        }

        // With no boxes a single unit cube of mass 10 at the body origin stands in, so the body
        // always gets a shape.
        if (greedyBoxes.isEmpty()) {
            RigidTransform transform = RigidTransform.of(0.0, 0.0, 0.0);
            compoundShape.addChildShape(transform, new BoxShape(new Vector3f(0.5f, 0.5f, 0.5f)));
            calculatedMass = 10f;
        }

        if (calculatedMass > 0f) compoundShape.calculateLocalInertia(calculatedMass, outInertia);

        compoundShape.recalculateLocalAabb();
        outMass[0] = calculatedMass;
        return compoundShape;
    }

    private void removeNodes(@NotNull List<BlockNode> toRemove) {
        // Each node is cut out of its parent's child array, taking its whole subtree with it; root
        // has no parent entry and so cannot be removed this way, and nodes already detached are
        // skipped.
        toRemove.stream().map(node -> Map.entry(node, nodeParents.get(node))).filter(entry -> entry.getValue() != null && entry.getValue().getChildren() != null).forEach(entry -> entry.getValue().setChildren(List.of(Arrays.stream(entry.getValue().getChildren()).filter(child -> child != entry.getKey()).toArray(BlockNode[]::new))));
    }

    private void rebuildNodeCache() {
        activeNodes.clear();
        leafNodes.clear();
        nodeLocalPositions.clear();
        nodeParents.clear();
        // Starts from an identity matrix so every cached position is in the root's frame.
        populateNodeCache(this.root, null, new Matrix4f());
    }

    private void populateNodeCache(BlockNode node, BlockNode parent, Matrix4f parentMatrix) {
        if (node == null) return;
        // The node's matrix combines its own transform with its parent's, so the translation here
        // is the node position in the root frame.
        Matrix4f worldMat = node.getWorldTransform(parentMatrix);
        var pos = worldMat.getTranslation(new org.joml.Vector3f());

        activeNodes.add(node);
        nodeLocalPositions.put(node, new Vector3f(pos.x, pos.y, pos.z));
        if (parent != null) nodeParents.put(node, parent);
        // Nodes tagged f_13035_ are listed as leaves; children are visited depth first after their
        // parent.
        if (node.getState().m_204336_(BlockTags.f_13035_)) leafNodes.add(node);
        if (node.getChildren() != null) for (BlockNode child : node.getChildren()) this.populateNodeCache(child, node, worldMat);
    }

    @Override
    @NotNull
    public RigidBodyConstructionInfo createConstructionInfo(@NotNull LevelRigidBodyStorage storage) {
        // The cache is rebuilt first because the greedy meshing and center of mass are computed
        // from it.
        this.rebuildNodeCache();

        List<float[]> greedyBoxes = TreeShapeUtil.calcGreedyMeshing(activeNodes, nodeLocalPositions);
        Vector3f com = TreeShapeUtil.calcCenterOfMass(greedyBoxes);
        // Stored so later node positions and refreshPhysicsShape's delta use the same center as
        // this shape.
        this.centerOfMass.set(com);
        Vector3f inertia = new Vector3f(0, 0, 0);
        float[] massContainer = new float[1];

        CompoundShape multiShape = buildCompoundShape(greedyBoxes, com, inertia, massContainer);
        // The body starts at the entity position, which is treated as the center of mass since the
        // shape is offset by com.
        RigidTransform startTransform = RigidTransform.of(this.m_20185_(), this.m_20186_(), this.m_20189_());
        BodyMotionState motionState = new BodyMotionState(startTransform);

        RigidBodyConstructionInfo info = new RigidBodyConstructionInfo(massContainer[0], motionState, multiShape, inertia);
        info.friction = 0.8f;
        info.restitution = 0.05f;
        info.linearDamping = 0.8f;
        info.angularDamping = 0.8f;
        return info;
    }

    @Override
    public void onBlockCollision(@NotNull BlockInteractEvent event) {
        // Only the server reacts, and only to impulses above 0.05 on an attached body.
        if (this.m_9236_().f_46443_ || !(event.appliedImpulse() > 0.05f) || this.getRigidBody() == null || this.getRigidBody().mcBody() == null) return;
        MinecraftRigidBody body = this.getRigidBody().mcBody();
        Vec3 pos = event.contactPoint();
        body.getWorldTransform(cachedTransform);

        Vector3f localContactPos = new Vector3f();
        // The contact is moved into the body frame, where getLocalNodePosition gives node
        // positions, so distances compare like with like.
        cachedTransform.toLocalSpace(new Vector3f((float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_), localContactPos);
        Vector3f normalVec = new Vector3f((float) event.normal().f_82479_, (float) event.normal().f_82480_, (float) event.normal().f_82481_);

        float maxEnergy = 0f;
        Vec3 bestContactPos = pos;
        boolean isLogHit = false;

        for (BlockNode node : activeNodes) {
            // Only nodes tagged f_13106_ make impact effects here.
            if (!node.getState().m_204336_(BlockTags.f_13106_)) continue;
            this.getLocalNodePosition(node, cachedLocalNodePos);
            float distSqr = Mth.m_14207_(cachedLocalNodePos.x - localContactPos.x) + Mth.m_14207_(cachedLocalNodePos.y - localContactPos.y) + Mth.m_14207_(cachedLocalNodePos.z - localContactPos.z);

            // A squared distance of 1.5 lets nodes within about 1.22 blocks of the contact
            // respond.
            if (!(distSqr <= 1.5f)) continue;
            cachedTransform.toWorldSpace(cachedLocalNodePos, cachedWorldPos);
            body.getVelocityAtPoint(cachedWorldPos, cachedPointVelocity);

            // Speed along the contact normal, ignoring sliding; below 0.15 the node makes no
            // effect.
            float impact = Math.abs(cachedPointVelocity.dot(normalVec));
            if (!(impact > 0.15f)) continue;

            isLogHit = true;
            // For example impact 2 and impulse 10 give 2 * 2 * 0.5 + 0.1 = 2.1; the strongest node
            // also sets where a shake centres.
            float energy = (impact * impact * 0.5f) + (event.appliedImpulse() * 0.01f);

            if (energy > maxEnergy) {
                maxEnergy = energy;
                bestContactPos = new Vec3(cachedWorldPos.x, cachedWorldPos.y, cachedWorldPos.z);
            }

            BlockState state = node.getState();
            Vector3f logVel = body.calcBaseVelocity(cachedPointVelocity, 0.04f, 0.25f);
            this.emitParticles(new BlockParticleOption(ParticleTypes.f_123794_, state), (int) Math.min(8.0f, Math.max(2.0f, energy * 1.2f)), logVel, 0.4f, 0.1f, 0.1f, 1f);

            Vector3f dustVel = body.calcBaseVelocity(cachedPointVelocity, 0.02f, 0.1f);
            this.emitParticles(new BlockParticleOption(SLIBParticles.BLOCK_DUST.get(), state), (int) Math.min(4.0f, Math.max(1.0f, energy * 0.4f)), dustVel, 0.4f, 0.04f, 0.02f, 0.3);

            float volume = Math.min(3.0f, energy * 1.2f);
            // Pitch drops as volume rises and as the tree grows: 100 nodes scale it by 1 - 0.2 =
            // 0.8, and from 200 nodes on the cut stays at 0.4.
            float pitch = (0.7f + this.f_19796_.m_188501_() * 0.4f - volume * 0.1f) * (1.0f - Math.min(0.4f, activeNodes.size() * 0.002f));

            SoundType sound = state.getSoundType(this.m_9236_(), BlockPos.m_274561_(cachedWorldPos.x, cachedWorldPos.y, cachedWorldPos.z), this);

            // The first sound needs energy above 0.4, the second only above 0.1 and plays quieter
            // and lower, so light knocks give just the second.
            if (energy > 0.4f) this.m_9236_().m_6263_(null, cachedWorldPos.x, cachedWorldPos.y, cachedWorldPos.z, sound.m_56775_(), SoundSource.BLOCKS, sound.m_56773_() * volume, sound.m_56774_() * pitch);
            if (energy > 0.1f) this.m_9236_().m_6263_(null, cachedWorldPos.x, cachedWorldPos.y, cachedWorldPos.z, sound.m_56778_(), SoundSource.BLOCKS, sound.m_56773_() * volume * 0.6f, sound.m_56774_() * pitch * 0.8f);
        }

        // maxEnergy stays 0 unless some node passed every check above, so only a real node impact
        // leads here.
        if (maxEnergy > 0.5f) {
            Vector3f localOrigin = new Vector3f(0f, 0f, 0f);
            Vector3f localUp = new Vector3f(0f, 1f, 0f);
            Vector3f worldOrigin = new Vector3f();
            Vector3f worldUp = new Vector3f();
            // Both points go through the full transform and are subtracted, leaving only the
            // rotated up axis; with a rotation-only transform its y is the cosine of the tilt, so
            // under 0.5 means tilted past 60 degrees.
            cachedTransform.toWorldSpace(localOrigin, worldOrigin);
            cachedTransform.toWorldSpace(localUp, worldUp);
            worldUp.sub(worldOrigin);

            if (Math.abs(worldUp.y) < 0.5f) {
                if (!this.leafNodes.isEmpty()) {
                    // All leaves are shed at once, and a copy is walked because rebuildNodeCache
                    // clears leafNodes.
                    List<BlockNode> toRemove = new ArrayList<>(this.leafNodes);
                    for (BlockNode leafNode : toRemove) {
                        this.updateWorldPosAndVelocity(leafNode, body);

                        float leafEnergy = cachedPointVelocity.lengthSquared() * 0.3f;
                        // Count is leafEnergy plus 1.5, clamped to 3..10; particles get an extra
                        // downward push of 0.18.
                        int count = (int) Math.max(3, Math.min(10, leafEnergy + 1.5f));

                        Vector3f baseVel = body.calcBaseVelocity(cachedPointVelocity, 0.01f, 0.04f);
                        baseVel.y -= 0.18f;

                        this.emitParticles(new BlockParticleOption(SLIBParticles.LEAF.get(), leafNode.getState()), count, baseVel, 1.0f, 0.03f, 0.02f, 0.3);

                        if (this.f_19796_.m_188501_() < 0.4f) {
                            SoundType sound = leafNode.getState().getSoundType(this.m_9236_(), BlockPos.m_274561_(cachedWorldPos.x, cachedWorldPos.y, cachedWorldPos.z), this);
                            this.m_9236_().m_6263_(null, cachedWorldPos.x, cachedWorldPos.y, cachedWorldPos.z, sound.m_56775_(), SoundSource.BLOCKS, sound.m_56773_() * Math.min(1.5f, leafEnergy * 0.3f), sound.m_56774_() * (0.6f + this.f_19796_.m_188501_() * 0.5f));
                        }
                    }

                    this.removeNodes(toRemove);
                    this.rebuildNodeCache();
                    this.syncClient();
                }

                long time = this.m_9236_().m_46467_();
                // Shakes are spaced by more than 6 of m_46467_'s units however often collisions
                // arrive.
                if (time - this.lastShakeTime > 6L) {
                    this.lastShakeTime = time;

                    float mass = 0f;
                    // Weight per node: 3 for nodes tagged f_13106_, 0.25 for f_13035_, none for
                    // the rest; 10 of the first and 20 of the second give 35.
                    for (BlockNode n : activeNodes) mass += n.getState().m_204336_(BlockTags.f_13106_) ? 3.0f : (n.getState().m_204336_(BlockTags.f_13035_) ? 0.25f : 0f);

                    // With maxEnergy 2, weight 35 and impulse 10 this is 1.6 + 17.5 = 19.1, giving
                    // intensity 0.4775, a duration of 19, priority 1, frequency about 0.83, fade
                    // in 3 and fade out 9.
                    float rawTotalEnergy = (maxEnergy * 0.8f) + (mass * 0.05f * event.appliedImpulse());
                    if (rawTotalEnergy > 1.5f) {
                        float intensity = Math.min(1.5f, (float) (rawTotalEnergy * 0.025));
                        int duration = (int) (10.0f + (intensity * 20.0f));
                        float maxDist = Math.min(15.0f, 20.0f + (intensity * 12.0f));

                        ShakeData shake = new ShakeData(ShakeType.RANDOM).setIntensity(intensity).setTicks(duration).setPriority(Math.round(intensity * 3.0f)).setFrequency(0.4f + (intensity * 0.9f)).setFadeIn((int) (duration * 0.2f)).setFadeOut((int) (duration * 0.5f)).setPositioning(ShakePositioning.ADVANCED);
                        shake.setOrigin(bestContactPos, maxDist);
                        ScreenShakePacket packet = new ScreenShakePacket(shake);
                        // Players within maxDist of the entity's box each get the same packet.
                        AABB area = this.m_20191_().m_82400_(maxDist);
                        this.m_9236_().m_45976_(Player.class, area).forEach(player -> SkullLIB.NETWORK.sendToClient(player, packet));
                    }
                }
            }
        }
    }

    public void breakNode(@NotNull BlockNode nodeToBreak) {
        // Structure edits are server-only; clients learn of them through syncClient.
        if (this.m_9236_().f_46443_) return;
        this.removeNodes(List.of(nodeToBreak));
        this.rebuildNodeCache();
        // Unlike the leaf stripping in m_8119_, this recomputes the collision shape and mass after
        // the node is gone.
        List<float[]> greedyBoxes = TreeShapeUtil.calcGreedyMeshing(this.activeNodes, this.nodeLocalPositions);
        this.refreshPhysicsShape(greedyBoxes);
        this.syncClient();
    }

    @Override
    public void onEntityCollision(@NotNull EntityInteractEvent event) {
        // Only living entities can be hurt.
        if (this.m_9236_().f_46443_ || !(event.targetEntity() instanceof LivingEntity target) || this.getRigidBody() == null || this.getRigidBody().mcBody() == null) return;
        this.getRigidBody().mcBody();
        Vec3 pos = event.contactPoint();
        cachedWorldPos.set((float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_);

        // Fills cachedPointVelocity with the body velocity at the contact and returns inverse
        // mass, so a zero return marks a body that cannot move and no damage follows.
        float invMass = this.getRigidBody().getVelocityAndInvMass(new Vec3(cachedWorldPos.x, cachedWorldPos.y, cachedWorldPos.z), cachedPointVelocity);
        Vector3f normalVec = new Vector3f((float) event.normal().f_82479_, (float) event.normal().f_82480_, (float) event.normal().f_82481_);
        // Positive when the contact point moves against the normal.
        float relativeSpeed = -cachedPointVelocity.dot(normalVec);

        if (relativeSpeed > 1.2f && event.appliedImpulse() > 0.5f && invMass > 0f) {
            // Damage is mass times squared speed times 0.018; mass 100 at speed 2 gives 100 * 4 *
            // 0.018 = 7.2, and anything not above 1 is dropped.
            float totalDamage = (1.0f / invMass) * relativeSpeed * relativeSpeed * 0.9f * 0.02f;
            if (totalDamage > 1.0f) target.m_6469_(this.m_9236_().m_269111_().m_269515_(), totalDamage);
        }
    }

    public void refreshPhysicsShape(List<float[]> greedyBoxes) {
        // Without an attached body there is nothing to reshape, so centerOfMass stays unchanged
        // too.
        if (this.getRigidBody() == null || this.getRigidBody().mcBody() == null) return;
        Vector3f newCom = TreeShapeUtil.calcCenterOfMass(greedyBoxes);
        Vector3f deltaCom = new Vector3f(newCom);
        // The change in center is needed before centerOfMass is overwritten, since the body is
        // shifted by exactly that change.
        deltaCom.sub(this.centerOfMass);
        this.centerOfMass.set(newCom);

        Vector3f inertia = new Vector3f(0, 0, 0);
        float[] massContainer = new float[1];
        CompoundShape multiShape = buildCompoundShape(greedyBoxes, newCom, inertia, massContainer);

        // The body is shifted before the new shape goes in, which keeps box offsets, which are
        // relative to newCom, and getLocalNodePosition in agreement.
        this.getRigidBody().mcBody().shiftCenterOfMass(deltaCom);
        this.getRigidBody().rebuildShape(multiShape, massContainer[0]);
        if (!this.m_9236_().f_46443_) this.syncClient();
    }

    public void updateStructure(@NotNull BlockNode newRoot) {
        // Runs on clients through the sync_tree handler, so clients keep the same caches as the
        // server.
        this.root = newRoot;
        this.rebuildNodeCache();
        List<float[]> greedyBoxes = TreeShapeUtil.calcGreedyMeshing(activeNodes, nodeLocalPositions);
        Vector3f initialCom = TreeShapeUtil.calcCenterOfMass(greedyBoxes);
        // The entity position moves by the new structure's center of mass before the shape is
        // refreshed.
        this.m_6034_(this.m_20185_() + initialCom.x, this.m_20186_() + initialCom.y, this.m_20189_() + initialCom.z);
        this.refreshPhysicsShape(greedyBoxes);
    }

    /**
     * Moves the random float down by 0.5 so offsets fall on both sides of zero, scaled by factor.
     */
    private float getRandomOffset(float factor) { return (this.f_19796_.m_188501_() - 0.5f) * factor; }

    /**
     * Spawns at cachedWorldPos, so callers must set it for the node first; a count of 0 is passed
     * each time, so the three velocity values act as the particle's motion scaled by speed.
     */
    private void emitParticles(@NotNull ParticleOptions type, int count, Vector3f baseVel, float posSpread, float velSpread, float yVelSpread, double speed) {
        if (this.m_9236_().f_46443_) return;
        for (int p = 0; p < count; ++p) {
            ((ServerLevel)this.m_9236_()).m_8767_(type, cachedWorldPos.x + getRandomOffset(posSpread), cachedWorldPos.y + getRandomOffset(posSpread), cachedWorldPos.z + getRandomOffset(posSpread), 0, baseVel.x + getRandomOffset(velSpread), baseVel.y + this.f_19796_.m_188501_() * yVelSpread, baseVel.z + getRandomOffset(velSpread), speed);
        }
    }

    /**
     * rigidBody and getRigidBody return the same field.
     */
    @Override public @Nullable EntityRigidBody rigidBody() { return this.rigidBody; }
    @Override public void setRigidBody(@Nullable EntityRigidBody body) { this.rigidBody = body; }
    @Override public @NotNull PoseBuffer renderTransform() { return this.renderTransform; }

    @Override
    public void m_6457_(@NotNull ServerPlayer player) {
        super.m_6457_(player);
        // Sends the whole structure after the parent call so the named player gets the current
        // tree.
        this.syncClient();
    }

    @Contract(pure = true)
    protected void m_8097_() { }

    /**
     * Saves the whole hierarchy under "structure"; loading it rebuilds as updateStructure does,
     * without its move, since the saved position already holds the center of mass.
     */
    protected void m_7380_(@NotNull CompoundTag tag) { tag.m_128365_("structure", this.root.saveFast()); }
    /**
     * Until a body exists refreshPhysicsShape returns early, and createConstructionInfo later
     * rebuilds the cache and center from the loaded root.
     */
    protected void m_7378_(@NotNull CompoundTag tag) { if (tag.m_128441_("structure")) { this.root = BlockNode.loadFast(tag.m_128469_("structure")); this.rebuildNodeCache(); this.refreshPhysicsShape(TreeShapeUtil.calcGreedyMeshing(activeNodes, nodeLocalPositions)); } }

    /**
     * Sends the full hierarchy every time, not a change list; clients rebuild everything from it.
     */
    public void syncClient() {
        if (this.m_9236_().f_46443_) return;
        this.sendEvent("sync_tree", buf -> root.writeNetwork(buf));
    }

    public BlockNode getRoot() {
        return this.root;
    }

    public long getLastShakeTime() {
        return this.lastShakeTime;
    }

    /**
     * These return the live internal lists and maps, which rebuildNodeCache clears and refills in
     * place.
     */
    public List<BlockNode> getActiveNodes() {
        return this.activeNodes;
    }

    public List<BlockNode> getLeafNodes() {
        return this.leafNodes;
    }

    public Map<BlockNode, Vector3f> getNodeLocalPositions() {
        return this.nodeLocalPositions;
    }

    public Map<BlockNode, BlockNode> getNodeParents() {
        return this.nodeParents;
    }

    public Vector3f getCenterOfMass() {
        return this.centerOfMass;
    }

    /**
     * Scratch values that the next node computation overwrites.
     */
    public RigidTransform getCachedTransform() {
        return this.cachedTransform;
    }

    public Vector3f getCachedLocalNodePos() {
        return this.cachedLocalNodePos;
    }

    public Vector3f getCachedWorldPos() {
        return this.cachedWorldPos;
    }

    public Vector3f getCachedPointVelocity() {
        return this.cachedPointVelocity;
    }

    public @Nullable EntityRigidBody getRigidBody() {
        return this.rigidBody;
    }

    public PoseBuffer getRenderTransform() {
        return this.renderTransform;
    }

    /**
     * Only swaps the reference; caches, shape and clients are left as they were, unlike
     * updateStructure.
     */
    public void setRoot(BlockNode root) {
        this.root = root;
    }

    public void setLastShakeTime(long lastShakeTime) {
        this.lastShakeTime = lastShakeTime;
    }
}
