// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.WoodType, written for SkullLIB from the mod's calls.
// A kind of wood, which fence gates and signs are made of: its name and the set type of its doors
// and buttons.
package net.minecraft.world.level.block.state.properties;

public final class WoodType {
    private final String name;
    private final BlockSetType setType;

    public WoodType(String name, BlockSetType setType) {
        this.name = name;
        this.setType = setType;
    }

    @Override
    public String toString() {
        return name;
    }
}
