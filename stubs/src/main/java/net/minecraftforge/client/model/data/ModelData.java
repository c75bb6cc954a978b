// Stand-in for Forge's net.minecraftforge.client.model.data.ModelData, written for SkullLIB from the mod's calls.
// Extra per-block data handed to baked models; the mod only passes the empty one.
package net.minecraftforge.client.model.data;

public final class ModelData {
    /** Data with no entries. */
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
