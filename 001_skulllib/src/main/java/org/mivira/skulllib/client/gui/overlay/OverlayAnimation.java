/*
 * Runs a timed show-and-hide animation for an overlay and applies it while drawing. Each tick,
 * tick saves the previous progress, and the current AnimationState tests the three conditions
 * against the OverlayInstance to choose the next state, moving progress between 0 and 1. At draw
 * time apply blends the old and new progress by the partial tick, shapes the result with the in or
 * out curve, and maps it onto alpha, translation, rotation and scale. cleanup must follow the
 * draw. STREAM_CODEC carries every setting along with the live state and progress.
 */
package org.mivira.skulllib.client.gui.overlay;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.codec.StreamCodec;
import org.mivira.skulllib.math.interpolation.Curve;

@SuppressWarnings ("unused")
@Builder (setterPrefix = "")
@Accessors (fluent = true, chain = true)
public class OverlayAnimation {

	// conditionIn starts the fade from SLEEP and can reverse a fade-out, conditionOut starts the
	// fade-out, and conditionKill jumps straight to DEAD. With the defaults, an animation fades in
	// on its first tick and then stays ACTIVE.
	@Getter
	@Setter
	@Builder.Default
	private OverlayCondition conditionIn = new ConstantCondition(true), conditionOut = new ConstantCondition(false), conditionKill = new ConstantCondition(false);

	// These are the ticks for a full fade. Progress moves by 1/inTicks or 1/outTicks per tick, so
	// the default of 20 steps by 0.05.
	@Getter
	@Setter
	@Builder.Default
	private int inTicks = 20, outTicks = 20;

	@Getter
	@Setter
	@Builder.Default
	private Curve curveIn = Curve.LINEAR, curveOut = Curve.LINEAR;

	@Getter
	@Setter
	@Builder.Default
	private boolean modifyAlpha = true;

	@Getter
	@Setter
	@Builder.Default
	private float startAlpha = 0.0f, endAlpha = 1.0f;

	@Getter
	@Setter
	@Builder.Default
	private boolean modifyScale = false;

	@Getter
	@Setter
	@Builder.Default
	private float startScaleX = 0.0f, endScaleX = 1.0f;

	@Getter
	@Setter
	@Builder.Default
	private float startScaleY = 0.0f, endScaleY = 1.0f;

	@Getter
	@Setter
	@Builder.Default
	private boolean modifyTranslation = false;

	@Getter
	@Setter
	@Builder.Default
	private float startTransX = 0.0f, endTransX = 0.0f;

	@Getter
	@Setter
	@Builder.Default
	private float startTransY = 0.0f, endTransY = 0.0f;

	@Getter
	@Setter
	@Builder.Default
	private boolean modifyRotation = false;

	@Getter
	@Setter
	@Builder.Default
	private float startRotation = 0.0f, endRotation = 0.0f;

	// The pivot is the point that rotation and scale turn and grow around, in the pose's own
	// units.
	@Getter
	@Setter
	@Builder.Default
	private float pivotX = 0.0f, pivotY = 0.0f;

	@Getter
	@Setter
	@Builder.Default
	private AnimationState state = AnimationState.SLEEP;

	// The states keep progress between 0 and 1. progressOld holds the value from before the last
	// update, so frames drawn between ticks can interpolate.
	@Getter
	@Setter
	private float progress, progressOld;

	public void tick(@NotNull OverlayInstance inst) {
		// This copy must happen before the update, or the interpolation in getFactor would span
		// zero ticks.
		progressOld = progress;
		state = state.update(this, inst);
	}

	public float getFactor(float partialTick) {
		// For example, progressOld 0.40, progress 0.45 and partialTick 0.5 give 0.425.
		float lerped = progressOld + (progress - progressOld) * partialTick;
		float factor = 0;
		// SLEEP and DEAD leave the factor at 0, so every value sits at its start setting. ACTIVE
		// reuses curveIn at progress 1.
		if (state == AnimationState.FADE_IN || state == AnimationState.ACTIVE) {
			factor = curveIn.apply(lerped);
		} else if (state == AnimationState.FADE_OUT) {
			factor = curveOut.apply(lerped);
		}
		return factor;
	}

	@Contract (pure = true)
	private float mapValue(float start, float end, float factor) {
		// For example, start 0, end 90 and factor 0.25 give 22.5.
		return start + (end - start) * factor;
	}

	public void apply(@NotNull PoseStack pose, float partialTick) {
		float factor = getFactor(partialTick);
		if (modifyAlpha) {
			// Only the alpha multiplier changes, and colour channels stay at 1, so cleanup has to
			// reset it afterwards.
			RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, mapValue(startAlpha, endAlpha, factor));
		}
		// Moved, then turned (degrees) and scaled about the pivot; the caller pushes and pops the pose.
		pose.m_252880_(pivotX, pivotY, 0.0f);
		if (modifyTranslation) {
			pose.m_252880_(mapValue(startTransX, endTransX, factor), mapValue(startTransY, endTransY, factor), 0.0f);
		}
		if (modifyRotation) {
			pose.m_252781_(Axis.f_252403_.m_252977_(mapValue(startRotation, endRotation, factor)));
		}
		if (modifyScale) {
			pose.m_85841_(mapValue(startScaleX, endScaleX, factor), mapValue(startScaleY, endScaleY, factor), 1.0f);
		}
		// This undoes the first pivot shift, so only the animated changes stay on the pose.
		pose.m_252880_(-pivotX, -pivotY, 0.0f);
	}

	public void cleanup() {
		// This restores full alpha after the overlay is drawn, otherwise everything drawn later
		// would keep the faded alpha.
		if (modifyAlpha) {
			RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
	}

	// The decoder reads fields in exactly the order the encoder writes them, so any field added or
	// moved must change both sides together.
	public static final StreamCodec<FriendlyByteBuf, OverlayAnimation> STREAM_CODEC = StreamCodec.of((buf, anim) -> {
		OverlayCondition.STREAM_CODEC.encode(buf, anim.conditionIn());
		OverlayCondition.STREAM_CODEC.encode(buf, anim.conditionOut());
		OverlayCondition.STREAM_CODEC.encode(buf, anim.conditionKill());
		buf.writeInt(anim.inTicks())
				.writeInt(anim.outTicks())
				.writeBoolean(anim.modifyAlpha())
				.writeFloat(anim.startAlpha())
				.writeFloat(anim.endAlpha())
				.writeBoolean(anim.modifyScale())
				.writeFloat(anim.startScaleX())
				.writeFloat(anim.endScaleX())
				.writeFloat(anim.startScaleY())
				.writeFloat(anim.endScaleY())
				.writeBoolean(anim.modifyTranslation())
				.writeFloat(anim.startTransX())
				.writeFloat(anim.endTransX())
				.writeFloat(anim.startTransY())
				.writeFloat(anim.endTransY())
				.writeBoolean(anim.modifyRotation())
				.writeFloat(anim.startRotation())
				.writeFloat(anim.endRotation())
				.writeFloat(anim.pivotX())
				.writeFloat(anim.pivotY());
		// The curves, state and both progress values are written after all the floats, and the
		// decoder reads them back in that same order.
		buf.m_130068_(anim.curveIn())
				.m_130068_(anim.curveOut())
				.m_130068_(anim.state())
				.writeFloat(anim.progress())
				.writeFloat(anim.progressOld());
	}, buf -> {
		var conditionIn = OverlayCondition.STREAM_CODEC.decode(buf);
		var conditionOut = OverlayCondition.STREAM_CODEC.decode(buf);
		var conditionKill = OverlayCondition.STREAM_CODEC.decode(buf);
		var anim = OverlayAnimation.builder()
				.conditionIn(conditionIn)
				.conditionOut(conditionOut)
				.conditionKill(conditionKill)
				.inTicks(buf.readInt())
				.outTicks(buf.readInt())
				.modifyAlpha(buf.readBoolean())
				.startAlpha(buf.readFloat())
				.endAlpha(buf.readFloat())
				.modifyScale(buf.readBoolean())
				.startScaleX(buf.readFloat())
				.endScaleX(buf.readFloat())
				.startScaleY(buf.readFloat())
				.endScaleY(buf.readFloat())
				.modifyTranslation(buf.readBoolean())
				.startTransX(buf.readFloat())
				.endTransX(buf.readFloat())
				.startTransY(buf.readFloat())
				.endTransY(buf.readFloat())
				.modifyRotation(buf.readBoolean())
				.startRotation(buf.readFloat())
				.endRotation(buf.readFloat())
				.pivotX(buf.readFloat())
				.pivotY(buf.readFloat())
				.curveIn(buf.m_130066_(Curve.class))
				.curveOut(buf.m_130066_(Curve.class))
				.build();
		// State and progress are set after build, so a decoded copy resumes mid-fade at the same
		// point.
		anim.state(buf.m_130066_(AnimationState.class));
		anim.progress(buf.readFloat());
		anim.progressOld(buf.readFloat());
		return anim;
	});

	// Each constant picks its successor once per tick. In the moving states conditionKill is
	// checked before conditionOut, so kill wins when both hold.
	@SuppressWarnings ("unused")
	public enum AnimationState {
		SLEEP {
			@Override
			public @NotNull AnimationState update(@NotNull OverlayAnimation anim, @NotNull OverlayInstance inst) {
				AnimationState next = this;
				// SLEEP tests only conditionIn, so out or kill conditions have no effect before
				// the animation starts.
				if (anim.conditionIn().test(inst)) next = FADE_IN;
				return next;
			}
		},
		FADE_IN {
			@Override
			public @NotNull AnimationState update(@NotNull OverlayAnimation anim, @NotNull OverlayInstance inst) {
				AnimationState next = this;
				if (anim.conditionKill().test(inst)) {
					next = DEAD;
					anim.progress(0.0f);
				} else if (anim.conditionOut().test(inst)) {
					next = FADE_OUT;
				} else {
					// If inTicks is 0, the step is float infinity, which passes the check below,
					// so the fade-in ends in one tick.
					float nextProgress = anim.progress() + 1.0f / anim.inTicks();
					if (nextProgress >= 1.0f) {
						anim.progress(1.0f);
						next = ACTIVE;
					} else {
						anim.progress(nextProgress);
					}
				}
				return next;
			}
		},
		ACTIVE {
			@Override
			public @NotNull AnimationState update(@NotNull OverlayAnimation anim, @NotNull OverlayInstance inst) {
				AnimationState next = this;
				if (anim.conditionKill().test(inst)) {
					next = DEAD;
					// A kill zeroes progress, but the factor is 0 in DEAD regardless of progress.
					anim.progress(0.0f);
				} else if (anim.conditionOut().test(inst)) {
					next = FADE_OUT;
				}
				return next;
			}
		},
		FADE_OUT {
			// When conditionIn holds and conditionOut does not, it switches back to FADE_IN from
			// the current progress, so the fade reverses without a jump.
			@Override
			public @NotNull AnimationState update(@NotNull OverlayAnimation anim, @NotNull OverlayInstance inst) {
				AnimationState next = this;
				if (anim.conditionKill().test(inst)) {
					next = DEAD;
					anim.progress(0.0f);
				} else if (anim.conditionIn().test(inst) && !anim.conditionOut().test(inst)) {
					next = FADE_IN;
				} else {
					float nextProgress = anim.progress() - 1.0f / anim.outTicks();
					if (nextProgress <= 0.0f) {
						anim.progress(0.0f);
						next = DEAD;
					} else {
						anim.progress(nextProgress);
					}
				}
				return next;
			}
		},
		DEAD {
			@Override
			public @NotNull AnimationState update(@NotNull OverlayAnimation anim, @NotNull OverlayInstance inst) {
				// DEAD is final, and no condition leads out of it.
				return this;
			}
		};

		public abstract @NotNull AnimationState update(@NotNull OverlayAnimation anim, @NotNull OverlayInstance inst);

	}

}
