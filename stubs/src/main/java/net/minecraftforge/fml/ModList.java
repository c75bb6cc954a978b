// Stand-in for Forge's net.minecraftforge.fml.ModList, written for SkullLIB from the mod's calls.
// The mods the stand-in host loaded (the launcher adds the one it runs) with their annotation scan data.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraftforge.forgespi.language.ModFileScanData;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final List<ModContainer> mods = new ArrayList<>();
    private final List<ModFileScanData> scanData = new ArrayList<>();

    public static ModList get() {
        return INSTANCE;
    }

    /** Host side: records a loaded mod and what was scanned from its classes. */
    public synchronized void add(ModContainer container, ModFileScanData data) {
        mods.add(container);
        scanData.add(data);
    }

    public synchronized boolean isLoaded(String modId) {
        return getModContainerById(modId).isPresent();
    }

    public synchronized Optional<? extends ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(m -> m.getModId().equals(modId)).findFirst();
    }

    public synchronized List<ModFileScanData> getAllScanData() {
        return new ArrayList<>(scanData);
    }
}
