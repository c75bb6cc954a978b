/*
 * Holds three prebuilt, client-only keyframe animations (FLY, PLANE and FALL) as static constants
 * for bones named wing to wing4, mcBody and eye. Each constant is built once, when the class
 * initializes, by a single builder chain. The chain starts with m_232275_, which takes a length
 * equal to that animation's last keyframe time. It then calls m_232274_, adds one AnimationChannel
 * per m_232279_ call and ends with m_232282_, whose result is stored in the field. wing3 and wing4
 * always carry wing's and wing2's values with Y and Z negated, so editing one side means editing
 * its mirrored partner too.
 */
package org.mivira.skulllib.client.anim.entity.test.air;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A class used to store every animation of the "Beholder" entity
 */
@OnlyIn(Dist.CLIENT)
public final class BeholderAnims {

    /**
     * Private, and nothing in this class calls it; every member used from outside is a static
     * field.
     */
    private BeholderAnims() {
        // Throwing instead of leaving the body empty means even a reflective call to this
        // constructor fails, so no instance of the class can ever exist.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * A cycle of length 0.5348 with keyframes a quarter apart: 0.5348 / 4 = 0.1337, giving the
     * times 0.1337, 0.2674 and 0.4011. Every channel's first and last values match, so restarting
     * from 0 shows no jump. wing and wing3 each get a second channel built with m_253126_ whose Y
     * goes 0, then 2, then -2 at 0.4011, then back to 0; wing2 and wing4 have no such channel.
     * mcBody and eye share an identical m_253126_ curve, with Y going from 1 down to -1 at the
     * half-length 0.2674 and back. The wing X angle swings from -3.5962 up to 56.4, a range of
     * about 60.
     */
    public static final AnimationDefinition FLY = AnimationDefinition.Builder.m_232275_(0.5348F).m_232274_()
            .m_232279_("wing", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-3.5962F, 7.5882F, 26.4883F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.1337F, KeyframeAnimations.m_253186_(26.4F, 7.59F, -18.51F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2674F, KeyframeAnimations.m_253186_(56.4F, 7.59F, 26.49F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.4011F, KeyframeAnimations.m_253186_(26.4038F, 7.5882F, 71.4883F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5348F, KeyframeAnimations.m_253186_(-3.5962F, 7.5882F, 26.4883F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("wing", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.1337F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.4011F, KeyframeAnimations.m_253126_(0.0F, -2.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5348F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("wing2", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-12.9748F, 17.2258F, -40.6339F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.1337F, KeyframeAnimations.m_253186_(2.03F, 17.23F, -80.63F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2674F, KeyframeAnimations.m_253186_(17.03F, 17.23F, -80.63F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.4011F, KeyframeAnimations.m_253186_(-17.97F, 17.23F, -95.63F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5348F, KeyframeAnimations.m_253186_(-12.9748F, 17.2258F, -40.6339F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("wing3", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-3.5962F, -7.5882F, -26.4883F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.1337F, KeyframeAnimations.m_253186_(26.4F, -7.59F, 18.51F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2674F, KeyframeAnimations.m_253186_(56.4F, -7.59F, -26.49F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.4011F, KeyframeAnimations.m_253186_(26.4038F, -7.5882F, -71.4883F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5348F, KeyframeAnimations.m_253186_(-3.5962F, -7.5882F, -26.4883F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("wing3", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.1337F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.4011F, KeyframeAnimations.m_253126_(0.0F, -2.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5348F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("wing4", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-12.9748F, -17.2258F, 40.6339F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.1337F, KeyframeAnimations.m_253186_(2.03F, -17.23F, 80.63F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2674F, KeyframeAnimations.m_253186_(17.03F, -17.23F, 80.63F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.4011F, KeyframeAnimations.m_253186_(-17.97F, -17.23F, 95.63F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5348F, KeyframeAnimations.m_253186_(-12.9748F, -17.2258F, 40.6339F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("mcBody", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 1.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2674F, KeyframeAnimations.m_253126_(0.0F, -1.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5348F, KeyframeAnimations.m_253126_(0.0F, 1.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("eye", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(5.0F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.1337F, KeyframeAnimations.m_253186_(-10.0F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2674F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.4011F, KeyframeAnimations.m_253186_(5.94F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5348F, KeyframeAnimations.m_253186_(5.0F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("eye", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 1.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2674F, KeyframeAnimations.m_253126_(0.0F, -1.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5348F, KeyframeAnimations.m_253126_(0.0F, 1.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_))).m_232282_();

    /**
     * A slower cycle of length 1.0 whose values move far less than FLY's. wing's Y goes from
     * 7.5882 to 8.23 and back, under one unit, with its single peak at 0.5, as does wing3. wing2
     * and wing4 instead use two inner keys: Y goes from 17.2258 to 14.7273 at 0.25 and to 19.7242
     * at 0.75, about 2.5 either side of the start. mcBody dips only to -0.3 at 0.5, and no eye
     * channel is added. Start and end values are equal on every channel, so the cycle closes
     * without a jump.
     */
    public static final AnimationDefinition PLANE = AnimationDefinition.Builder.m_232275_(1.0F).m_232274_()
            .m_232279_("wing", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(26.4038F, 7.5882F, 26.4883F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(26.7044F, 8.23F, 28.9232F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(26.4038F, 7.5882F, 26.4883F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("wing2", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(2.0252F, 17.2258F, -73.1339F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.25F, KeyframeAnimations.m_253186_(2.0001F, 14.7273F, -73.2252F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(2.0549F, 19.7242F, -73.0401F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(2.0252F, 17.2258F, -73.1339F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("wing3", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(26.4038F, -7.5882F, -26.4883F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(26.7044F, -8.23F, -28.9232F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(26.4038F, -7.5882F, -26.4883F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("wing4", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(2.0252F, -17.2258F, 73.1339F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.25F, KeyframeAnimations.m_253186_(2.0001F, -14.7273F, 73.2252F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(2.0549F, -19.7242F, 73.0401F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(2.0252F, -17.2258F, 73.1339F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("mcBody", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, -0.3F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_))).m_232282_();

    /**
     * A short cycle of length 0.5 that holds the wings at fixed steep angles and varies only their
     * Z. wing's Z goes 107.5, then 105 at 0.125, then 110 at 0.375, then back to 107.5, a 5-unit
     * band, while X stays 72.5 and Y stays 50. wing2 and wing4 swing between 40 and 45 in Z,
     * negated on wing4, peaking at the half-length 0.25. eye tilts from 17.5 to 12.5 and back.
     * Unlike FLY and PLANE, FALL adds no mcBody channel and no m_253126_ channel, so every channel
     * here uses target f_232251_.
     */
    public static final AnimationDefinition FALL = AnimationDefinition.Builder.m_232275_(0.5F).m_232274_()
            .m_232279_("wing", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(72.5F, 50.0F, 107.5F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.125F, KeyframeAnimations.m_253186_(72.5F, 50.0F, 105.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.375F, KeyframeAnimations.m_253186_(72.5F, 50.0F, 110.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(72.5F, 50.0F, 107.5F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("wing2", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 40.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.25F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 45.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 40.0F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("wing3", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(72.5F, -50.0F, -107.5F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.125F, KeyframeAnimations.m_253186_(72.5F, -50.0F, -105.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.375F, KeyframeAnimations.m_253186_(72.5F, -50.0F, -110.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(72.5F, -50.0F, -107.5F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("wing4", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -40.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.25F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -45.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -40.0F),
                            AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("eye", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(17.5F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.25F, KeyframeAnimations.m_253186_(12.5F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(17.5F, 0.0F, 0.0F),
                            AnimationChannel.Interpolations.f_232230_))).m_232282_();
}
