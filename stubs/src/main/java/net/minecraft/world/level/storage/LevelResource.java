// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelResource, written for SkullLIB from the mod's calls.
// A named place inside a world's save directory.
package net.minecraft.world.level.storage;

public class LevelResource {
    /** The world directory itself. */
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    public LevelResource(String id) {
        this.id = id;
    }

    /** The path of this resource relative to the world directory. */
    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "/" + id;
    }
}
