/*
 * Base for a named, timed animation that counts down in ticks, reports its lifecycle to listeners
 * and mirrors play and stop across the network. A MobAnimator must be attached first, which also
 * binds the animation data to the animator's entity. start() then sends a play packet and calls
 * startInternal(), and each tick() call advances the countdown until the animation cycles, stops,
 * or hands over to the animation named by nextAnimation. startInternal() and stopInternal() change
 * only local state and notify listeners; they send no packets.
 */
package org.mivira.skulllib.server.anim;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.network.packet.AnimationSyncClientPacket;
import org.mivira.skulllib.io.network.packet.AnimationSyncServerPacket;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseAnimation implements IAnimation {
   private static final Logger log = LoggerFactory.getLogger(BaseAnimation.class);
   protected final String name;
   protected final AnimData data;
   protected int durationTicks;
   protected final Loop loop;
   protected boolean canInterrupt = true;
   protected int ticksRemaining = 0;
   protected boolean playing = false;
   protected MobAnimator<?> animator;
   protected @Nullable String nextAnimation = null;
   protected int tick = 0;
   protected final int priority;
   protected final int layer;
   /**
    * By default play is always allowed. tick() re-checks the condition on every tick and again
    * before starting a new CYCLE pass.
    */
   protected IPlayCondition playCondition = anim -> true;
   protected final List<AnimationListener> listeners = new ArrayList<>();

   public BaseAnimation(@NotNull String name, @NotNull AnimData data, @NotNull Loop loop, int layer, int priority,
         float duration) {
      this.name = name;
      this.data = data;
      // The duration is multiplied by 20 and truncated. 1.5 gives 30 ticks, while 0.04 gives 0.8,
      // which truncates to 0, so such an animation ends on its first tick.
      this.durationTicks = (int) (duration * 20f);
      this.loop = loop;
      this.layer = layer;
      this.priority = priority;
   }

   public @NotNull BaseAnimation addListener(@NotNull AnimationListener listener) {
      listeners.add(listener);
      return this;
   }

   public void attachAnimator(@NotNull MobAnimator<?> animator) {
      this.animator = animator;
      // Binds the data to the animator's entity. start() and stop() call animator.getEntity()
      // directly, so this must run before either of them.
      this.getData().setEntity(animator.getEntity());
   }

   @Override
   public boolean canPlay() {
      return playCondition.canPlay(this);
   }

   @Override
   public void tick(int tick) {
      if (!playing) {
         return;
      }

      // Stop if condition not met
      if (!canPlay() && canInterrupt) {
         // A failing condition ends the animation only when canInterrupt is true; otherwise the
         // animation keeps running until its countdown ends. No next animation is triggered on
         // this path.
         if (animator != null) syncStop(animator.getEntity());
         stop();
         return;
      }

      // Listeners see the tick value before it is incremented, so the first call after
      // startInternal() reports 0.
      listeners.forEach(listener -> listener.onTick(this, this.tick));

      // Advance the elapsed tick counter
      this.tick++;

      ticksRemaining--;

      // With 30 ticks remaining after start, the 30th tick() call reaches 0. A CYCLE animation
      // whose condition still holds then restarts; anything else stops and may chain into its next
      // animation.
      if (ticksRemaining <= 0) {
         if (loop == Loop.CYCLE && canPlay()) {
            restartCycle();
         } else {
            stop();
            triggerNextAnimation();
         }
      }
   }

   /**
    * Resets the countdown and elapsed ticks for a new pass without touching playing and without
    * notifying listeners. The data is reset with the entity's f_19797_ value when an animator is
    * attached, or by reset() otherwise.
    */
   protected final void restartCycle() {
      this.ticksRemaining = getDuration();
      this.tick = 0;
      if (animator != null) {
         getData().m_216977_(animator.getEntity().f_19797_);
      } else {
         getData().reset();
      }
   }

   @Override
   public void start() {
      if (playing) return;
      // The play packet is sent before local state changes. A second start() on an animation that
      // is already playing returns early and sends nothing.
      syncPlay(animator.getEntity(), name, nextAnimation);
      startInternal();
   }

   public void stopInternal() {
      // Acts only while playing, so repeated calls notify onEnd once.
      if (!playing) return;
      playing = false;
      getData().m_216973_();
      listeners.forEach(listener -> listener.onEnd(this));
   }


   public void startInternal() {
      if (playing) return;
      playing = true;
      ticksRemaining = getDuration();
      tick = 0;
      if (animator != null) getData().m_216977_(animator.getEntity().f_19797_);
      else getData().reset();
      listeners.forEach(listener -> listener.onStart(this));
   }

   @Override
   public void stop() {
      if (!playing) return;
      syncStop(animator.getEntity());
      stopInternal();
   }

   protected void triggerNextAnimation() {
      if (nextAnimation != null && animator != null) {
         final IAnimation nextAnim = animator.getByName(nextAnimation);
         // The next animation starts only if it is idle and its own condition allows play;
         // otherwise the chain ends here.
         if (!nextAnim.isPlaying() && nextAnim.canPlay()) {
            nextAnim.start();
         }
      }
   }

   public void syncPlay(@NotNull LivingEntity entity, @NotNull String name, @Nullable String next) {
      // The direction depends on m_9236_().f_46443_. When it is set, only a PlayerAnimator whose
      // entity equals Minecraft.m_91087_().f_91074_ sends an AnimationSyncServerPacket to the
      // server. When it is clear, an AnimationSyncClientPacket goes to everyone tracking the
      // entity, with false marking a play request.
      if (((LivingEntity)entity).m_9236_().f_46443_) {
         if (animator instanceof PlayerAnimator && entity.equals(Minecraft.m_91087_().f_91074_)) {
            final AnimationSyncServerPacket packet = new AnimationSyncServerPacket(entity.m_19879_(), name, false, next);
            SkullLIB.NETWORK.sendToServer(packet);
         }
      } else {
         final AnimationSyncClientPacket packet = new AnimationSyncClientPacket(entity.m_19879_(), name, false, next);
         SkullLIB.NETWORK.sendToTracking(entity, packet);
      }
   }

   public void syncStop(@NotNull LivingEntity entity) {
      // Uses the same routing as syncPlay, with the stop flag set to true and no next animation.
      if (entity.m_9236_().f_46443_) {
         if (animator instanceof PlayerAnimator && entity.equals(Minecraft.m_91087_().f_91074_)) {
            final AnimationSyncServerPacket packet =
               new AnimationSyncServerPacket(entity.m_19879_(), name, true, null);
            SkullLIB.NETWORK.sendToServer(packet);
         }
      } else {
         final AnimationSyncClientPacket packet =
            new AnimationSyncClientPacket(entity.m_19879_(), name, true, null);
         SkullLIB.NETWORK.sendToTracking(entity, packet);
      }
   }

   @Override
   public @NotNull AnimData getData() {
      return data;
   }

   @Override
   public int getLayer() {
      return layer;
   }

   public int getDuration() {
      return durationTicks;
   }

   @Override
   public boolean canInterrupt() {
      return this.canInterrupt;
   }

   @Override
   public String getName() {
      return this.name;
   }

   public int getDurationTicks() {
      return this.durationTicks;
   }

   @Override
   public Loop getLoop() {
      return this.loop;
   }

   public boolean isCanInterrupt() {
      return this.canInterrupt;
   }

   public int getTicksRemaining() {
      return this.ticksRemaining;
   }

   @Override
   public boolean isPlaying() {
      return this.playing;
   }

   public MobAnimator<?> getAnimator() {
      return this.animator;
   }

   public @Nullable String getNextAnimation() {
      return this.nextAnimation;
   }

   public int getTick() {
      return this.tick;
   }

   @Override
   public int getPriority() {
      return this.priority;
   }

   public IPlayCondition getPlayCondition() {
      return this.playCondition;
   }

   public List<AnimationListener> getListeners() {
      return this.listeners;
   }

   public BaseAnimation setDurationTicks(int durationTicks) {
      this.durationTicks = durationTicks;
      return this;
   }

   public BaseAnimation setCanInterrupt(boolean canInterrupt) {
      this.canInterrupt = canInterrupt;
      return this;
   }

   public BaseAnimation setTicksRemaining(int ticksRemaining) {
      this.ticksRemaining = ticksRemaining;
      return this;
   }

   public BaseAnimation setPlaying(boolean playing) {
      this.playing = playing;
      return this;
   }

   public BaseAnimation setAnimator(MobAnimator<?> animator) {
      this.animator = animator;
      return this;
   }

   public BaseAnimation setNextAnimation(@Nullable String nextAnimation) {
      this.nextAnimation = nextAnimation;
      return this;
   }

   public BaseAnimation setTick(int tick) {
      this.tick = tick;
      return this;
   }

   public BaseAnimation setPlayCondition(IPlayCondition playCondition) {
      this.playCondition = playCondition;
      return this;
   }

   @Override
   public boolean equals(Object o) {
      // Only the name is compared, so two animations with the same name but different layers or
      // durations are equal. canEqual lets a subclass refuse equality.
      if (o == this) return true;
      if (!(o instanceof BaseAnimation other)) return false;
      if (!other.canEqual(this)) return false;
      Object this$name = this.getName();
      Object other$name = other.getName();
      if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
      return true;
   }

   protected boolean canEqual(Object other) {
      return other instanceof BaseAnimation;
   }

   @Override
   public int hashCode() {
      final int PRIME = 59;
      // The hash is 59 plus the hash of the name; a null name gives 1 * 59 + 43 = 102.
      int result = 1;
      Object $name = this.getName();
      result = result * PRIME + ($name == null ? 43 : $name.hashCode());
      return result;
   }

   @Override
   public String toString() {
      return "BaseAnimation(name=" + this.getName() + ", durationTicks=" + this.getDurationTicks() + ", loop=" + this.getLoop() + ", playing=" + this.isPlaying() + ", nextAnimation=" + this.getNextAnimation() + ", tick=" + this.getTick() + ", priority=" + this.getPriority() + ", layer=" + this.getLayer() + ")";
   }
}
