package org.mivira.skulllib.io.config;

public final class SLIBConfig {
    private SLIBConfig() { throw new UnsupportedOperationException("This is a utility class and cannot be instantiated"); }

    /**
     * Loads this class, so that CONFIG is registered before the first world loads and its saved
     * file is read. Called from the mod constructor.
     */
    public static void init() { }

    /**
     * Registration runs when this class is first initialized, and the lambda rebuilds the schema
     * each time the handle asks for it.
     */
    public static final WorldConfigs.Handle CONFIG =
            WorldConfigs.add("skulllib", () ->
                    new ConfigGroup("root", builder -> {
                        builder.accept(new ValueNode<>("showHealth", false));
                        // Default 10 must lie within 0 to 100, or the constructor throws while the
                        // schema is built.
                        builder.accept(new RangedIntNode("spawnRate", 10, 0, 100));
                    })
            );
}
