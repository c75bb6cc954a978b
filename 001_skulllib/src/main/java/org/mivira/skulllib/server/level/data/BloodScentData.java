package org.mivira.skulllib.server.level.data;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages spatial blood scent tracking using chunk-based partitioning.
 * <p>
 * This class handles NBT serialization, ensuring that scent data and
 * chunk-level mapping persist across server restarts.
 */
public final class BloodScentData extends SavedData {
    private static final Logger log = LoggerFactory.getLogger(BloodScentData.class);

    public static final String DATA_ID = "skulllib_blood_scents_world_data";

    /** Partitioned map: ChunkPos Long -> (Relative Packed Coordinate -> ScentEntry) */
    public final Long2ObjectMap<Long2ObjectMap<ScentEntry>> spatialMap = new Long2ObjectOpenHashMap<>();

    public static final boolean DEBUG = false;

    /** Retrieves the BloodScentData from the server level safely. */
    public static @NotNull Optional<BloodScentData> get(final @NotNull Level level) {
        // Client levels and non-ServerLevel instances get an empty result.
        if (!level.f_46443_ && level instanceof ServerLevel) {
            // Data always comes from the level keyed by Level.f_46428_, so every server level
            // shares one instance.
            final ServerLevel serverLevel = level.m_7654_().m_129880_(Level.f_46428_);
            if (serverLevel != null) {
                final BloodScentData data = serverLevel.m_8895_().m_164861_(BloodScentData::load, BloodScentData::new, BloodScentData.DATA_ID);
                // m_77762_ is called on every successful lookup, not only after changes.
                data.m_77762_();
                return Optional.of(data);
            }
        }
        return Optional.empty();
    }

    public void addScent(final @NotNull BlockPos pos, final long expiryTick, final @NotNull CompoundTag data) {
        final long chunkPos = ChunkPos.m_151388_(pos);
        // Each chunk gets its own inner map, created on first scent; cleanup removes it again once
        // empty.
        final Long2ObjectMap<ScentEntry> chunkMap = spatialMap.computeIfAbsent(chunkPos, k -> new Long2ObjectOpenHashMap<>());
        // Packs x and z within the chunk (4 bits each) with the low 8 bits of y; the remaining y
        // bits sit from bit 16 up. For (35, 70, -3): 3 << 12 | 70 << 4 | 13 = 13421.
        final int packed = (pos.m_123341_() & 15) << 12 | (pos.m_123342_() & 255) << 4 | (pos.m_123343_() & 15) | (pos.m_123342_() >> 8) << 16;
        // A later scent at the same packed position replaces the earlier one.
        chunkMap.put(packed, new ScentEntry(expiryTick, data.m_6426_()));
    }

    public @Nullable ScentEntry getScentData(final @NotNull BlockPos pos) {
        final long chunkPos = ChunkPos.m_151388_(pos);
        Long2ObjectMap<ScentEntry> chunkMap = spatialMap.get(chunkPos);
        // No scent was ever stored in this chunk, or all of them expired.
        if (chunkMap == null) return null;
        int packed = (pos.m_123341_() & 15) << 12 | (pos.m_123342_() & 255) << 4 | (pos.m_123343_() & 15) | (pos.m_123342_() >> 8) << 16;
        return chunkMap.get(packed);
    }

    public @Nullable BlockPos getNearestScent(final @NotNull BlockPos mPos, int radius) {
        // Searches one extra chunk ring beyond the radius; radius 20 gives chunkRadius 2, a 5x5
        // chunk square.
        final int chunkRadius = (radius >> 4) + 1;
        final ChunkPos origin = new ChunkPos(mPos);
        BlockPos bestPos = null;
        double minFoundDist = Double.MAX_VALUE;

        for (int x = -chunkRadius; x <= chunkRadius; x++) {
            for (int z = -chunkRadius; z <= chunkRadius; z++) {
                Long2ObjectMap<ScentEntry> map = spatialMap.get(ChunkPos.m_45589_(origin.f_45578_ + x, origin.f_45579_ + z));
                if (map != null) {
                    for (long packed : map.keySet()) {
                        // Addition binds before the shift, so the chunk coordinate is shifted,
                        // then the low 4 bits are restored. Chunk -1 with 13 gives -16 | 13 = -3.
                        int px = (origin.f_45578_ + x << 4) | (int)(packed >> 12 & 15L);
                        // The low 8 bits of y are joined with the signed high bits from bit 16 up.
                        int py = (int)(packed >> 4 & 255L) | (int)(packed >> 16) << 8;
                        int pz = (origin.f_45579_ + z << 4) | (int)(packed & 15L);
                        double d = mPos.m_203202_(px, py, pz);
                        // d is compared against radius squared; on equal distance the first
                        // candidate found is kept.
                        if (d < minFoundDist && d <= ((double) radius * radius)) {
                            minFoundDist = d;
                            bestPos = new BlockPos(px, py, pz);
                        }
                    }
                }
            }
        }
        return bestPos;
    }

    public @NotNull Set<BlockPos> getAllScentsInRadius(BlockPos mPos, int radius) {
        Set<BlockPos> points = new HashSet<>();
        // Same chunk square as getNearestScent.
        final int chunkRadius = (radius >> 4) + 1;
        final ChunkPos origin = new ChunkPos(mPos);

        for (int x = -chunkRadius; x <= chunkRadius; x++) {
            for (int z = -chunkRadius; z <= chunkRadius; z++) {
                Long2ObjectMap<ScentEntry> map = spatialMap.get(ChunkPos.m_45589_(origin.f_45578_ + x, origin.f_45579_ + z));
                if (map != null) {
                    for (long packed : map.keySet()) {
                        int px = (origin.f_45578_ + x << 4) | (int)(packed >> 12 & 15L);
                        int py = (int)(packed >> 4 & 255L) | (int)(packed >> 16) << 8;
                        int pz = (origin.f_45579_ + z << 4) | (int)(packed & 15L);
                        if (mPos.m_203202_(px, py, pz) > ((double) radius * radius)) continue;
                        points.add(new BlockPos(px, py, pz));
                    }
                }
            }
        }
        return points;
    }

    public @NotNull List<BlockPos> getScentTrail(final @NotNull BlockPos startPos, int radius, int maxPoints) {
        // Latest expiry first, so the freshest scents lead the trail; a negative maxPoints makes
        // limit throw.
        return getAllScentsInRadius(startPos, radius).stream()
                .sorted(Comparator.comparingLong(this::getScentExpiry).reversed())
                .limit(maxPoints)
                .collect(Collectors.toList());
    }

    public long getScentExpiry(final @NotNull BlockPos pos) {
        final ScentEntry entry = getScentData(pos);
        // Missing positions report -1, which sorts after any stored non-negative expiry.
        return entry != null ? entry.expiryTick() : -1L;
    }

    public boolean hasScentAt(final @NotNull BlockPos pos) {
        return getScentData(pos) != null;
    }

    public void cleanup(long currentTime) {
        int removedCount = 0;
        ObjectIterator<Long2ObjectMap.Entry<Long2ObjectMap<ScentEntry>>> iterator = spatialMap.long2ObjectEntrySet().iterator();

        while (iterator.hasNext()) {
            Long2ObjectMap.Entry<Long2ObjectMap<ScentEntry>> entry = iterator.next();
            Long2ObjectMap<ScentEntry> chunkMap = entry.getValue();
            int sizeBefore = chunkMap.size();

            // Drop every entry whose expiry tick has passed
            chunkMap.long2ObjectEntrySet().removeIf(e -> currentTime > e.getValue().expiryTick());

            // Counts the entries dropped in this chunk.
            removedCount += sizeBefore - chunkMap.size();
            // Empty chunk maps are removed, so spatialMap never keeps empty inner maps after
            // cleanup.
            if (chunkMap.isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Loads the data from NBT, constructing and populating the map
     * before returning the instance.
     */
    public static @NotNull BloodScentData load(final @NotNull CompoundTag nbt) {
        BloodScentData data = new BloodScentData(); // Create the instance
        CompoundTag chunks = nbt.m_128469_("Chunks");

        for (String key : chunks.m_128431_()) {
            // Keys are chunk longs written by String.valueOf in m_7176_; a non-numeric key throws
            // NumberFormatException.
            long chunkPos = Long.parseLong(key);
            // Type 10 reads the list as compound tags.
            ListTag scentList = chunks.m_128437_(key, 10);

            Long2ObjectMap<ScentEntry> map = data.spatialMap.computeIfAbsent(chunkPos, k -> new Long2ObjectOpenHashMap<>());
            for (int i = 0; i < scentList.size(); i++) {
                CompoundTag sTag = scentList.m_128728_(i);
                // "p" is the packed in-chunk position, "e" the expiry tick, "d" the scent data,
                // matching m_7176_.
                map.put(sTag.m_128454_("p"), new ScentEntry(sTag.m_128454_("e"), sTag.m_128469_("d")));
            }
        }
        return data;
    }

    /**
     * Saves the current spatial map to NBT.
     * <p>
     * The map is flattened into a series of compound tags to fit
     * Minecraft's CompoundTag and ListTag requirements. Each ChunkPos
     * contains a list of its associated blood scent entries.
     *
     * @param nbt the tag to write data into
     * @return the populated tag for storage
     */
    @Contract("_ -> param1")
    public @NotNull CompoundTag m_7176_(final @NotNull CompoundTag nbt) {
        CompoundTag chunks = new CompoundTag();

        spatialMap.forEach((chunkKey, map) -> {
            ListTag scentList = new ListTag();
            for (Long2ObjectMap.Entry<ScentEntry> entry : map.long2ObjectEntrySet()) {
                CompoundTag sTag = new CompoundTag();
                sTag.m_128356_("p", entry.getLongKey()); // Packed relative position
                sTag.m_128356_("e", entry.getValue().expiryTick());
                sTag.m_128365_("d", entry.getValue().data());
                scentList.add(sTag);
            }
            // Chunk keys are stored as decimal strings because compound keys must be strings.
            chunks.m_128365_(String.valueOf(chunkKey), scentList);
        });
        nbt.m_128365_("Chunks", chunks);
        return nbt;
    }

    /**
     * An entry stays through its expiry tick and is removed once the current time is greater.
     */
    public record ScentEntry(long expiryTick, @NotNull CompoundTag data) {
        public @NotNull CompoundTag data() {
            return data;
        }
    }

    /**
     * Triggers the tick event for the data to clear itself of
     * expired points.
     */
    @Mod.EventBusSubscriber(modid = "skulllib")
    private static final class Events {
        final BloodScentData owner;

        /**
         * Updates the internal data to remove all expired {@code ScentEntry} points.
         *
         * @param event the event triggered at the end of each tick
         */
        @SubscribeEvent
        public static void onLevelTick(final TickEvent.@NotNull LevelTickEvent event) {
            // Runs only at the end phase and only on the server.
            if (event.phase != TickEvent.Phase.END || event.level.f_46443_) return;

            // get returns the shared instance, so cleanup runs once for each ticking server level,
            // using that level's m_46467_.
            BloodScentData.get(event.level).ifPresent(data -> data.cleanup(event.level.m_46467_()));
        }

        private Events(BloodScentData owner) {
            this.owner = owner;
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
