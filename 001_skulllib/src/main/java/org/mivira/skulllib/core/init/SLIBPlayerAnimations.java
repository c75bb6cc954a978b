/*
 * Builds one fixed keyframe animation, INSIDE, and wraps it for playback. The builder gets a
 * length of 4.8F, and every channel's last keyframe also sits at 4.8 with the same values as its
 * first keyframe, so the end pose matches the start. Head, body, arms and legs each get a channel
 * of keyframes. "body" receives two channels, one per target constant, and "player" gets a single
 * zero keyframe. IDLE_DATA reaches INSIDE only through a supplier, and IDLE_ANIM turns a
 * PlayerAnimator into a SimpleAnimation over that data.
 */
package org.mivira.skulllib.core.init;

import java.util.function.Function;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.AnimData;
import org.mivira.skulllib.server.anim.AnimationListener;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.Loop;
import org.mivira.skulllib.server.anim.PlayerAnimator;
import org.mivira.skulllib.server.anim.SimpleAnimation;

/**
 * <p>Initializes all player animations.</p>
 */
public final class SLIBPlayerAnimations {
    /**
     * Every member is static, so no instance is needed. Throwing here, rather than leaving the
     * body empty, also stops construction through reflection.
     */
    private SLIBPlayerAnimations() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * <p>The inside player animation.</p>
     */
    public static final AnimationDefinition INSIDE = AnimationDefinition.Builder.m_232275_(4.8F)
            .m_232274_()
            .m_232279_("head",
                    new AnimationChannel(AnimationChannel.Targets.f_232251_,
                            new Keyframe(0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(1.2F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -5.0F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(3.6F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 5.0F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(4.8F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F),
                                    AnimationChannel.Interpolations.f_232230_)
                    )).m_232279_("body",
                    new AnimationChannel(AnimationChannel.Targets.f_232251_,
                            new Keyframe(0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 5.0F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(2.4F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -5.0F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(4.8F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 5.0F),
                                    AnimationChannel.Interpolations.f_232230_)
                    )).m_232279_("body",
                    new AnimationChannel(AnimationChannel.Targets.f_232250_,
                            new Keyframe(0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(1.2F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(3.6F, KeyframeAnimations.m_253126_(0.0F, -2.0F, 0.0F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(4.8F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F),
                                    AnimationChannel.Interpolations.f_232230_)
                    )).m_232279_("left_arm",
                    new AnimationChannel(AnimationChannel.Targets.f_232251_,
                            new Keyframe(0F, KeyframeAnimations.m_253186_(17.5F, 0.0F, -30.0F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(1.2F, KeyframeAnimations.m_253186_(-3.7179F, 0.4891F, -7.5158F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(2.4F, KeyframeAnimations.m_253186_(-25.0F, 0.0F, 0.0F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(3.6F, KeyframeAnimations.m_253186_(-3.3774F, -1.641F, -40.8891F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(4.8F, KeyframeAnimations.m_253186_(17.5F, 0.0F, -30.0F),
                                    AnimationChannel.Interpolations.f_232230_)
                    )).m_232279_("right_arm",
                    new AnimationChannel(AnimationChannel.Targets.f_232251_,
                            new Keyframe(0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 22.5F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(1.2F, KeyframeAnimations.m_253186_(-20.0F, 0.0F, 27.5F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(3.0F, KeyframeAnimations.m_253186_(30.0F, 0.0F, 67.5F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(4.8F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 22.5F),
                                    AnimationChannel.Interpolations.f_232230_)
                    )).m_232279_("left_leg",
                    new AnimationChannel(AnimationChannel.Targets.f_232251_,
                            new Keyframe(0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -22.5F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(1.2F, KeyframeAnimations.m_253186_(22.5F, 0.0F, -22.5F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(2.4F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -15.0F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(3.6F, KeyframeAnimations.m_253186_(-20.0F, 0.0F, -22.5F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(4.8F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -22.5F),
                                    AnimationChannel.Interpolations.f_232230_)
                    )).m_232279_("right_leg",
                    new AnimationChannel(AnimationChannel.Targets.f_232251_,
                            new Keyframe(0F, KeyframeAnimations.m_253186_(20.0F, 0.0F, 12.5F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(2.4F, KeyframeAnimations.m_253186_(-22.5F, 0.0F, 27.5F),
                                    AnimationChannel.Interpolations.f_232230_),
                            new Keyframe(4.8F, KeyframeAnimations.m_253186_(20.0F, 0.0F, 12.5F),
                                    AnimationChannel.Interpolations.f_232230_)
                    )).m_232279_("player",
                    new AnimationChannel(AnimationChannel.Targets.f_232250_,
                            new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
                    )).m_232282_();

    /**
     * <p>Animation data wrapping the inside animation.</p>
     */
    public static final AnimData IDLE_DATA = new AnimData(() -> INSIDE);
    /**
     * Each apply builds a new SimpleAnimation and a new listener, so no two callers share one
     * instance. The last argument, 4.8F, equals the length passed to the INSIDE builder. The
     * result of addListener is what the function returns.
     */
    public static final Function<PlayerAnimator, BaseAnimation> IDLE_ANIM = player -> new SimpleAnimation("player_inside_amber_cube", IDLE_DATA, Loop.ONCE, 25, 0, 4.8F).addListener(new AnimationListener() {
        @Override
        public void onTick(@NotNull BaseAnimation anim, int tick) {
        }
    });
}
