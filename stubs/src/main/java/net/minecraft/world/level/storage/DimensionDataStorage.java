// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage, written for SkullLIB from the mod's calls.
// The saved data of one dimension by name: loaded from <folder>/<name>.dat on first use (or made
// fresh), and written back by save.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DimensionDataStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger(DimensionDataStorage.class);

    private final File dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    /**
     * The data saved under a name: the one already in use, else the one read from its file with
     * load, else a fresh one from create (which is kept and saved from then on).
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData existing = cache.get(name);
        if (existing == null) {
            CompoundTag saved = read(name);
            existing = saved != null ? load.apply(saved) : create.get();
            cache.put(name, existing);
        }
        return (T) existing;
    }

    /** Writes every data object that is marked dirty to its file. */
    public synchronized void save() {
        cache.forEach((name, data) -> data.save(file(name)));
    }

    private File file(String name) {
        return new File(dataFolder, name + ".dat");
    }

    private CompoundTag read(String name) {
        File file = file(name);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream raw = Files.newInputStream(file.toPath());
             DataInputStream in = new DataInputStream(new GZIPInputStream(raw))) {
            if (in.readByte() != Tag.TAG_COMPOUND) {
                throw new IOException("Root tag must be a compound");
            }
            in.readUTF();
            CompoundTag root = CompoundTag.TYPE.load(in, 0);
            return root.m_128469_("data");
        } catch (IOException e) {
            LOGGER.error("Error loading saved data: {}", name, e);
            return null;
        }
    }
}
