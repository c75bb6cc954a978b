// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelStorageSource, written for SkullLIB from the mod's calls.
// The saves folder; an access is one world's open save directory.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

public class LevelStorageSource {
    /** One world's save directory, open for reading and writing. */
    public static class LevelStorageAccess {
        private final Path levelDirectory;

        public LevelStorageAccess(Path levelDirectory) {
            this.levelDirectory = levelDirectory;
        }

        /** The path of a place inside the world directory. */
        public Path m_78283_(LevelResource resource) {
            return levelDirectory.resolve(resource.getId()).normalize();
        }
    }
}
