// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour, written for SkullLIB from the mod's calls.
// The common base of blocks, carrying the properties a block was made with.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** The settings a block is built from. */
    public static class Properties {
        protected Properties() {
        }

        /** Fresh default settings. */
        public static Properties m_284310_() {
            return new Properties();
        }
    }
}
