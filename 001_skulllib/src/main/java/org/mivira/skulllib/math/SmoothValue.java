package org.mivira.skulllib.math;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

/**
 * Registry-based smooth value with two modes.
 *
 * <ul>
 *   <li><b>Proportional (lerp)</b> — {@link #current} += ({@link #target} − {@link #current}) × rate.</li>
 *   <li><b>Fixed-step</b> — {@link #current} advances toward {@link #target} by at most {@link #step} per
 *       tick, clamped to [{@link #min}, {@link #max}].</li>
 * </ul>
 *
 * All instances are ticked by {@link #onClientTick} at the end of each client tick.
 * Interpolate rendering via {@link #get(float)} with the current frame's partial tick.
 * The {@code prevCurrent} field is captured before each step so interpolation is always correct.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SmoothValue {

  /**
   * Synchronized, weakly keyed set; the tick loop iterates a snapshot, so instances created meanwhile
   * do not throw. An instance drops out once nothing else references it.
   */
  private static final Set<SmoothValue> REGISTRY = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  private float target;
  private float current;
  private float prevCurrent;
  private final float step;
  private final float rate;
  private final float min;
  private final float max;
  private final boolean proportional;

  /** Proportional mode: lerp factor {@code rate} per tick toward the target, starting at {@code initial}. */
  public SmoothValue(float initial, float rate) {
    this.target = initial;
    this.current = initial;
    this.prevCurrent = initial;
    this.step = 0f;
    this.rate = rate;
    // min and max are ignored in proportional mode.
    this.min = 0f;
    this.max = 0f;
    this.proportional = true;
    REGISTRY.add(this);
  }

  /** Fixed-step mode: advance toward {@code target} by {@code step} per tick, clamped to [{@code min}, {@code max}]. */
  public SmoothValue(float initial, float step, float min, float max) {
    this.target = initial;
    this.current = initial;
    this.prevCurrent = initial;
    this.step = step;
    this.rate = 0f;
    this.min = min;
    this.max = max;
    this.proportional = false;
    REGISTRY.add(this);
  }

  @SubscribeEvent
  public static void onClientTick(TickEvent.@NotNull ClientTickEvent event) {
    // Only the END phase steps values, so each advances exactly once per tick.
    if (event.phase == TickEvent.Phase.END) {
      for (final SmoothValue sv : REGISTRY.toArray(new SmoothValue[0])) {
        sv.tick();
      }
    }
  }

  private void tick() {
    // Captured before stepping so get() interpolates across the step just taken.
    this.prevCurrent = this.current;
    if (this.proportional) {
      // With current 0, target 10 and rate 0.5 this gives 5, then 7.5; it nears the target without
      // landing on it. Rate 1 jumps there, and rate 0 never moves.
      this.current += (this.target - this.current) * this.rate;
    } else if (this.current != this.target) {
      // The step is capped at the remaining distance so it never overshoots: step 0.3 from 0 to 1
      // gives 0.3, 0.6, 0.9, 1.0.
      final float delta = Math.min(Math.abs(this.target - this.current), this.step);
      // If the target lies outside [min, max], current stops at the bound and this branch runs
      // again every tick.
      this.current = Mth.m_14036_(this.current + Math.copySign(delta, this.target - this.current), this.min, this.max);
    }
  }

  /** Resets previous, target, and current to {@code value} — eliminates interpolation snap. */
  public void reset(float value) {
    this.target = value;
    this.current = value;
    this.prevCurrent = value;
  }

  /** Returns the value interpolated between the previous and current tick. */
  public float get(float partialTicks) {
    // partialTicks 0 returns the previous tick's value and 1 returns the current one.
    return Mth.m_14179_(partialTicks, this.prevCurrent, this.current);
  }

  public float getTarget() { return this.target; }

  /**
   * Only the target changes; current starts moving on the next tick.
   */
  public void setTarget(float target) { this.target = target; }

  public float getCurrent() { return this.current; }

  public float getPrevCurrent() { return this.prevCurrent; }
}
