// Stand-in for Forge's net.minecraftforge.common.capabilities.Capability, written for SkullLIB from the mod's
// calls. A named kind of object an entity or block can expose (its item handler, ...), compared by identity.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
