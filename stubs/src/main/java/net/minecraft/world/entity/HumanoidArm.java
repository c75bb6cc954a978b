// Stand-in for Minecraft's net.minecraft.world.entity.HumanoidArm, written for SkullLIB from the mod's calls.
// A humanoid's left or right arm.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    public HumanoidArm m_20828_() {
        return this == LEFT ? RIGHT : LEFT;
    }
}
