// Stand-in for Minecraft's net.minecraft.world.entity.WalkAnimationState, written for SkullLIB from the mod's calls.
// The limb swing of a walking entity: its speed, eased toward a target each tick, and its position.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    /** Eases the speed toward target by factor and advances the position by it. */
    public void m_267566_(float target, float factor) {
        speedOld = speed;
        speed += (target - speed) * factor;
        position += speed;
    }

    public float m_267731_() {
        return speed;
    }

    public float m_267711_(float partialTick) {
        return speedOld + (speed - speedOld) * partialTick;
    }

    public float m_267756_() {
        return position;
    }

    public float m_267590_(float partialTick) {
        return position - speed * (1.0F - partialTick);
    }

}
