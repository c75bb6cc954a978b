// Stand-in for Minecraft's net.minecraft.world.level.Level, written for SkullLIB from the mod's calls.
// One dimension: block states kept in a map (air where nothing was set), block entities by position,
// a list of entities, the game time, whether it rains (set plainly), its key, the side flag, a random source,
// game rules, registry access and a profiler that records nothing. Sounds, particles and level events go nowhere.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level implements LevelAccessor {
    /** The overworld's dimension key. */
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    private static final int MIN_BUILD_HEIGHT = -64;
    private static final int HEIGHT = 384;

    /** True on the client's copy of a level. */
    public final boolean f_46443_;
    /** The level's random source. */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final LevelData levelData = new LevelData(false, gameRules);
    private final Holder<Biome> biome = new Holder.Reference<>(ResourceKey.m_135785_(
            ResourceKey.m_135788_(new ResourceLocation("worldgen/biome")), new ResourceLocation("plains")), new Biome());
    private DamageSources damageSources;
    private long gameTime;
    private long dayTime;
    /** Whether it rains: set plainly (by a test or a caller); there is no weather cycle here. */
    public boolean raining;
    private final ProfilerFiller profiler = new ProfilerFiller() {
    };

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.f_46443_ = isClientSide;
    }

    /** The key of this level's dimension. */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** The profiler; sections pushed and popped on it are not recorded. */
    public ProfilerFiller m_46473_() {
        return profiler;
    }

    /** The registries this level sees (damage types and the other data-driven ones). */
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    /** The server this level runs on, null on the client. */
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    /** The level's game rules. */
    public GameRules m_46469_() {
        return gameRules;
    }

    /** The world's settings. */
    public LevelData m_6106_() {
        return levelData;
    }

    /** The number of ticks the level has run. */
    public long m_46467_() {
        return gameTime;
    }

    /** The time of day in ticks (it runs on with the game time; 24000 ticks a day). */
    public long m_46468_() {
        return dayTime;
    }

    /** The biome at a position; the whole level is one biome here. */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return biome;
    }

    /** Makes the damage sources of this level's damage types. */
    public DamageSources m_269111_() {
        if (damageSources == null) {
            damageSources = new DamageSources(registryAccess);
        }
        return damageSources;
    }

    /** How hard the game is at a position. */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }

    // ---- blocks ----

    @Override
    public int m_141928_() {
        return HEIGHT;
    }

    @Override
    public int m_141937_() {
        return MIN_BUILD_HEIGHT;
    }

    /** Whether a position's chunk is loaded; every chunk is. */
    public boolean m_46749_(BlockPos pos) {
        return true;
    }

    /** The block state at a position, air where none was set. */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(key(pos));
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** The fluid at a position: the fluid its block state holds. */
    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /** The block entity at a position, or null. */
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(key(pos));
    }

    /**
     * Sets the block state at a position; the flags are ignored. A block entity at the position is
     * dropped when the block changes, and an entity block gets a new one. Always succeeds.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = key(pos);
        BlockState old = m_8055_(key);
        countSectionBlock(key, old, state);
        if (state == null || state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        Block block = state == null ? Blocks.f_50016_ : state.m_60734_();
        if (old.m_60734_() != block) {
            blockEntities.remove(key);
        }
        if (block instanceof EntityBlock entityBlock && !blockEntities.containsKey(key)) {
            BlockEntity blockEntity = entityBlock.m_142194_(key, state);
            if (blockEntity != null) {
                blockEntity.setLevel(this);
                blockEntities.put(key, blockEntity);
            }
        }
        return true;
    }

    /** Sets the block state at a position with the usual update flags. */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** Replaces the block with air (or the fluid it held; none is kept here). */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Breaks the block; nothing drops here. False when it was air already. */
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        return m_46953_(pos, dropBlock, null);
    }

    /** Breaks the block for an entity; nothing drops here. False when it was air already. */
    public boolean m_46953_(BlockPos pos, boolean dropBlock, Entity entity) {
        if (m_8055_(pos).m_60795_()) {
            return false;
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * How high the floor stands at a position, relative to its bottom: 1 on a solid block, 0 on air
     * over a solid block, negative infinity over nothing.
     */
    public double m_45573_(BlockPos pos) {
        if (m_8055_(pos).m_280296_()) {
            return 1.0D;
        }
        BlockPos below = new BlockPos(pos.m_123341_(), pos.m_123342_() - 1, pos.m_123343_());
        return m_8055_(below).m_280296_() ? 0.0D : Double.NEGATIVE_INFINITY;
    }

    /** Whether a box overlaps no block with collision (every such block is a full cube here). */
    public boolean m_45756_(Entity entity, AABB box) {
        int minX = (int) Math.floor(box.f_82288_);
        int minY = (int) Math.floor(box.f_82289_);
        int minZ = (int) Math.floor(box.f_82290_);
        int maxX = (int) Math.ceil(box.f_82291_) - 1;
        int maxY = (int) Math.ceil(box.f_82292_) - 1;
        int maxZ = (int) Math.ceil(box.f_82293_) - 1;
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos pos = entry.getKey();
            if (pos.m_123341_() >= minX && pos.m_123341_() <= maxX && pos.m_123342_() >= minY
                    && pos.m_123342_() <= maxY && pos.m_123343_() >= minZ && pos.m_123343_() <= maxZ
                    && entry.getValue().m_280296_()) {
                return false;
            }
        }
        return true;
    }

    /** Whether any non-air block lies in the box from min to max (inclusive). */
    public boolean hasBlocksIn(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        for (BlockPos pos : blocks.keySet()) {
            if (pos.m_123341_() >= minX && pos.m_123341_() <= maxX && pos.m_123342_() >= minY
                    && pos.m_123342_() <= maxY && pos.m_123343_() >= minZ && pos.m_123343_() <= maxZ) {
                return true;
            }
        }
        return false;
    }

    /** The chunk that holds a block position. */
    public LevelChunk m_46745_(BlockPos pos) {
        return new LevelChunk(this, new ChunkPos(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
    }

    /** The chunk at chunk coordinates. */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
    }

    /** The chunk at chunk coordinates; every chunk exists and is complete here. */
    public ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        return new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
    }

    /** Schedules a block tick; blocks are not ticked here, so it never runs. */
    public void m_186460_(BlockPos pos, Block block, int delay) {
    }

    /** Shows a block's breaking progress (0 to 9, -1 to clear); nothing is drawn here. */
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
    }

    // ---- ticking (for the host) ----

    /** Advances the game time and the time of day by one tick and ticks the block entities that have a ticker. */
    public void tickTime() {
        gameTime++;
        dayTime++;
        for (Map.Entry<BlockPos, BlockEntity> entry : List.copyOf(blockEntities.entrySet())) {
            if (blockEntities.get(entry.getKey()) == entry.getValue()) {
                tickBlockEntity(entry.getKey(), entry.getValue());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(BlockPos pos, T blockEntity) {
        BlockState state = m_8055_(pos);
        if (state.m_60734_() instanceof EntityBlock block) {
            BlockEntityTicker<T> ticker = block.m_142354_(this, state, (BlockEntityType<T>) blockEntity.m_58903_());
            if (ticker != null) {
                ticker.m_155252_(this, pos, state, blockEntity);
            }
        }
    }

    // ---- entities ----

    /** Adds an entity to this level's entity list. */
    public boolean m_7967_(Entity entity) {
        // Forge's EntityJoinLevelEvent is posted as the entity joins; canceling keeps it out.
        if (entities.contains(entity) || MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entity.f_19853_ = this;
        entities.add(entity);
        return true;
    }

    /** The entity with the given network id, or null. Removed entities are not found. */
    public Entity m_6815_(int id) {
        for (Entity entity : entities) {
            if (entity.m_19879_() == id && !entity.m_213877_()) {
                return entity;
            }
        }
        return null;
    }

    /** The live list of entities in this level (the host ticks them through it). */
    public List<Entity> getEntities() {
        // Removed entities leave here, with Forge's EntityLeaveLevelEvent.
        entities.removeIf(entity -> {
            if (!entity.m_213877_()) {
                return false;
            }
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
            return true;
        });
        return entities;
    }

    /** The entities of a class whose boxes touch an area. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, entity -> true);
    }

    /** The entities of a class whose boxes touch an area and that pass a test. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_() && type.isInstance(entity) && entity.m_20191_().m_82381_(area)) {
                T typed = type.cast(entity);
                if (filter.test(typed)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    /** The nearest player within a distance of an entity (any distance when negative), or null. */
    public Player m_45930_(Entity entity, double maxDistance) {
        Player nearest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Entity candidate : List.copyOf(entities)) {
            if (candidate instanceof Player player && !player.m_213877_()) {
                double distance = player.m_20182_().m_82557_(entity.m_20182_());
                if (distance <= best) {
                    best = distance;
                    nearest = player;
                }
            }
        }
        return nearest;
    }

    /** The nearest player that the conditions accept as a target of an entity, or null. */
    public Player m_45946_(TargetingConditions conditions, LivingEntity source) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Entity candidate : List.copyOf(entities)) {
            if (candidate instanceof Player player && !player.m_213877_() && conditions.m_26885_(source, player)) {
                double distance = player.m_20182_().m_82557_(source.m_20182_());
                if (distance < best) {
                    best = distance;
                    nearest = player;
                }
            }
        }
        return nearest;
    }

    /** Sends an entity a status byte (animations and effects on clients); nothing happens here. */
    public void m_7605_(Entity entity, byte event) {
    }

    // ---- sounds, particles, events: nothing to play or show here ----

    /** Plays a sound at a block to players near it, except the given one. */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Plays a sound at a point to players near it, except the given one. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
    }

    /** Plays a sound at a block at full volume and normal pitch. */
    public void m_247517_(Player except, BlockPos pos, SoundEvent sound, SoundSource source) {
        m_5594_(except, pos, sound, source, 1.0F, 1.0F);
    }

    /** Spawns a particle; there is no particle engine on this side, so nothing happens. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z,
                        double xSpeed, double ySpeed, double zSpeed) {
    }

    /** Sends a numbered level event (sounds and particles on clients). */
    public void m_46796_(int event, BlockPos pos, int data) {
    }

    /** Emits a game event at a block. */
    public void m_220407_(GameEvent event, BlockPos pos, GameEvent.Context context) {
    }

    /** Emits a game event caused by an entity at a point. */
    public void m_220400_(Entity entity, GameEvent event, Vec3 pos) {
    }

    // ---- ray tracing ----

    /**
     * Traces a line through the block map. Every state with a collision shape counts as a full cube;
     * fluids don't stop the trace.
     */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_();
        Vec3 to = context.m_45693_();
        double dx = to.f_82479_ - from.f_82479_;
        double dy = to.f_82480_ - from.f_82480_;
        double dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_);
        int y = (int) Math.floor(from.f_82480_);
        int z = (int) Math.floor(from.f_82481_);
        int stepX = (int) Math.signum(dx);
        int stepY = (int) Math.signum(dy);
        int stepZ = (int) Math.signum(dz);
        double deltaX = stepX == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dx);
        double deltaY = stepY == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dy);
        double deltaZ = stepZ == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dz);
        double maxX = stepX == 0 ? Double.MAX_VALUE : deltaX * (stepX > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double maxY = stepY == 0 ? Double.MAX_VALUE : deltaY * (stepY > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double maxZ = stepZ == 0 ? Double.MAX_VALUE : deltaZ * (stepZ > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        double t = 0.0;
        Direction face = nearest(-dx, -dy, -dz);
        while (t <= 1.0) {
            BlockPos pos = new BlockPos(x, y, z);
            if (m_8055_(pos).m_280296_()) {
                Vec3 hit = new Vec3(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t);
                return new BlockHitResult(hit, face, pos, t == 0.0);
            }
            if (maxX <= maxY && maxX <= maxZ) {
                t = maxX;
                maxX += deltaX;
                x += stepX;
                face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (maxY <= maxZ) {
                t = maxY;
                maxY += deltaY;
                y += stepY;
                face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = maxZ;
                maxZ += deltaZ;
                z += stepZ;
                face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        BlockPos end = new BlockPos((int) Math.floor(to.f_82479_), (int) Math.floor(to.f_82480_), (int) Math.floor(to.f_82481_));
        return BlockHitResult.m_82426_(to, nearest(dx, dy, dz), end);
    }

    private static BlockPos key(BlockPos pos) {
        return new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x);
        double ay = Math.abs(y);
        double az = Math.abs(z);
        if (ax >= ay && ax >= az) {
            return x >= 0 ? Direction.EAST : Direction.WEST;
        }
        if (ay >= az) {
            return y >= 0 ? Direction.UP : Direction.DOWN;
        }
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** The level's random source. */
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** Whether the chunk at chunk coordinates is loaded; every chunk is. */
    public boolean m_7232_(int chunkX, int chunkZ) {
        return true;
    }

    /** The number of non-air blocks in each 16-block cube, by packed section position. */
    private final Map<Long, Integer> sectionBlocks = new java.util.concurrent.ConcurrentHashMap<>();

    private void countSectionBlock(BlockPos pos, BlockState old, BlockState state) {
        int change = (state == null || state.m_60795_() ? 0 : 1) - (old.m_60795_() ? 0 : 1);
        if (change != 0) {
            sectionBlocks.merge(BlockPos.m_121882_(pos.m_123341_() >> 4, pos.m_123342_() >> 4,
                    pos.m_123343_() >> 4), change, Integer::sum);
        }
    }

    /** Whether any non-air block lies in the section at section coordinates. */
    public boolean hasBlocksInSection(int sectionX, int sectionY, int sectionZ) {
        return sectionBlocks.getOrDefault(BlockPos.m_121882_(sectionX, sectionY, sectionZ), 0) > 0;
    }

    // ---- difficulty, dimension type, bounds ----

    private final net.minecraft.world.level.dimension.DimensionType dimensionType = new net.minecraft.world.level.dimension.DimensionType();

    /** The game's difficulty; the stand-in's worlds play on normal. */
    public net.minecraft.world.Difficulty m_46791_() {
        return net.minecraft.world.Difficulty.NORMAL;
    }

    /** The type of this level's dimension. */
    public net.minecraft.world.level.dimension.DimensionType m_6042_() {
        return dimensionType;
    }

    /** Whether a position lies inside the world's limits (30 million blocks out, 20 million up or down). */
    public static boolean m_46741_(BlockPos pos) {
        return Math.abs(pos.m_123341_()) < 30000000 && Math.abs(pos.m_123343_()) < 30000000
                && pos.m_123342_() >= -20000000 && pos.m_123342_() < 20000000;
    }

    /** The highest block row plus one. */
    public int m_151558_() {
        return m_141937_() + m_141928_();
    }

    /** The moon's phase, 0 (full) to 7: one phase a day. */
    public int m_46941_() {
        return (int) (m_46468_() / 24000L % 8L + 8L) % 8;
    }

    /** Whether it thunders; the stand-in has rain at most (see raining), never thunder. */
    public boolean m_46470_() {
        return false;
    }

    /** The collision shapes of the blocks in a box: a full cube in place of each solid block. */
    public Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos pos = entry.getKey();
            AABB cube = new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
            if (entry.getValue().m_280296_() && cube.m_82381_(box)) {
                shapes.add(new VoxelShape(List.of(cube)));
            }
        }
        return shapes;
    }

    /** The entity of a class in an area nearest to (x, y, z) that the conditions accept as a target of source, or null. */
    public <T extends LivingEntity> T m_45963_(Class<? extends T> type, TargetingConditions conditions, LivingEntity source,
            double x, double y, double z, AABB area) {
        T nearest = null;
        double best = Double.MAX_VALUE;
        for (T candidate : m_6443_(type, area, entity -> true)) {
            if (conditions.m_26885_(source, candidate)) {
                double distance = candidate.m_20275_(x, y, z);
                if (distance < best) {
                    best = distance;
                    nearest = candidate;
                }
            }
        }
        return nearest;
    }

    /** Whether nothing solid stands above a position. */
    public boolean m_45527_(BlockPos pos) {
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos above = entry.getKey();
            if (above.m_123341_() == pos.m_123341_() && above.m_123343_() == pos.m_123343_() && above.m_123342_() > pos.m_123342_()
                    && entry.getValue().m_280296_()) {
                return false;
            }
        }
        return true;
    }

    /** Whether it rains: the value set in raining. */
    public boolean m_46471_() {
        return raining;
    }

    /** The light of one kind at a block; the stand-in keeps no light, so every block reads as unlit. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return 0;
    }

    /** Whether rain falls on a position: it rains and the sky is open there. */
    public boolean m_46758_(BlockPos pos) {
        return m_46471_() && m_45527_(pos);
    }

    /** Sends a block its event (a chest lid opening, say); blocks are not animated here. */
    public void m_7696_(BlockPos pos, Block block, int type, int data) {
    }

    /** Of the given entities, the one nearest to (x, y, z) that the conditions accept as a target of source, or null. */
    public <T extends LivingEntity> T m_45982_(List<? extends T> entities, TargetingConditions conditions, LivingEntity source,
            double x, double y, double z) {
        T nearest = null;
        double best = Double.MAX_VALUE;
        for (T candidate : entities) {
            double distance = candidate.m_20275_(x, y, z);
            if (conditions.m_26885_(source, candidate) && distance < best) {
                best = distance;
                nearest = candidate;
            }
        }
        return nearest;
    }
}
