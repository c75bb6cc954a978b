// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType, written for SkullLIB from the mod's calls.
// The sounds a block makes and the volume and pitch they play at.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class SoundType {
    /** Deepslate's sounds (the stand-in plays none, so it names the empty sound). */
    public static final SoundType f_154677_ = new SoundType(1.0F, 1.0F, SoundEvents.f_271165_, SoundEvents.f_271165_,
            SoundEvents.f_271165_, SoundEvents.f_271165_, SoundEvents.f_271165_);

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;
    private final SoundEvent stepSound;
    private final SoundEvent placeSound;
    private final SoundEvent hitSound;
    private final SoundEvent fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound,
                     SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    public float m_56773_() {
        return volume;
    }

    public float m_56774_() {
        return pitch;
    }

    /** The sound of the block breaking. */
    public SoundEvent m_56775_() {
        return breakSound;
    }

    /** The sound of the block being hit. */
    public SoundEvent m_56778_() {
        return hitSound;
    }
}
