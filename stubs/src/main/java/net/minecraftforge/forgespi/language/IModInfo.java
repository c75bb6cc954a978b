// Stand-in for Forge's net.minecraftforge.forgespi.language.IModInfo, written for SkullLIB from the mod's
// calls. What the host knows of a loaded mod.
package net.minecraftforge.forgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    ArtifactVersion getVersion();
}
