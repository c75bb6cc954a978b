package org.mivira.skulllib.io;

/**
 * Version-check result for a Modrinth project.
 */
@SuppressWarnings("unused")
public record ModrinthVersionInfo(
        String modSlug,
        String currentVersion,
        String latestVersion,
        boolean outdated,
        String error
) {
}
