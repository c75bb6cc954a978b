// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData, written for SkullLIB from the mod's calls.
// Data kept with a level and saved to its own file (<world>/data/<name>.dat) when marked dirty.
package net.minecraft.world.level.saveddata;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SavedData {
    private static final Logger LOGGER = LoggerFactory.getLogger(SavedData.class);

    private boolean dirty;

    /** Writes the data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** Marks the data as changed, so the next save writes it. */
    public void m_77762_() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Writes the data, when dirty, as gzipped binary NBT: a root compound holding the data under
     * "data". Clears the dirty flag once written.
     */
    public void save(File file) {
        if (!dirty) {
            return;
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try {
            Files.createDirectories(file.toPath().toAbsolutePath().getParent());
            try (OutputStream raw = Files.newOutputStream(file.toPath());
                 DataOutputStream out = new DataOutputStream(new GZIPOutputStream(raw))) {
                out.writeByte(Tag.TAG_COMPOUND);
                out.writeUTF("");
                root.m_6434_(out);
            }
            dirty = false;
        } catch (IOException e) {
            LOGGER.error("Could not save data {}", this, e);
        }
    }
}
