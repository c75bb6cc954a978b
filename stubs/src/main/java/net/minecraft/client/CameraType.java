// Stand-in for Minecraft's net.minecraft.client.CameraType, written for SkullLIB from the mod's calls.
// The point of view: first person, or third person behind or in front of the player.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON,
    THIRD_PERSON_BACK,
    THIRD_PERSON_FRONT;

    /** Whether this is the first-person view. */
    public boolean m_90612_() {
        return this == FIRST_PERSON;
    }
}
