// Stand-in for Minecraft's net.minecraft.world.item.alchemy.Potion, written for SkullLIB from the mod's calls.
// A potion type, known by an optional name; it carries no effects here.
package net.minecraft.world.item.alchemy;

public class Potion {
    private final String name;

    public Potion(String name) {
        this.name = name;
    }

    /** The name stored in a potion stack's tag: the given name, or one unique to this object. */
    String tagName() {
        return name != null ? name : "potion@" + Integer.toHexString(System.identityHashCode(this));
    }

    @Override
    public String toString() {
        return "Potion[" + tagName() + "]";
    }

    private java.util.List<net.minecraft.world.effect.MobEffectInstance> effects = java.util.List.of();

    /** An unnamed potion giving these effects. */
    public Potion(net.minecraft.world.effect.MobEffectInstance... effects) {
        this((String) null);
        this.effects = java.util.List.of(effects);
    }
}
