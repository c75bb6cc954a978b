/*
 * Builds a fixed set of keyframed AnimationDefinition constants once, when the class is
 * initialized, and exposes them as public static final fields; there is no other state and no
 * method to call. Each constant comes from one builder chain: m_232275_ with a length, an optional
 * m_232274_, one m_232279_ per channel pairing a part name string with an AnimationChannel of
 * Keyframe entries, then a closing m_232282_. Nothing here checks the part name strings against a
 * model, so a misspelt name fails silently. DOWN, SIT, ASLEEP, SLEEP, WAKE_UP and UP share the
 * same leg and mcBody values, so one clip's end matches another's start.
 */
package org.mivira.skulllib.client.anim.entity.test.land;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Limits the class to the client distribution, which fits its use of the
 * net.minecraft.client.animation types; code that also runs on a dedicated server must not refer
 * to these constants.
 */
@OnlyIn(Dist.CLIENT)
public final class SkullBerserkerAnims {
  /**
   * Private, so no outside code can call new; the class is only a holder for the static
   * definitions below.
   */
  private SkullBerserkerAnims() {
    // Throwing rather than leaving the body empty means even a reflective call that gets past the
    // private modifier fails with an exception.
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }

  /**
   * Length 4.0816, with the m_232274_ call that IDLE shares with WALK, SPRINT, HEAD_CHARGE,
   * AREA_ATTACK, SIT and SLEEP; in each of those seven, every channel ends on the value it starts
   * with, so the last pose meets the first. Head and tail rotation keys fall every 0.5102, one
   * eighth of the length: the head steps through (0,0,2.5), (-2.5,0,0), (0,0,-2.5), (2.5,0,0) and
   * repeats that circle twice. Head position dips to -1 at 1.0204 and 3.0612, top only once at
   * 2.0408, and tail2 swings between -20 and 34.5 every 1.0204.
   */
  public static final AnimationDefinition IDLE =  AnimationDefinition.Builder.m_232275_(4.0816F).m_232274_()
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 2.5F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5102F, KeyframeAnimations.m_253186_(-2.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0204F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -2.5F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5306F, KeyframeAnimations.m_253186_(2.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0408F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 2.5F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.551F, KeyframeAnimations.m_253186_(-2.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(3.0612F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -2.5F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(3.5714F, KeyframeAnimations.m_253186_(2.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(4.0816F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 2.5F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0204F, KeyframeAnimations.m_253126_(0.0F, -1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0408F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(3.0612F, KeyframeAnimations.m_253126_(0.0F, -1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(4.0816F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0408F, KeyframeAnimations.m_253126_(0.0F, -1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(4.0816F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-12.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5102F, KeyframeAnimations.m_253186_(0.0F, 25.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0204F, KeyframeAnimations.m_253186_(7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5306F, KeyframeAnimations.m_253186_(0.0F, -25.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0408F, KeyframeAnimations.m_253186_(-12.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.551F, KeyframeAnimations.m_253186_(0.0F, 25.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(3.0612F, KeyframeAnimations.m_253186_(7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(3.5714F, KeyframeAnimations.m_253186_(0.0F, -25.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(4.0816F, KeyframeAnimations.m_253186_(-12.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, -20.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0204F, KeyframeAnimations.m_253186_(0.0F, 34.5F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0408F, KeyframeAnimations.m_253186_(0.0F, -20.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(3.0612F, KeyframeAnimations.m_253186_(0.0F, 34.5F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(4.0816F, KeyframeAnimations.m_253186_(0.0F, -20.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Only the eyes channel is keyed, on the f_232252_ target, and no m_232274_ call appears. The
     * second component drops from 1.0 to 0.0 at 0.0833 and returns to 1.0 at 0.3333, which is also
     * the length, so closing takes 0.0833 and reopening 0.25, three times as long. The first and
     * third components stay at 1.0 throughout, so only that one axis changes.
     */
    public static final AnimationDefinition BLINK =  AnimationDefinition.Builder.m_232275_(0.3333F)
  .m_232279_("eyes", new AnimationChannel(AnimationChannel.Targets.f_232252_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.0833F, KeyframeAnimations.m_253004_(1.0D, 0.0D, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3333F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Throughout the class, f_232251_ channels take values from m_253186_, f_232250_ channels from
     * m_253126_, and f_232252_ channels from m_253004_ with double arguments; keep that pairing
     * when adding a channel. Here the length is 2.25, but the head's last key is at 2.125 and the
     * jaw's at 2.2083, both zero. The head tips to 17.5 at 0.5 and sways, with second component
     * +9.442, -9.442, +9.442 at 0.75, 1.0 and 1.25 while the first stays near 19.4. It then
     * returns to 17.5 at 1.5 and settles. The jaw twitches by 5 either way in its second component
     * every 0.25 from 0.625 to 1.375.
     */
    public static final AnimationDefinition IDLE_SHAKE =  AnimationDefinition.Builder.m_232275_(2.25F)
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-6.4004F, -0.2222F, -0.416F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(17.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.625F, KeyframeAnimations.m_253186_(19.9068F, 3.5549F, 6.6564F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(19.414F, 9.442F, 3.3089F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.875F, KeyframeAnimations.m_253186_(19.5134F, 1.0818F, -1.1967F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(19.414F, -9.442F, 3.3089F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253186_(19.4531F, -1.7368F, 8.5112F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253186_(19.414F, 9.442F, 3.3089F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.375F, KeyframeAnimations.m_253186_(19.0314F, 7.0723F, -3.418F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(17.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.6667F, KeyframeAnimations.m_253186_(13.744F, -10.2268F, -2.1195F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.875F, KeyframeAnimations.m_253186_(7.3656F, 3.5325F, -0.0397F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.125F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-2.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.625F, KeyframeAnimations.m_253186_(0.0F, -5.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.875F, KeyframeAnimations.m_253186_(0.0F, 5.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253186_(0.0F, -5.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.375F, KeyframeAnimations.m_253186_(0.0F, 5.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.75F, KeyframeAnimations.m_253186_(12.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2083F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * All four legs share one rotation shape, shifted in time within the 1.5 length. leg has
     * -13.13 at 0.25, -5 at 0.5, -0.94 at 0.625 and 25 at 1.25. Adding 0.25 gives leg3, with
     * -13.13 at 0.5 and 25 at 1.5 and 0. Adding 0.75 gives leg2, with -13.13 at 1.0 and 25 at 2.0,
     * wrapped to 0.5. Adding 1.0 gives leg4, with -13.13 at 1.25 and -5 at 1.5 and 0. The position
     * channels carry the same shifts, with the -0.48 and -0.03 keys landing 0.0417 and 0.125 after
     * each -3 key. leg2 adds a 3.34 key at both ends, so its wrapped curve has keys at 0 and 1.5.
     */
    public static final AnimationDefinition WALK =  AnimationDefinition.Builder.m_232275_(1.5F).m_232274_()
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.125F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -2.0074F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -3.9232F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -5.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -3.7131F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.625F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -2.037F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.875F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 2.0448F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 3.9643F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 5.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 3.5831F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.375F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 1.8104F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1667F, KeyframeAnimations.m_253186_(-0.78F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253186_(0.8F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5833F, KeyframeAnimations.m_253186_(-0.56F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.9167F, KeyframeAnimations.m_253186_(-0.61F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253186_(0.8F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.3333F, KeyframeAnimations.m_253186_(-0.21F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1667F, KeyframeAnimations.m_253126_(0.0F, 0.29F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253126_(0.0F, -0.3F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5833F, KeyframeAnimations.m_253126_(0.0F, 0.21F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.9167F, KeyframeAnimations.m_253126_(0.0F, 0.23F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253126_(0.0F, -0.3F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.3333F, KeyframeAnimations.m_253126_(0.0F, 0.08F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(22.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -2.5F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 2.5F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -2.5F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1667F, KeyframeAnimations.m_253126_(0.0F, -1.47F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253126_(0.0F, 0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5833F, KeyframeAnimations.m_253126_(0.0F, -1.2F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253126_(0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.9167F, KeyframeAnimations.m_253126_(0.0F, -1.26F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253126_(0.0F, 0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.3333F, KeyframeAnimations.m_253126_(0.0F, -0.76F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253126_(0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(0.0F, 30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(0.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253186_(0.0F, -40.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253186_(0.0F, 40.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-13.13F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.625F, KeyframeAnimations.m_253186_(-0.94F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253186_(25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, 0.0F, -3.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5417F, KeyframeAnimations.m_253126_(0.0F, -0.48F, -2.79F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.625F, KeyframeAnimations.m_253126_(0.0F, -0.03F, -1.96F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 3.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(3.34F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-13.13F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.375F, KeyframeAnimations.m_253186_(-0.94F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(3.34F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -0.03F, -1.1F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 3.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253126_(0.0F, 0.0F, -3.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.2917F, KeyframeAnimations.m_253126_(0.0F, -0.48F, -2.79F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.375F, KeyframeAnimations.m_253126_(0.0F, -0.03F, -1.96F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253126_(0.0F, -0.03F, -1.1F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-13.13F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.875F, KeyframeAnimations.m_253186_(-0.94F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 3.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253126_(0.0F, 0.0F, -3.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.7917F, KeyframeAnimations.m_253126_(0.0F, -0.48F, -2.79F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.875F, KeyframeAnimations.m_253126_(0.0F, -0.03F, -1.96F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 3.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.125F, KeyframeAnimations.m_253186_(-0.94F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-13.13F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(-5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, -3.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.0417F, KeyframeAnimations.m_253126_(0.0F, -0.48F, -2.79F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.125F, KeyframeAnimations.m_253126_(0.0F, -0.03F, -1.96F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 3.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253126_(0.0F, 0.0F, -3.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("eyes", new AnimationChannel(AnimationChannel.Targets.f_232252_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253004_(1.0D, (double)0.7F, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Length 0.4975, with keys on its quarters (0.1244, 0.2488, 0.3731) and on its eighths
     * (0.0622, 0.1866, 0.311, 0.4353) for finer head and leg moves. Unlike WALK, leg and leg2 run
     * in phase. Both rotations go 25, 26.46, -10, and at 0.2488 they share first component
     * -59.6187, with second and third negated (-8.6492, -5.0384 against 8.6492, 5.0384). Their
     * position channels are identical. leg3 and leg4 mirror the same way at 0.2488, sharing
     * 49.7574 and negating 5.7385 and 4.8371. tail reaches 75 at the midpoint while tail2 swings
     * -60 then 60, and mcBody's second position component lifts to 3 at 0.2488.
     */
    public static final AnimationDefinition SPRINT =  AnimationDefinition.Builder.m_232275_(0.4975F).m_232274_()
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(12.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1244F, KeyframeAnimations.m_253186_(7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253186_(2.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3731F, KeyframeAnimations.m_253186_(-5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253186_(12.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.0622F, KeyframeAnimations.m_253126_(0.0F, -1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1866F, KeyframeAnimations.m_253126_(0.0F, -3.0F, 2.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.311F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4353F, KeyframeAnimations.m_253126_(0.0F, 1.0F, -1.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253186_(12.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("belly", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1244F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 5.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -5.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3731F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 5.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1244F, KeyframeAnimations.m_253126_(0.0F, -2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3731F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253126_(0.0F, -1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253186_(75.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1244F, KeyframeAnimations.m_253186_(-60.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3731F, KeyframeAnimations.m_253186_(60.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.0622F, KeyframeAnimations.m_253186_(26.46F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1244F, KeyframeAnimations.m_253186_(-10.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253186_(-59.6187F, -8.6492F, -5.0384F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3731F, KeyframeAnimations.m_253186_(-28.44F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253186_(25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 2.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1244F, KeyframeAnimations.m_253126_(0.0F, -2.0F, 1.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253126_(0.0F, 0.0F, -2.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3731F, KeyframeAnimations.m_253126_(0.0F, 1.0F, -2.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 2.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.0622F, KeyframeAnimations.m_253186_(26.46F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1244F, KeyframeAnimations.m_253186_(-10.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253186_(-59.6187F, 8.6492F, 5.0384F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3731F, KeyframeAnimations.m_253186_(-28.44F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253186_(25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 2.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1244F, KeyframeAnimations.m_253126_(0.0F, -2.0F, 1.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253126_(0.0F, 0.0F, -2.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3731F, KeyframeAnimations.m_253126_(0.0F, 1.0F, -2.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 2.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-20.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1244F, KeyframeAnimations.m_253186_(7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253186_(49.7574F, -5.7385F, 4.8371F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3731F, KeyframeAnimations.m_253186_(23.44F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253186_(-20.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1244F, KeyframeAnimations.m_253126_(0.0F, -0.25F, 1.5F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253126_(0.0F, -2.0F, 3.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3731F, KeyframeAnimations.m_253126_(0.0F, 4.0F, 1.5F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-20.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1244F, KeyframeAnimations.m_253186_(7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253186_(49.7574F, 5.7385F, -4.8371F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3731F, KeyframeAnimations.m_253186_(23.44F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253186_(-20.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1244F, KeyframeAnimations.m_253126_(0.0F, -0.25F, 1.5F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253126_(0.0F, -2.0F, 3.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3731F, KeyframeAnimations.m_253126_(0.0F, 4.0F, 1.5F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("mcBody", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1244F, KeyframeAnimations.m_253186_(-5.83F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3731F, KeyframeAnimations.m_253186_(5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("mcBody", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2488F, KeyframeAnimations.m_253126_(0.0F, 3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4975F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Only head and jaw rotations are keyed, with no position channels, over a 0.5 length. Both
     * sit at 22.5 at 0 and 0.5. At the 0.25 midpoint the head eases to 12.5 while the jaw swings
     * to -7.5, so the jaw travels 30 each half and the head 10. Parts not named here, such as the
     * legs, get no key from this definition.
     */
    public static final AnimationDefinition HEAD_CHARGE =  AnimationDefinition.Builder.m_232275_(0.5F).m_232274_()
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(22.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(12.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(22.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(22.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(22.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * No m_232274_ call here, unlike HEAD_CHARGE. At 0.125 the head rotation reaches -42.5 and the
     * jaw 87.5, the largest jaw value in the class, while the head position's third component goes
     * from 2.67 at 0.0417 to -4. The head then holds 22.5 from 0.25 to 0.3333 through two equal
     * keys. It returns to 0 at 0.4583, repeated at 0.5833, so it stays keyed at zero for the last
     * 0.125. The head position channel stops at 0.4583, before the 0.5833 length. The jaw
     * overshoots to -15 at 0.3333 and 20 at 0.4583 before closing.
     */
    public static final AnimationDefinition ATTACK =  AnimationDefinition.Builder.m_232275_(0.5833F)
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.125F, KeyframeAnimations.m_253186_(-42.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(22.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3333F, KeyframeAnimations.m_253186_(22.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4583F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5833F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.0417F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 2.67F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.125F, KeyframeAnimations.m_253126_(0.0F, 0.0F, -4.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253126_(0.0F, 0.0F, -1.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4583F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.125F, KeyframeAnimations.m_253186_(87.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3333F, KeyframeAnimations.m_253186_(-15.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4583F, KeyframeAnimations.m_253186_(20.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5833F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Length 0.625. The jaw's first key is at 0.25, making it the only channel here that does not
     * start at 0. The head goes from 32.5 at 0.25 to 9.36 at 0.3333 and -30 at 0.375, a swing of
     * 62.5 in 0.125, while its position's second component rises to 3 at that same 0.375. The eyes
     * narrow to 0.25 in their second component at 0.1667, hold 0.7 at 0.3333 and 0.4583, and are
     * back at 1.0 by 0.5, before the length runs out.
     */
    public static final AnimationDefinition HEADBUTT =  AnimationDefinition.Builder.m_232275_(0.625F)
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.125F, KeyframeAnimations.m_253186_(2.66F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(32.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3333F, KeyframeAnimations.m_253186_(9.36F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253186_(-30.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-26.41F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.625F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2083F, KeyframeAnimations.m_253126_(0.0F, -0.33F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253126_(0.0F, 3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.625F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4167F, KeyframeAnimations.m_253186_(27.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.625F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("eyes", new AnimationChannel(AnimationChannel.Targets.f_232252_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1667F, KeyframeAnimations.m_253004_(1.0D, (double)0.25F, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3333F, KeyframeAnimations.m_253004_(1.0D, (double)0.7F, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.4583F, KeyframeAnimations.m_253004_(1.0D, (double)0.7F, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Length 1.0 on quarter keys, built with m_232274_. The head's 0.5 key is the 0 key with every
     * component negated, (-2.6184, 3.1066, 16.1136) against (2.6184, -3.1066, -16.1136). Its 0.75
     * key negates the 0.25 key, (0, -60, 22.5) against (0, 60, -22.5), so the second half of the
     * cycle mirrors the first. top has -10 and 10 in its second component at 0 and 0.5, and -5 and
     * 5.63 in its third at 0.25 and 0.75. The jaw opens to 35 once per cycle, at 0.5.
     */
    public static final AnimationDefinition AREA_ATTACK =  AnimationDefinition.Builder.m_232275_(1.0F).m_232274_()
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-2.6184F, 3.1066F, 16.1136F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(0.0F, -60.0F, 22.5F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(2.6184F, -3.1066F, -16.1136F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(0.0F, 60.0F, -22.5F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-2.6184F, 3.1066F, 16.1136F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(35.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, -10.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(0.0F, 0.0F, -5.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 10.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 5.63F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, -10.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Length 2.0 without m_232274_. From 0.5 to 1.5 the head runs the same sway twice. The 0.5,
     * 1.0 and 1.5 keys share (-18.9316, 33.7178, 9.8619), and the 0.625, 0.75 and 0.875 keys
     * reappear at 1.125, 1.25 and 1.375. Over that span, head position and belly position hold 9
     * and 2 in their second components through equal keys at 0.5 and 1.5. The jaw opens to 65 at
     * 0.5, then alternates 70.37 and 57.43 every 0.0417 across 23 keys from 0.5417 to 1.4583,
     * starting and ending on 70.37, and returns to 65 at 1.5.
     */
    public static final AnimationDefinition ROAR =  AnimationDefinition.Builder.m_232275_(2.0F)
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.0833F, KeyframeAnimations.m_253186_(9.9874F, -2.9375F, -7.8725F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1667F, KeyframeAnimations.m_253186_(20.8219F, -10.793F, -2.3077F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(26.989F, -7.6318F, -7.7171F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253186_(7.4512F, 16.4187F, 12.3656F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-18.9316F, 33.7178F, 9.8619F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.625F, KeyframeAnimations.m_253186_(-19.78F, -6.5911F, -10.8079F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-18.9316F, -33.7178F, -9.8619F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.875F, KeyframeAnimations.m_253186_(-18.1951F, 5.7058F, 10.7964F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-18.9316F, 33.7178F, 9.8619F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253186_(-19.78F, -6.5911F, -10.8079F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-18.9316F, -33.7178F, -9.8619F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.375F, KeyframeAnimations.m_253186_(-18.1951F, 5.7058F, 10.7964F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(-18.9316F, 33.7178F, 9.8619F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.625F, KeyframeAnimations.m_253186_(-6.7846F, 22.5807F, 5.2548F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.75F, KeyframeAnimations.m_253186_(-30.7072F, 7.0597F, 0.6796F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253126_(0.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, 9.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253126_(0.0F, 9.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-3.48F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(65.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5417F, KeyframeAnimations.m_253186_(70.37F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5833F, KeyframeAnimations.m_253186_(57.43F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.625F, KeyframeAnimations.m_253186_(70.37F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.6667F, KeyframeAnimations.m_253186_(57.43F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.7083F, KeyframeAnimations.m_253186_(70.37F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(57.43F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.7917F, KeyframeAnimations.m_253186_(70.37F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.8333F, KeyframeAnimations.m_253186_(57.43F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.875F, KeyframeAnimations.m_253186_(70.37F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.9167F, KeyframeAnimations.m_253186_(57.43F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.9583F, KeyframeAnimations.m_253186_(70.37F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(57.43F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0417F, KeyframeAnimations.m_253186_(70.37F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0833F, KeyframeAnimations.m_253186_(57.43F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253186_(70.37F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.1667F, KeyframeAnimations.m_253186_(57.43F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.2083F, KeyframeAnimations.m_253186_(70.37F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253186_(57.43F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.2917F, KeyframeAnimations.m_253186_(70.37F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.3333F, KeyframeAnimations.m_253186_(57.43F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.375F, KeyframeAnimations.m_253186_(70.37F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.4167F, KeyframeAnimations.m_253186_(57.43F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.4583F, KeyframeAnimations.m_253186_(70.37F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(65.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.75F, KeyframeAnimations.m_253186_(-5.98F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("belly", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253126_(0.0F, -2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-17.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-18.7771F, -8.6938F, 2.9155F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-18.9102F, 7.0995F, -2.4244F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-18.7771F, -8.6938F, 2.9155F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(-18.9102F, 7.0995F, -2.4244F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.75F, KeyframeAnimations.m_253186_(-18.7771F, -8.6938F, 2.9155F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Length 2.0. The head rotation repeats a 0.5 block of 0, 18.44, -25, -23.87 at steps of
     * 0.125, starting at 0 and at 0.5. The third block, starting at 1.0, stretches its last step
     * so -23.87 lands at 1.5; the head then passes 12.5 at 1.75 and ends at 0. The jaw opens to 35
     * at 0.125, 0.625 and 1.125, the same times as the 18.44 head keys. The head position rises to
     * 5 at 0.25, 0.75 and 1.25, with the -25 keys. The jaw's last key is at 1.25 and top's at 1.5,
     * both before the end of the length.
     */
    public static final AnimationDefinition COMMUNICATION =  AnimationDefinition.Builder.m_232275_(2.0F)
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.125F, KeyframeAnimations.m_253186_(18.44F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253186_(-23.87F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.625F, KeyframeAnimations.m_253186_(18.44F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.875F, KeyframeAnimations.m_253186_(-23.87F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253186_(18.44F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-25.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(-23.87F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.75F, KeyframeAnimations.m_253186_(12.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253126_(0.0F, 5.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253126_(0.0F, 5.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253126_(0.0F, 5.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.125F, KeyframeAnimations.m_253186_(35.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.625F, KeyframeAnimations.m_253186_(35.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253186_(35.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Length 2.0. The jaw's final key at 2.0 is the only one here with interpolation f_232229_;
     * every other key uses f_232230_. From 0.5 to 1.5 the head rotation alternates 15 and -7.5
     * every 0.25. The head position alternates -2 and 1 from 0.625 to 1.625, and the jaw reaches
     * 42.5 at 0.875 and 1.375, the same times as the position's 1 keys. top holds 7.5 from 0.25 to
     * 1.625 through two equal keys. tail2 is keyed 0 at both 0 and 0.375, then goes 30, -30, 0
     * twice between 0.5833 and 1.5833.
     */
    public static final AnimationDefinition EAT =  AnimationDefinition.Builder.m_232275_(2.0F)
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(16.7188F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(15.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(15.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(15.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.7917F, KeyframeAnimations.m_253186_(-0.41F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.625F, KeyframeAnimations.m_253126_(0.0F, -2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.875F, KeyframeAnimations.m_253126_(0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253126_(0.0F, -2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.375F, KeyframeAnimations.m_253126_(0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.625F, KeyframeAnimations.m_253126_(0.0F, -2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.2083F, KeyframeAnimations.m_253186_(-12.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.875F, KeyframeAnimations.m_253186_(42.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.125F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.375F, KeyframeAnimations.m_253186_(42.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.625F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.7917F, KeyframeAnimations.m_253186_(17.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.625F, KeyframeAnimations.m_253186_(7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(0.0F, 20.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(0.0F, -20.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 20.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.25F, KeyframeAnimations.m_253186_(0.0F, -20.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5F, KeyframeAnimations.m_253186_(0.0F, 20.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5833F, KeyframeAnimations.m_253186_(0.0F, 30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.8333F, KeyframeAnimations.m_253186_(0.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.1667F, KeyframeAnimations.m_253186_(0.0F, 30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.4167F, KeyframeAnimations.m_253186_(0.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.5833F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Length 1.0, no m_232274_. The legs and mcBody finish at the values that SIT, ASLEEP, SLEEP
     * and WAKE_UP hold and that UP starts from: leg (-90, -35, 0) at (3, -3, -4), leg2 (-90, 35,
     * 0) at (-3, -3, -4), leg3 (90, -30, 0) at (-3, -3, 0), leg4 (90, 30, 0) at (3, -3, 0), and
     * mcBody at -8 in its second position component. Changing any of these end values means
     * changing the same numbers in those five definitions to keep them equal. tail swings to 92.5
     * at 0.5 and back, and the eyes, keyed only from 0.5, narrow to 0.6 at 0.75.
     */
    public static final AnimationDefinition DOWN =  AnimationDefinition.Builder.m_232275_(1.0F)
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(11.67F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-14.22F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(12.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253126_(0.0F, 3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253126_(0.0F, -1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(92.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-50.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(40.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-90.0F, -35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5833F, KeyframeAnimations.m_253126_(1.85F, 2.15F, -2.46F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-90.0F, 35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.3333F, KeyframeAnimations.m_253126_(-0.89F, 4.11F, -1.19F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(90.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, 1.5F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(90.0F, 30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, 1.5F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("mcBody", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("eyes", new AnimationChannel(AnimationChannel.Targets.f_232252_, 
  new Keyframe[]{
    new Keyframe(0.5F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253004_(1.0, (double)0.6F, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Length 1.0 with m_232274_. Every leg and mcBody channel has two equal keys holding DOWN's
     * end values. jaw, top, tail, tail2 and eyes are held at zero or one the same way. The only
     * motion is in the head: its rotation's first component is -1 at 0.25 and 1 at 0.75, and its
     * position's second component is -1 at 0.5.
     */
    public static final AnimationDefinition SIT =  AnimationDefinition.Builder.m_232275_(1.0F).m_232274_()
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-1.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(1.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, -1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-90.0F, -35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-90.0F, -35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-90.0F, 35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-90.0F, 35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(90.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(90.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(90.0F, 30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(90.0F, 30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("mcBody", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("eyes", new AnimationChannel(AnimationChannel.Targets.f_232252_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Length 1.0 without m_232274_, keeping SIT's leg and mcBody values throughout. The head goes
     * from 0 to -12.5 at 0.5 and -5 at 1.0 while its position sinks to -6, and the jaw turns to 5.
     * The jaw position's second component moves to 1, with both of its keys using f_232229_
     * instead of f_232230_. The eyes' second component goes from 1 to 0. Each of these end values
     * equals the constant SLEEP holds from its first key.
     */
    public static final AnimationDefinition ASLEEP =  AnimationDefinition.Builder.m_232275_(1.0F)
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-12.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, -6.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-90.0F, -35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-90.0F, -35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-90.0F, 35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-90.0F, 35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(90.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(90.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(90.0F, 30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(90.0F, 30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("mcBody", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("eyes", new AnimationChannel(AnimationChannel.Targets.f_232252_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253004_(1.0D, 0.0D, 1.0D), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Length 2.2727 with m_232274_. Most channels hold ASLEEP's end values with equal keys at 0
     * and 2.2727. Two things move. The head position's third component reaches 1 at the midpoint
     * 1.1364 while the other two stay at 0 and -6. The belly, on f_232252_, is keyed near quarters
     * of the length: first component 1.1 at 0.5682, second 0.9 at 1.1364, first 0.9 at 1.7046, and
     * all ones at both ends. The jaw position keeps f_232229_ on both keys, as in ASLEEP.
     */
    public static final AnimationDefinition SLEEP =  AnimationDefinition.Builder.m_232275_(2.2727F).m_232274_()
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253186_(-5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -6.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.1364F, KeyframeAnimations.m_253126_(0.0F, -6.0F, 1.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253126_(0.0F, -6.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253186_(5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253126_(0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
  .m_232279_("belly", new AnimationChannel(AnimationChannel.Targets.f_232252_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5682F, KeyframeAnimations.m_253004_((double)1.1F, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.1364F, KeyframeAnimations.m_253004_(1.0D, (double)0.9F, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.7046F, KeyframeAnimations.m_253004_((double)0.9F, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-90.0F, -35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253186_(-90.0F, -35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253126_(3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-90.0F, 35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253186_(-90.0F, 35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(90.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253186_(90.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(90.0F, 30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253186_(90.0F, 30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253126_(3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("mcBody", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253126_(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("eyes", new AnimationChannel(AnimationChannel.Targets.f_232252_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253004_(1.0D, 0.0D, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(2.2727F, KeyframeAnimations.m_253004_(1.0D, 0.0D, 1.0D), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Length 1.0 without m_232274_. It starts from SLEEP's held values (head -5 at position -6,
     * jaw 5, eyes second component 0) and brings head and jaw rotation and head position to zero.
     * The legs and mcBody keep the sitting values, so the end matches SIT's keyed values rather
     * than a standing pose; UP is the definition whose legs start from there. The jaw position
     * channel has a single key, 1 at time 0 with f_232229_, the only one-key channel in the class.
     * The eyes have no key before 0.5, where they are still 0, and reach 1 at 1.0.
     */
    public static final AnimationDefinition WAKE_UP =  AnimationDefinition.Builder.m_232275_(1.0F)
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(4.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(1.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -6.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, -1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(5.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-90.0F, -35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-90.0F, -35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-90.0F, 35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-90.0F, 35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(90.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(90.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(90.0F, 30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(90.0F, 30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("mcBody", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("eyes", new AnimationChannel(AnimationChannel.Targets.f_232252_, 
  new Keyframe[]{
    new Keyframe(0.5F, KeyframeAnimations.m_253004_(1.0D, 0.0D, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_)})).m_232282_();

    /**
     * Length 1.0 without m_232274_. It starts from the sitting leg and mcBody values and ends with
     * every rotation and position at zero and the eyes at one, with mcBody rising from -8 to 0
     * over the whole length. The legs unfold at different times: leg is at -12.5 by 0.375, leg2
     * reaches zero rotation at 0.5833, leg4 is at -10 at 0.75, and leg3 stays near 70 until 0.5
     * before dropping to -9.6072 at 0.75. Each leg position lifts above zero in its second
     * component on the way, with highest keys of 6.29, 4.04, 5.08 and 6.5 for leg, leg2, leg4 and
     * leg3.
     */
    public static final AnimationDefinition UP =  AnimationDefinition.Builder.m_232275_(1.0F)
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-1.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-7.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(8.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253126_(0.0F, -1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("jaw", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(10.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("top", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-17.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("tail2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-90.0F, -35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253186_(-12.5F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.1667F, KeyframeAnimations.m_253126_(1.71F, 6.29F, -2.28F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253126_(0.0F, 5.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-90.0F, 35.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5833F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, -4.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253126_(-1.96F, 4.04F, -2.62F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5833F, KeyframeAnimations.m_253126_(0.0F, 3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(90.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253186_(70.0F, -30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-9.6072F, -16.7591F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5F, KeyframeAnimations.m_253126_(-3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253126_(-1.5F, 6.5F, -3.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232251_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253186_(90.0F, 30.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-10.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(3.0F, -3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.375F, KeyframeAnimations.m_253126_(1.5F, 4.5F, -4.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.5417F, KeyframeAnimations.m_253126_(0.75F, 5.08F, -2.55F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(0.75F, KeyframeAnimations.m_253126_(0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("mcBody", new AnimationChannel(AnimationChannel.Targets.f_232250_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, -8.0F, 0.0F), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)}))
  .m_232279_("eyes", new AnimationChannel(AnimationChannel.Targets.f_232252_, 
  new Keyframe[]{
    new Keyframe(0.0F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_), 
    new Keyframe(1.0F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232230_)})).m_232282_();
}
