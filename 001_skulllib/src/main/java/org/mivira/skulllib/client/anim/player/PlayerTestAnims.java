/*
 * Holds three ready-made keyframe animations for a model whose parts are addressed by string names
 * such as head, body, left_arm and right_sleeve. Each definition is one builder chain: m_232275_
 * starts it with a value equal to the time of the latest keyframe in that definition, each
 * m_232279_ call adds one AnimationChannel for a part name, and m_232282_ ends the chain and
 * yields the AnimationDefinition that is stored. A part can get two channels, one for each target.
 * Each channel lists its Keyframe entries in rising time order, and each entry pairs a time with a
 * three-component value and an interpolation. Callers only read the fields, and nothing here plays
 * the animations.
 */
package org.mivira.skulllib.client.anim.player;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The class is marked client-only and builds from classes in the client package, so it may be
 * referenced only from code that runs on the client. The three definitions are static finals,
 * built once when the class is initialised and then shared by every caller.
 */
@OnlyIn(Dist.CLIENT)
public final class PlayerTestAnims {

    /**
     * The class holds only constants. The constructor throws so that no instance can be made, not
     * even through reflection.
     */
    private PlayerTestAnims() {
        // UnsupportedOperationException is unchecked, so the constructor needs no throws clause. A
        // call made through Constructor.newInstance returns no object and reports the failure
        // wrapped in an InvocationTargetException. SPIN, INSIDE and TEST are static, so reading
        // them never reaches this line.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * SPIN runs for 0.5, and every channel starts and ends at zero, so the model finishes in the
     * pose it started from. The body moves on its second component from 0 through -180 to -360. It
     * is the only channel in this definition given Interpolations.f_232229_; the limbs use
     * f_232230_.
     */
    public static final AnimationDefinition SPIN = AnimationDefinition.Builder.m_232275_(0.5F).m_232279_(
        "body", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(0.0F, -180.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
            new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, -360.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
        })).m_232279_("left_arm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.0625F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.125F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -75F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -89.06F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.375F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -75F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("right_arm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.0625F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.125F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 75F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 94.06F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.375F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 75F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("left_leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.125F, KeyframeAnimations.m_253186_(25F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-25F, 0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.375F, KeyframeAnimations.m_253186_(25F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("right_leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.125F, KeyframeAnimations.m_253186_(-25F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(25F, 0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.375F, KeyframeAnimations.m_253186_(-25F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232282_();

    /**
     * INSIDE adds two channels under "body" that differ by target. One uses Targets.f_232251_ with
     * m_253186_ values, and the other uses Targets.f_232250_ with m_253126_ values. Each set of
     * values has to stay with its own target.
     */
    public static final AnimationDefinition INSIDE = AnimationDefinition.Builder.m_232275_(4.8F).m_232274_().m_232279_(
            "head", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.2F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(3.6F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(4.8F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(2.4F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(4.8F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 5F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.2F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(3.6F, KeyframeAnimations.m_253126_(0.0F, -2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(4.8F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("left_arm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(17.5F, 0.0F, -30F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.2F, KeyframeAnimations.m_253186_(-3.7179F, 0.4891F, -7.5158F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(2.4F, KeyframeAnimations.m_253186_(-25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(3.6F, KeyframeAnimations.m_253186_(-3.3774F, -1.641F, -40.8891F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(4.8F, KeyframeAnimations.m_253186_(17.5F, 0.0F, -30.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("right_arm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 22.5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.2F, KeyframeAnimations.m_253186_(-20.0F, 0.0F, 27.5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(3.0F, KeyframeAnimations.m_253186_(30.0F, 0.0F, 67.5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(4.8F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 22.5F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("left_leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -22.5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.2F, KeyframeAnimations.m_253186_(22.5F, 0.0F, -22.5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(2.4F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -15.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(3.6F, KeyframeAnimations.m_253186_(-20.0F, 0.0F, -22.5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(4.8F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -22.5F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("right_leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(20.0F, 0.0F, 12.5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(2.4F, KeyframeAnimations.m_253186_(-22.5F, 0.0F, 27.5F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(4.8F, KeyframeAnimations.m_253186_(20.0F, 0.0F, 12.5F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("player", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
        })).m_232282_();

    /**
     * TEST runs for 1.4167, and every channel ends with a keyframe at exactly 1.4167. The value
     * passed to m_232275_ must change together with those last keyframes. The times are multiples
     * of 1/24 rounded to four places; for example, 13/24 gives 0.5417 and 34/24 gives 1.4167. New
     * keyframes should use the same rounding so they line up with the existing ones.
     */
    public static final AnimationDefinition TEST = AnimationDefinition.Builder.m_232275_(1.4167F).m_232279_(
            "head", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(-46.2896F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(10.0348F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253126_(0.0F, -0.9F, 5.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("headwear", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(-46.2896F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(10.0348F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("headwear", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253126_(0.0F, -0.9F, 5.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(-23.7896F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253126_(0.0F, -0.7F, 4.9F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("jacket", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(-23.7896F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253186_(0.2104F, -0.1645F, 0.9936F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("jacket", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253126_(0.0F, -0.7F, 4.9F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253126_(0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("left_arm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(13.1693F, -41.6548F, -10.7744F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.3333F, KeyframeAnimations.m_253186_(126.6085F, -69.3525F, -138.0621F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253186_(-38.2894F, 42.0315F, -67.3617F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(59.2313F, -17.3851F, 9.8618F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.1667F, KeyframeAnimations.m_253186_(13.1693F, -41.6548F, -10.7744F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253186_(13.1693F, -41.6548F, -10.7744F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("left_arm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.125F, KeyframeAnimations.m_253126_(0.0F, -1.7F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.3333F, KeyframeAnimations.m_253126_(0.0F, -1.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253126_(-0.8F, -1.11F, 0.68F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.625F, KeyframeAnimations.m_253126_(0.04F, -1.06F, 3.94F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.1667F, KeyframeAnimations.m_253126_(0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253126_(0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("left_sleeve", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(13.1693F, -41.6548F, -10.7744F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.3333F, KeyframeAnimations.m_253186_(126.6085F, -69.3525F, -138.0621F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253186_(-38.2894F, 42.0315F, -67.3617F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(59.2313F, -17.3851F, 9.8618F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.1667F, KeyframeAnimations.m_253186_(13.1693F, -41.6548F, -10.7744F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253186_(13.1693F, -41.6548F, -10.7744F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("left_sleeve", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.125F, KeyframeAnimations.m_253126_(0.0F, -1.7F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.3333F, KeyframeAnimations.m_253126_(0.0F, -1.1F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253126_(-0.8F, -1.11F, 0.68F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.625F, KeyframeAnimations.m_253126_(0.04F, -1.06F, 3.94F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.1667F, KeyframeAnimations.m_253126_(0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253126_(0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("right_arm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-73.2322F, -21.6488F, -4.0132F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253186_(-73.2322F, -21.6488F, -4.0132F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.625F, KeyframeAnimations.m_253186_(-71.385F, -8.7026F, -20.5405F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0F, KeyframeAnimations.m_253186_(-73.2322F, -21.6488F, -4.0132F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253186_(-73.2322F, -21.6488F, -4.0132F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("right_arm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -1.2F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253126_(0.0F, -1.2F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253126_(0.0F, -1.2F, 4.6F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253126_(0.0F, -2.2F, 2.7F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253126_(0.0F, -2.66F, -1.27F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, -1.2F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253126_(0.0F, -1.2F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("right_sleeve", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-73.2322F, -21.6488F, -4.0132F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253186_(-73.2322F, -21.6488F, -4.0132F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.625F, KeyframeAnimations.m_253186_(-71.385F, -8.7026F, -20.5405F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0F, KeyframeAnimations.m_253186_(-73.2322F, -21.6488F, -4.0132F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253186_(-73.2322F, -21.6488F, -4.0132F), AnimationChannel.Interpolations.f_232230_)
        })).m_232279_("right_sleeve", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -1.2F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5417F, KeyframeAnimations.m_253126_(0.0F, -1.2F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253126_(0.0F, -1.2F, 4.6F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253126_(0.0F, -2.2F, 2.7F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253126_(0.0F, -2.66F, -1.27F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, -1.2F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4167F, KeyframeAnimations.m_253126_(0.0F, -1.2F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        })).m_232282_();

}
