// Stand-in for Minecraft's net.minecraft.world.entity.Pose, written for SkullLIB from the mod's calls.
// The body pose of an entity.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, LONG_JUMPING, DYING, CROAKING, USING_TONGUE,
    SITTING, ROARING, SNIFFING, EMERGING, DIGGING
}
