package org.mivira.skulllib.server.anim.player;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.codec.StreamCodec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Representation of an animation layer for player animations.
 *
 * <p>
 * Layers are used to organize and prioritize animations within the player animation system.<br>
 * Each layer is identified by a unique {@link ResourceLocation} and an optional priority value,<br>
 * determining the order in which animations are applied.
 */
public final class PlayerAnimLayer implements StringRepresentable, Comparable<PlayerAnimLayer> {

    private static final Logger log = LoggerFactory.getLogger(PlayerAnimLayer.class);

    public static final boolean DEBUG = true;

    /* ==========================================================================
     * Registry
     * ========================================================================== */

    /** Stores all registered layers by their unique ID. */
    public static final Map<ResourceLocation, PlayerAnimLayer> REGISTRY  = new ConcurrentHashMap<>();
    /** Fast lookup map for retrieving layers by internal integer ID. */
    public static final Map<Integer, PlayerAnimLayer>          FAST_LOOKUP = new ConcurrentHashMap<>();
    /** Allocator for assigning unique internal IDs to layers. */
    public static final AtomicInteger                          ID_ALLOCATOR = new AtomicInteger(0);

    /**
     * Must stay below REGISTRY, FAST_LOOKUP and ID_ALLOCATOR. Static initializers run in order,
     * and the constructor writes to all three. Priority -1 sorts it below layers with the default
     * priority 0.
     */
    public static final PlayerAnimLayer NONE = getOrRegister(SkullLIB.RESOURCE.modLoc("none"), -1);

    /* ==========================================================================
     * Codecs
     * ========================================================================== */

    /**
     * Codec for serializing and deserializing a {@link PlayerAnimLayer} by its ID.<br>
     *
     * <p>
     * This codec stores only the unique {@link ResourceLocation} ID.<br>
     * Priority is not serialized.
     *
     * <h3>Properties:</h3>
     * <ul>
     *     <li><b>Minimal storage:</b> Only the layer ID is serialized.</li>
     *     <li><b>Cross-version safe:</b> Changing priority does not affect ID references.</li>
     *     <li><b>Error handling:</b> Returns an error result for unknown IDs or a null layer.</li>
     * </ul>
     *
     * <h3>Example usage:</h3>
     * <pre>{@code
     * Tag tag = PlayerAnimLayer.CODEC.encodeStart(NbtOps.INSTANCE, layer).get().left().get();
     * Optional<PlayerAnimLayer> restored = PlayerAnimLayer.CODEC.parse(NbtOps.INSTANCE, tag).result();
     * }</pre>
     */
    public static final Codec<PlayerAnimLayer> CODEC = ResourceLocation.f_135803_.flatXmap(
            id -> {
                if (REGISTRY.containsKey(id)) {
                    return DataResult.success(REGISTRY.get(id));
                }
                return DataResult.error(() -> "Unknown PlayerAnimLayer id: " + id);
            },
            layer -> {
                if (layer != null) {
                    return DataResult.success(layer.getId());
                }
                return DataResult.error(() -> "Cannot serialize null PlayerAnimLayer");
            }
    );

    /**
     * Packet-level codec for PlayerAnimLayer.
     *
     * <p>
     * Instead of sending the full ResourceLocation,<br>
     * we directly send the internal integer ID (cheap int32).
     *
     * <h3>Properties:</h3>
     * <ul>
     *   <li>Network-optimized (just an int).</li>
     *   <li>O(1) lookup using {@link #FAST_LOOKUP}.</li>
     *   <li>Thread-safe, since REGISTRY structures are concurrent.</li>
     * </ul>
     */
    public static final StreamCodec<FriendlyByteBuf, PlayerAnimLayer> STREAM_CODEC = StreamCodec.of(
            (buf, layer) -> buf.writeInt(layer.internalId),
            buf -> getIfPresent(buf.readInt())
                    .orElseThrow(() -> new IllegalStateException("Unknown PlayerAnimLayer internal id"))
    );

    /* ==========================================================================
     * Instance fields
     * ========================================================================== */
    public final ResourceLocation id;
    public final int priority;
    /**
     * Comes from construction order in this JVM and is not part of CODEC. STREAM_CODEC sends only
     * this int, so both sides must create the same layers in the same order, or decoding resolves
     * to a different layer or throws.
     */
    public final int internalId;


    /* ==========================================================================
     * Constructors
     * ========================================================================== */

    /**
     * Creates a new player animation layer.
     *
     * @param id       The unique ID of this layer (must not be null)
     * @param priority Optional priority used to order overlapping animations
     */
    public PlayerAnimLayer(@NotNull ResourceLocation id, int priority) {
        this.id = id;
        this.priority = priority;
        // getAndIncrement gives every instance a distinct id, even when layers are built on
        // several threads.
        this.internalId = ID_ALLOCATOR.getAndIncrement();

        // A second layer with an existing id replaces the REGISTRY entry. The earlier instance
        // stays in FAST_LOOKUP under its own internal id and is still equal to the new one by id,
        // even if priorities differ.
        REGISTRY.put(this.id, this);
        FAST_LOOKUP.put(this.internalId, this);

        // DEBUG is always true, so output depends only on whether the logger has debug enabled.
        if (PlayerAnimLayer.DEBUG) {
            log.debug("Registered PlayerAnimLayer: {} (priority: {}, internal id: {})", this.id, this.priority, this.internalId);
        }
    }

    /**
     * Creates a new player animation layer with default priority (0).
     *
     * @param id The unique layer identifier
     */
    public PlayerAnimLayer(@NotNull ResourceLocation id) {
        this(id, 0);
    }

    /* ==========================================================================
     * Registry / Lookup helpers
     * ========================================================================== */

    /**
     * Returns an existing layer or creates/registers a new one.
     *
     * @param id       The resource location to search or create
     * @param priority Priority to use if a new layer is created
     * @return The registered layer object
     */
    public static @NotNull PlayerAnimLayer getOrRegister(@NotNull ResourceLocation id, int priority) {
        // When the id already exists, the stored layer is returned unchanged and the priority
        // argument is ignored.
        return REGISTRY.containsKey(id)
                ? REGISTRY.get(id)
                : new PlayerAnimLayer(id, priority);
    }

    /* ==========================================================================
     * Serialization helpers
     * ========================================================================== */

    @Override
    public @NotNull String m_7912_() {
        // The serialized name is the full namespaced id string.
        return this.id.toString();
    }

    /* ==========================================================================
     * Comparison / Equality
     * ========================================================================== */

    /**
     * Orders layers by priority (ascending).
     *
     * @param other The comparison target
     * @return Negative, zero, or positive based on priority order
     */
    @Override
    public int compareTo(@NotNull PlayerAnimLayer other) {
        // Ordering uses priority alone while equals uses the id. Distinct layers with equal
        // priority therefore compare as 0, and a TreeSet or TreeMap keyed by layers would keep
        // only one of them.
        return Integer.compare(this.priority, other.priority);
    }

    /**
     * Compares identity by {@link ResourceLocation} ID only.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        PlayerAnimLayer other = (PlayerAnimLayer) obj;
        return this.id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the id only.
        return this.id.hashCode();
    }

    /* ==========================================================================
     * Public static lookup helpers
     * ========================================================================== */

    @NotNull
    public static Optional<PlayerAnimLayer> getIfPresent(@NotNull ResourceLocation id) {
        return Optional.ofNullable(REGISTRY.get(id));
    }

    @Contract(pure = true)
    public static @NotNull Optional<PlayerAnimLayer> getIfPresent(int internalId) {
        return Optional.ofNullable(FAST_LOOKUP.get(internalId));
    }

    @Contract(pure = true)
    public static @NotNull Collection<PlayerAnimLayer> values() {
        // This is a live view of the concurrent map. It reflects later registrations, and
        // iteration never throws ConcurrentModificationException.
        return REGISTRY.values();
    }

    @Contract(pure = true)
    public static @NotNull PlayerAnimLayer getOrThrow(@NotNull ResourceLocation id) {
        PlayerAnimLayer layer = REGISTRY.get(id);
        if (layer == null) {
            throw new IllegalStateException("Required PlayerAnimLayer '" + id + "' is not registered!");
        }
        return layer;
    }

    /* ==========================================================================
     * Serialization helpers
     * ========================================================================== */

    @Contract(mutates = "param1")
    public void write(@NotNull FriendlyByteBuf buffer) {
        // Writes the same int as writeFast. The difference is on reading: read throws on an
        // unknown id, while readFast returns empty.
        STREAM_CODEC.encode(buffer, this);
    }

    @Contract(mutates = "param1")
    public static @NotNull PlayerAnimLayer read(@NotNull FriendlyByteBuf buffer) {
        return STREAM_CODEC.decode(buffer);
    }

    @Contract(mutates = "param1")
    public void writeFast(@NotNull FriendlyByteBuf buffer) {
        buffer.writeInt(this.internalId);
    }

    @Contract(mutates = "param1")
    public static @NotNull Optional<PlayerAnimLayer> readFast(@NotNull FriendlyByteBuf buffer) {
        // The four bytes are consumed even when the id is unknown, so the buffer stays aligned for
        // the fields that follow.
        return getIfPresent(buffer.readInt());
    }

    /* ==========================================================================
     * Getters
     * ========================================================================== */

    public ResourceLocation getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public int getInternalId() {
        return internalId;
    }


}
