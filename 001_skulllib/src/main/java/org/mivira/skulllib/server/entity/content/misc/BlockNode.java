package org.mivira.skulllib.server.entity.content.misc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a hierarchical tree of blocks with transformations, children, and optional NBT data.
 * <p>
 * Supports world matrix caching and compact serialization for storage and network transmission.
 */
public class BlockNode {
    private static final Logger log = LoggerFactory.getLogger(BlockNode.class);

    /**
     * A new random id is made per instance and is never serialized, so nodes rebuilt by loadFast
     * or readNetwork get fresh ids.
     */
    public final UUID uuid = UUID.randomUUID();

    public BlockState state;
    public float x, y, z;
    public float rx, ry, rz;
    /**
     * Replaced with a new array on every change rather than edited in place, so an array or list
     * taken earlier keeps the old children.
     */
    public BlockNode[] children;
    public CompoundTag blockEntityData;

    /**
     * Cached world matrix, valid only while isDirty is false.
     */
    public final Matrix4f worldTransform = new Matrix4f();
    public boolean isDirty = true;

    public BlockNode(@NotNull BlockState state, float x, float y, float z,
                     float rx, float ry, float rz,
                     @NotNull BlockNode[] children,
                     CompoundTag nbt) {
        this.state = state;
        this.x = x;
        this.y = y;
        this.z = z;
        this.rx = rx;
        this.ry = ry;
        this.rz = rz;
        this.children = children;
        this.blockEntityData = nbt;
    }

    /**
     * Adds a child node to this block and marks the hierarchy dirty.
     *
     * @param node The child node to add. Must not be null.
     */
    public void addChild(@NotNull BlockNode node) {
        // Copies into an array one longer and puts the new node last, so children keep insertion
        // order.
        BlockNode[] newChildren = Arrays.copyOf(this.children, this.children.length + 1);
        newChildren[this.children.length] = node;

        this.children = newChildren;

        markDirty();
    }

    /**
     * Removes a child node from this block and marks the hierarchy dirty.
     *
     * @param node The child node to remove.
     */
    public void removeChild(@NotNull BlockNode node) {
        // Nodes have no equals override, so removal matches by reference and drops only the first
        // occurrence. Nothing is marked dirty when the node is absent.
        List<BlockNode> list = new ArrayList<>(Arrays.asList(this.children));
        if (list.remove(node)) {
            this.children = list.toArray(new BlockNode[0]);
            markDirty();
        }
    }

    /**
     * Replaces all children with a new list and marks the hierarchy dirty.
     *
     * @param newChildren List of new child nodes.
     */
    public void setChildren(@NotNull List<BlockNode> newChildren) {
        this.children = newChildren.toArray(new BlockNode[0]);
        markDirty();
    }

    /**
     * Returns a fixed-size list view backed by this node's children array.
     *
     * @return List of child nodes.
     */
    public List<BlockNode> getChildrenList() {
        // The list is backed by the current array: set works but add and remove throw, and later
        // child changes replace the array and are not seen here.
        return Arrays.asList(children);
    }

    /**
     * Gets the optional NBT data associated with this block node.
     *
     * @return An {@link java.util.Optional} containing the NBT tag, or empty if none exists.
     */
    public @NotNull Optional<CompoundTag> getOptionalNbt() {
        return Optional.ofNullable(this.blockEntityData);
    }

    /**
     * Sets the NBT data for this block node and marks the node dirty.
     *
     * @param tag The NBT tag to set.
     */
    public void setNbt(@NotNull CompoundTag tag) {
        this.blockEntityData = tag;
        markDirty();
    }

    /**
     * Marks this node as dirty, forcing a world matrix update on next {@link #getWorldTransform}.
     */
    public void markDirty() {
        // Descendants are flagged too, since their world matrices build on this node's matrix.
        this.isDirty = true;
        if (this.children != null) {
            for (BlockNode child : this.children) {
                child.markDirty();
            }
        }
    }

    /**
     * Updates the cached world transformation matrix based on the parent transform.
     * If the node is clean, returns the existing matrix without recalculation.
     *
     * @param parentMatrix The parent node's world transformation matrix.
     * @return The updated (or cached) world matrix.
     */
    public Matrix4f getWorldTransform(Matrix4f parentMatrix) {
        // While the node is clean, the cached matrix is returned even if parentMatrix has changed
        // since it was computed. Setters such as setX do not mark the node dirty, so callers must
        // call markDirty themselves.
        if (this.isDirty) {
            this.worldTransform.set(parentMatrix);

            // Translation comes before rotation, so the node rotates about its own position rather
            // than its parent's origin. JOML takes the rx, ry and rz angles in radians.
            this.worldTransform.translate(x, y, z);
            this.worldTransform.rotateXYZ(rx, ry, rz);

            this.isDirty = false;
        }

        // Returns the cached instance itself, so a caller that changes it alters the cache.
        return this.worldTransform;
    }

    /**
     * Flattens the node hierarchy into a list (Pre-order traversal), including this node.
     *
     * @return A list of all nodes starting from this node.
     */
    public List<BlockNode> flatten() {
        List<BlockNode> flatList = new ArrayList<>();
        // Pre-order puts the root at index 0, which loadFast and readNetwork rely on to return the
        // root. Recursion depth equals tree depth.
        collectNodes(this, flatList);
        return flatList;
    }

    /**
     * Recursive helper for pre-order traversal.
     */
    private void collectNodes(BlockNode node, @NotNull List<BlockNode> list) {
        list.add(node);
        if (node.children != null) {
            for (BlockNode child : node.children) {
                collectNodes(child, list);
            }
        }
    }

    /**
     * Serializes this node hierarchy into a compact CompoundTag.
     * <p>
     * Uses a flattened integer array for topology and a contiguous byte array for the transform floats.
     * </p>
     */
    public CompoundTag saveFast() {
        CompoundTag tag = new CompoundTag();
        List<BlockNode> flat = this.flatten();
        int size = flat.size();

        int[] parents = new int[size];
        int[] states = new int[size];

        // Six floats of 4 bytes each, so 24 bytes per node; three nodes take 72 bytes.
        byte[] floatsBytes = new byte[size * 24];
        // ByteBuffer defaults to big-endian, and loadFast reads with the same default, so both
        // sides agree.
        ByteBuffer buffer = ByteBuffer.wrap(floatsBytes);
        ListTag blockEntities = new ListTag();

        Map<BlockNode, Integer> indexMap = new IdentityHashMap<>();
        for (int i = 0; i < size; i++) {
            BlockNode current = flat.get(i);
            indexMap.put(current, i);

            states[i] = Block.m_49956_(current.state);

            buffer.putFloat(current.x);
            buffer.putFloat(current.y);
            buffer.putFloat(current.z);
            buffer.putFloat(current.rx);
            buffer.putFloat(current.ry);
            buffer.putFloat(current.rz);

            // Only nodes that carry data are stored, each tagged with its flat index so loadFast
            // can reattach it.
            if (current.blockEntityData != null) {
                CompoundTag nbtWrapper = new CompoundTag();
                nbtWrapper.m_128405_("Index", i);
                nbtWrapper.m_128365_("Data", current.blockEntityData);
                blockEntities.add(nbtWrapper);
            }
        }

        for (int i = 0; i < size; i++) {
            BlockNode current = flat.get(i);
            // -1 marks the root, or any node no flattened node lists as a child.
            parents[i] = -1;

            // Scans every node's children for each node, so the work grows with the square of the
            // node count.
            for (Map.Entry<BlockNode, Integer> entry : indexMap.entrySet()) {
                if (entry.getKey().children != null) {
                    for (BlockNode child : entry.getKey().children) {
                        if (child == current) {
                            parents[i] = entry.getValue();
                            break;
                        }
                    }
                }
            }
        }

        tag.m_128385_("Parents", parents);
        tag.m_128385_("States", states);
        tag.m_128382_("Floats", floatsBytes);
        tag.m_128365_("NBTs", blockEntities);

        return tag;
    }

    /**
     * Deserializes a compact NBT tag back into a fully reconstructed node hierarchy.
     *
     * @param tag The NBT tag containing the node data.
     * @return The root {@link BlockNode} of the reconstructed hierarchy.
     */
    public static @NotNull BlockNode loadFast(@NotNull CompoundTag tag) {
        // Missing any of the three arrays yields a lone default-state node at the origin instead
        // of throwing.
        if (!tag.m_128441_("Parents") || !tag.m_128441_("States") || !tag.m_128441_("Floats")) {
            return new BlockNode(Blocks.f_50016_.m_49966_(), 0, 0, 0, 0, 0, 0, new BlockNode[0], null);
        }

        int[] parents = tag.m_128465_("Parents");
        int[] states = tag.m_128465_("States");
        byte[] floatsBytes = tag.m_128463_("Floats");
        // Floats must hold 24 bytes for each entry in Parents, and States must be at least as long
        // as Parents. Otherwise getFloat throws BufferUnderflowException or the array index
        // throws.
        ByteBuffer buffer = ByteBuffer.wrap(floatsBytes);

        BlockNode[] nodes = new BlockNode[parents.length];
        List<List<BlockNode>> childrenLists = new ArrayList<>();
        for (int i = 0; i < parents.length; i++) childrenLists.add(new ArrayList<>());

        // 10 = compound tag type
        ListTag nbts = tag.m_128437_("NBTs", 10);
        Map<Integer, CompoundTag> nbtMap = new HashMap<>();
        for (int i = 0; i < nbts.size(); i++) {
            CompoundTag nbtWrapper = nbts.m_128728_(i);
            nbtMap.put(nbtWrapper.m_128451_("Index"), nbtWrapper.m_128469_("Data"));
        }

        for (int i = 0; i < parents.length; i++) {
            BlockState state = Block.m_49803_(states[i]);
            float x = buffer.getFloat();
            float y = buffer.getFloat();
            float z = buffer.getFloat();
            float rx = buffer.getFloat();
            float ry = buffer.getFloat();
            float rz = buffer.getFloat();

            nodes[i] = new BlockNode(state, x, y, z, rx, ry, rz, new BlockNode[0], nbtMap.get(i));
        }

        for (int i = 0; i < parents.length; i++) {
            int parentIndex = parents[i];
            // Out-of-range indices, including the root's -1, leave the node unattached; only the
            // root at index 0 is returned, so other unattached nodes are dropped.
            if (parentIndex >= 0 && parentIndex < parents.length) {
                childrenLists.get(parentIndex).add(nodes[i]);
            }
        }

        // setChildren marks each node dirty, so the rebuilt tree recomputes its matrices on first
        // use.
        for (int i = 0; i < parents.length; i++) {
            nodes[i].setChildren(childrenLists.get(i));
        }

        return nodes.length > 0 ? nodes[0] : new BlockNode(Blocks.f_50016_.m_49966_(), 0, 0, 0, 0, 0, 0, new BlockNode[0], null);
    }

    /**
     * Writes the node hierarchy to a network buffer.
     *
     * @param buf The extended friendly byte buffer to write to.
     */
    public void writeNetwork(@NotNull ExtendedFriendlyByteBuf buf) {
        // Per node the layout is the state id, six floats, the parent index, a presence flag and
        // the optional tag. readNetwork reads the fields in exactly this order.
        List<BlockNode> flat = this.flatten();
        buf.m_130130_(flat.size());

        Map<BlockNode, Integer> indexMap = new IdentityHashMap<>();
        for (int i = 0; i < flat.size(); i++) indexMap.put(flat.get(i), i);

        for (int i = 0; i < flat.size(); i++) {
            BlockNode current = flat.get(i);

            buf.m_130130_(Block.m_49956_(current.state));
            buf.writeFloat(current.x);
            buf.writeFloat(current.y);
            buf.writeFloat(current.z);
            buf.writeFloat(current.rx);
            buf.writeFloat(current.ry);
            buf.writeFloat(current.rz);

            int parentIndex = -1;
            for (Map.Entry<BlockNode, Integer> entry : indexMap.entrySet()) {
                if (entry.getKey().children != null) {
                    for (BlockNode child : entry.getKey().children) {
                        if (child == current) {
                            parentIndex = entry.getValue();
                            break;
                        }
                    }
                }
            }
            // -1 is written for the root, and readNetwork leaves that node unattached.
            buf.m_130130_(parentIndex);

            if (current.blockEntityData != null) {
                buf.writeBoolean(true);
                buf.m_130079_(current.blockEntityData);
            } else {
                buf.writeBoolean(false);
            }
        }
    }

    /**
     * Reads the node hierarchy from a network buffer and reconstructs it.
     *
     * @param buf The byte buffer to read from.
     * @return The root {@link BlockNode} of the parsed hierarchy.
     */
    public static BlockNode readNetwork(@NotNull ExtendedFriendlyByteBuf buf) {
        int size = buf.m_130242_();
        // Each node takes at least 27 bytes: state and parent VarInts (1 byte minimum each),
        // six floats and the NBT presence flag.
        if (size > buf.readableBytes() / 27) {
            throw new IndexOutOfBoundsException("Node count " + size + " exceeds readable bytes " + buf.readableBytes());
        }
        // Zero or negative counts fall through to a single default node.
        if (size > 0) {
            BlockNode[] nodes = new BlockNode[size];
            List<List<BlockNode>> childrenLists = new ArrayList<>();
            for (int i = 0; i < size; i++) childrenLists.add(new ArrayList<>());

            int[] parents = new int[size];

            for (int i = 0; i < size; i++) {
                BlockState state = Block.m_49803_(buf.m_130242_());
                float x = buf.readFloat();
                float y = buf.readFloat();
                float z = buf.readFloat();
                float rx = buf.readFloat();
                float ry = buf.readFloat();
                float rz = buf.readFloat();
                parents[i] = buf.m_130242_();

                CompoundTag nbt = null;
                if (buf.readBoolean()) {
                    nbt = buf.m_130260_();
                }

                nodes[i] = new BlockNode(state, x, y, z, rx, ry, rz, new BlockNode[0], nbt);
            }

            for (int i = 0; i < size; i++) {
                int parentIndex = parents[i];
                if (parentIndex >= 0 && parentIndex < size) {
                    childrenLists.get(parentIndex).add(nodes[i]);
                }
            }

            for (int i = 0; i < size; i++) {
                nodes[i].setChildren(childrenLists.get(i));
            }

            // Pre-order writing puts the root first.
            return nodes[0];
        }

        return new BlockNode(Blocks.f_50016_.m_49966_(), 0, 0, 0, 0, 0, 0, new BlockNode[0], null);
    }

    public void setState(BlockState state) {
        this.state = state;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public void setRx(float rx) {
        this.rx = rx;
    }

    public void setRy(float ry) {
        this.ry = ry;
    }

    public void setRz(float rz) {
        this.rz = rz;
    }

    public void setBlockEntityData(CompoundTag blockEntityData) {
        this.blockEntityData = blockEntityData;
    }

    public void setDirty(boolean isDirty) {
        this.isDirty = isDirty;
    }

    // ================= GETTERS =================
    public UUID getUuid() {
        return uuid;
    }

    public BlockState getState() {
        return state;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getRx() {
        return rx;
    }

    public float getRy() {
        return ry;
    }

    public float getRz() {
        return rz;
    }

    public BlockNode[] getChildren() {
        return children;
    }

    public CompoundTag getBlockEntityData() {
        return blockEntityData;
    }

    public Matrix4f getWorldTransform() {
        return worldTransform;
    }

    public boolean isDirty() {
        return isDirty;
    }
}
