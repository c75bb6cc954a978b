/*
 * Tracks one named animation's playback on one entity. Each call to tick counts one tick, and
 * durations are given in seconds but stored at 20 ticks per second. start and stop send a sync
 * packet, then startInternal or stopInternal change local state only, reset the AnimData and
 * notify listeners. When a run ends, a CYCLE loop restarts while the play condition holds;
 * otherwise the animation stops and may start the one named by nextAnimation. start and stop need
 * an animator set by attachAnimator or setAnimator.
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
    private static final Logger                  log = LoggerFactory.getLogger(BaseAnimation.class);
    protected final      String                  name;
    protected final      AnimData                data;
    protected            int                     durationTicks;
    protected final      Loop                    loop;
    protected            boolean                 canInterrupt = true;
    protected            int                     blendMs = 0;

    /**
     * Counts down once per tick call; at zero or below the current run ends.
     */
    protected int        ticksRemaining = 0;
    protected boolean    playing = false;
    /**
     * Null until attachAnimator or setAnimator is called; startInternal, restartCycle and
     * triggerNextAnimation check for null, but start and stop do not.
     */
    protected MobAnimator<?> animator;
    protected            @Nullable String        nextAnimation = null;
    /**
     * Ticks elapsed in the current run; the value is passed to onTick before it is incremented,
     * and it is reset to 0 on start and on each cycle.
     */
    protected            int                     tick = 0;

    protected final int priority;
    protected final int layer;
    /**
     * The default condition lets the animation play at all times.
     */
    protected       IPlayCondition     playCondition = anim -> true;
    protected final List<AnimationListener> listeners = new ArrayList<>();

    public BaseAnimation(@NotNull String name, @NotNull AnimData data, @NotNull Loop loop, int layer, int priority, float duration) {
        this.name = name;
        this.data = data;
        // Seconds become ticks with truncation: 1.5 gives 30, while 0.04 gives 0, which ends a run
        // on its first tick call.
        this.durationTicks = (int) (duration * 20F);
        this.loop = loop;
        this.layer = layer;
        this.priority = priority;
    }

    public @NotNull BaseAnimation addListener(@NotNull AnimationListener listener) {
        this.listeners.add(listener);
        return this;
    }

    public void attachAnimator(@NotNull MobAnimator<?> animator) {
        this.animator = animator;
        // Also points the AnimData at the animator's entity, which setAnimator does not do.
        this.getData().setEntity(animator.getEntity());
    }

    @Override
    public boolean canPlay() {
        return this.playCondition.canPlay(this);
    }

    @Override
    public void tick(int tick) {
        if (!this.playing) return;

        // An interruptible animation whose condition fails stops at once and skips nextAnimation;
        // a non-interruptible one keeps running to the end of its run.
        if (!this.canPlay() && this.canInterrupt) {
            if (this.animator != null)
                this.syncStop(this.animator.getEntity());

            this.stop();
            return;
        }

        this.listeners.forEach(listener -> listener.onTick(this, this.tick));

        this.tick++;
        // With 3 ticks remaining, successive calls report ticks 0, 1 and 2, and the third call
        // ends the run. A CYCLE loop whose condition now fails stops instead of restarting.
        if (--this.ticksRemaining <= 0)
            if (this.loop == Loop.CYCLE && this.canPlay())
                this.restartCycle();
            else {
                this.stop();
                this.triggerNextAnimation();
            }
    }

    /**
     * Starts the next loop without firing onStart or sending a packet. The AnimData restarts from
     * the entity's f_19797_ value when an animator exists; otherwise reset zeroes it.
     */
    protected final void restartCycle() {
        this.ticksRemaining = this.getDuration();
        this.tick = 0;
        if (this.animator != null)
            this.getData().m_216977_(animator.getEntity().f_19797_);
        else
            this.getData().reset();
    }

    @Override
    public void start() {
        // Returns early while playing, so repeat calls send no duplicate packet.
        if (this.playing) return;

        this.syncPlay(this.animator.getEntity(), this.name, this.nextAnimation);
        this.startInternal();
    }

    /**
     * Changes local state only and sends no packet; onEnd fires once because a second call returns
     * early.
     */
    public void stopInternal() {
        if (!this.playing) return;

        this.playing = false;
        this.getData().m_216973_();
        this.listeners.forEach(listener -> listener.onEnd(this));
    }

    public void startInternal() {
        if (this.playing) return;

        this.playing = true;
        // getDuration is read on every start, so an override can vary the length by entity state.
        this.ticksRemaining = this.getDuration();
        this.tick = 0;
        if (this.animator != null)
            this.getData().m_216977_(animator.getEntity().f_19797_);
        else
            this.getData().reset();

        this.listeners.forEach(listener -> listener.onStart(this));
    }

    @Override
    public void stop() {
        if (!this.playing) return;

        // The stop packet goes out before local state changes.
        this.syncStop(this.animator.getEntity());
        this.stopInternal();
    }

    protected void triggerNextAnimation() {
        // Nothing follows without a next name or an animator; the follow-up starts only if it is
        // idle and its own condition passes.
        if (this.nextAnimation == null || this.animator == null) return;

        IAnimation next = this.animator.getByName(this.nextAnimation);
        if (!next.isPlaying() && next.canPlay()) next.start();
    }

    public void syncPlay(
        @NotNull LivingEntity entity,
        @NotNull String name,
        @Nullable String next
    ) {
        // When the entity's m_9236_().f_46443_ is set, a packet is sent only by a PlayerAnimator
        // whose entity equals Minecraft.m_91087_().f_91074_, and it is an
        // AnimationSyncServerPacket sent to the server. Otherwise an AnimationSyncClientPacket
        // goes through sendToTracking for the entity. A boolean of false marks a play, and the
        // packet carries next.
        if (entity.m_9236_().f_46443_) {
            if (this.animator instanceof PlayerAnimator
                && entity.equals(
                Minecraft.m_91087_().f_91074_
            ))
                SkullLIB.NETWORK.sendToServer(
                    new AnimationSyncServerPacket(
                        entity.m_19879_(),
                        name,
                        false,
                        next
                    )
                );
        } else
            SkullLIB.NETWORK.sendToTracking(
                entity,
                new AnimationSyncClientPacket(
                    entity.m_19879_(),
                    name,
                    false,
                    next
                )
            );
    }

    public void syncStop(
        @NotNull LivingEntity entity
    ) {
        // Same routing as syncPlay, but the boolean is true to mark a stop and no next name is
        // sent.
        if (entity.m_9236_().f_46443_) {
            if (this.animator instanceof PlayerAnimator
                && entity.equals(
                Minecraft.m_91087_().f_91074_
            ))
                SkullLIB.NETWORK.sendToServer(
                    new AnimationSyncServerPacket(
                        entity.m_19879_(),
                        name,
                        true,
                        null
                    )
                );
        } else
            SkullLIB.NETWORK.sendToTracking(
                entity,
                new AnimationSyncClientPacket(
                    entity.m_19879_(),
                    name,
                    true,
                    null
                )
            );
    }

    @Override
    public @NotNull AnimData getData() {
        return this.data;
    }

    @Override
    public int getLayer() {
        return this.layer;
    }

    /**
     * Overridable length read on start and on each cycle. getDurationTicks returns the stored
     * field, so an override such as AgeBasedAnimation's can make the two differ.
     */
    public int getDuration() {
        return this.durationTicks;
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

    public int getBlendMs() {
        return this.blendMs;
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

    /**
     * Takes ticks, unlike the constructor's seconds; the current run's countdown is untouched
     * until the next start or cycle.
     */
    public BaseAnimation setDurationTicks(int durationTicks) {
        this.durationTicks = durationTicks;
        return this;
    }

    public BaseAnimation setCanInterrupt(boolean canInterrupt) {
        this.canInterrupt = canInterrupt;
        return this;
    }

    public BaseAnimation setBlendMs(int blendMs) {
        this.blendMs = blendMs;
        return this;
    }

    public BaseAnimation setTicksRemaining(int ticksRemaining) {
        this.ticksRemaining = ticksRemaining;
        return this;
    }

    /**
     * Sets the flag alone, without resetting counters or AnimData, notifying listeners or sending
     * packets.
     */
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
        // Equality uses only the name, so animations with the same name compare equal whatever
        // their state; canEqual lets a subclass refuse the match.
        if (o == this) return true;
        if (!(o instanceof BaseAnimation)) return false;
        BaseAnimation other = (BaseAnimation) o;
        if (!other.canEqual(this)) return false;
        Object this$name = this.getName(), other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof BaseAnimation;
    }

    @Override
    public int hashCode() {
        // Hashes only the name to stay consistent with equals: 59 times 1 plus the name's hash, or
        // 102 when the name is null.
        final int PRIME = 59;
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
