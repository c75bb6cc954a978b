// Stand-in for Minecraft's net.minecraft.data.PackOutput, written for SkullLIB from the mod's calls.
// The root directory generated packs go to, with the data and resource pack folders under it.
package net.minecraft.data;

import java.nio.file.Path;

public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    /** The root of the generated output. */
    public Path m_245114_() {
        return outputFolder;
    }

    /** The folder of one kind of pack under the root. */
    public Path m_247566_(Target target) {
        return outputFolder.resolve(target.directory);
    }

    /** The kinds of generated pack content. */
    public enum Target {
        DATA_PACK("data"),
        RESOURCE_PACK("assets"),
        REPORTS("reports");

        final String directory;

        Target(String directory) {
            this.directory = directory;
        }
    }
}
