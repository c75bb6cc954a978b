// Stand-in for Minecraft's net.minecraft.world.entity.animal.FlyingAnimal, written for SkullLIB from the mod's calls.
// An animal that flies.
package net.minecraft.world.entity.animal;

public interface FlyingAnimal {
    boolean m_29443_();
}
