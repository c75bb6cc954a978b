// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockSetType, written for SkullLIB from the mod's calls.
// The kind of material a set of doors, trapdoors, pressure plates and buttons is made of (which
// decides their sounds and who may open them in the game); here it only has its name.
package net.minecraft.world.level.block.state.properties;

public final class BlockSetType {
    /** Oak, the set type the mod gives its wooden doors, trapdoors, plates and buttons. */
    public static final BlockSetType f_271198_ = new BlockSetType("oak");

    private final String name;

    private BlockSetType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
