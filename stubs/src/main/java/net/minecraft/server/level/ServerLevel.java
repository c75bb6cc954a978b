// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel, written for SkullLIB from the mod's calls.
// A level on the server: it belongs to a server (which it joins when made), has a chunk source and
// keeps its saved data in the world directory (data/ for the overworld, dimensions/<ns>/<path>/data/
// for the others).
package net.minecraft.server.level;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;

    /** Makes the level for a dimension and adds it to the server's levels. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
        Path root = server.m_129843_(LevelResource.f_78182_);
        ResourceLocation id = dimension.m_135782_();
        Path folder = dimension.equals(Level.f_46428_) ? root
                : root.resolve("dimensions").resolve(id.m_135827_()).resolve(id.m_135815_());
        this.dataStorage = new DimensionDataStorage(new File(folder.toFile(), "data"));
        server.addLevel(this);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** The level's saved data by name. */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** Writes the level's dirty saved data to disk. */
    public void saveData() {
        dataStorage.save();
    }

    /**
     * Sends particles to the players near a point: count of them spread by the offsets, or with
     * count 0 one particle moving along the offsets at speed. There is no particle engine here, so
     * none are shown; returns the number of players they were sent to.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double xOffset, double yOffset, double zOffset, double speed) {
        return 0;
    }

    /** The players in this level. */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : getEntities()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /** Adds an entity and its passengers to the level. */
    public void m_47205_(Entity entity) {
        m_7967_(entity);
        for (Entity passenger : entity.m_20197_()) {
            m_47205_(passenger);
        }
    }

    /** The entity with a UUID, or null. */
    public Entity m_8791_(java.util.UUID uuid) {
        for (Entity entity : getEntities()) {
            if (entity.m_20148_().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }
}
