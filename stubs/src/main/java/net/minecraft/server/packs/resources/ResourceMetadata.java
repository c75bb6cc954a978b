// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceMetadata, written for SkullLIB from the mod's calls.
// The ".mcmeta" data beside a resource; the stand-in's resources have none.
package net.minecraft.server.packs.resources;

public interface ResourceMetadata {
    /** No metadata. */
    ResourceMetadata f_215577_ = new ResourceMetadata() {
    };
}
