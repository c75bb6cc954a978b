// Stand-in for Minecraft's net.minecraft.server.packs.resources.Resource, written for SkullLIB from the mod's calls.
// One file of a pack, opened on demand.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

public class Resource {
    private final String sourcePackId;
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(String sourcePackId, IoSupplier<InputStream> streamSupplier) {
        this.sourcePackId = sourcePackId;
        this.streamSupplier = streamSupplier;
    }

    /** Opens the file's contents; the caller closes the stream. */
    public InputStream m_215507_() throws IOException {
        return streamSupplier.get();
    }

    @Override
    public String toString() {
        return "Resource[" + sourcePackId + "]";
    }

    /** A resource of a pack with its own metadata reader. */
    public Resource(String sourcePackId, IoSupplier<InputStream> streamSupplier, IoSupplier<ResourceMetadata> metadataSupplier) {
        this(sourcePackId, streamSupplier);
    }

    /** The pack the resource comes from (its id here). */
    public String m_247173_() {
        return sourcePackId;
    }

    /** The resource's metadata (none here). */
    public ResourceMetadata m_215509_() throws IOException {
        return ResourceMetadata.f_215577_;
    }
}
