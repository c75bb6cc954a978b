package org.mivira.skulllib.client.locomotion.rig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.locomotion.LocomotionRig;
import org.mivira.skulllib.client.locomotion.LocomotionState;
import org.mivira.skulllib.client.locomotion.math.BankFromSprings;
import org.mivira.skulllib.client.locomotion.math.UndulationDrive;
import org.mivira.skulllib.client.model.ModelUtils;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

/**
 * The aquatic rig: no ground contact, only attitude and swimming motion.
 *
 * <ul>
 *   <li><b>Undulation</b> — an optional bone yawed by an {@link UndulationDrive} that follows
 *       the mob's horizontal speed.</li>
 *   <li><b>Bank</b> — a roll on the pelvis from the body yaw, via {@link BankFromSprings}.</li>
 *   <li><b>Pitch</b> — the mob's own interpolated pitch, handed to the spine rules.</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
public final class AquaticRig<T extends BaseAnimal<T>> extends LocomotionRig<T> {

    private final String spineBoneName;
    private final List<SpineDeclaration> spineDeclarations;
    private final String undulationBoneName;
    private final UndulationDrive undulation;
    private final BankFromSprings bank;

    private List<SpineRule> spineRules = List.of();
    private ModelPart undulationBone;

    private AquaticRig(Builder<T> builder) {
        this.spineBoneName = builder.spineBoneName;
        // List.copyOf takes an unmodifiable snapshot and rejects null entries, so builder calls
        // made after build() do not reach this rig.
        this.spineDeclarations = List.copyOf(builder.spineDeclarations);
        this.undulationBoneName = builder.undulationBoneName;
        this.undulation = builder.undulation;
        this.bank = builder.bank;
        this.gateAnimations.addAll(builder.gateAnimations);
    }

    @Override
    protected boolean bind(@NotNull ModelPart root) {
        // The pelvis has to be bound first, because the spine rules are resolved relative to it.
        if (!bindPelvis(root, spineBoneName)) {
            return false;
        }
        // A null result, not an empty list, means some declared bone could not be placed under the
        // pelvis.
        this.spineRules = SpineResponse.resolve(root, getPelvis(), spineDeclarations);
        if (spineRules == null) {
            failBind("a spine rule named a bone that is not below " + spineBoneName);
            return false;
        }
        // Undulation is optional, but a name that was given and cannot be found fails the whole
        // bind.
        if (undulationBoneName != null) {
            this.undulationBone = ModelUtils.findPartByName(root, undulationBoneName);
            if (undulationBone == null) {
                failBind("no bone named " + undulationBoneName + " to undulate");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void solve(@NotNull T animal, @NotNull LocomotionState state, float ticks, float dt) {
        float gate = state.gate.value();
        // Gate closed: leave the bones untouched.
        if (gate <= 1.0e-4F) {
            return;
        }

        // Each state steps its own copy, so the rig's template spring is never advanced and states
        // keep separate histories.
        if (state.aquaticBank == null) {
            state.aquaticBank = bank.copy();
        }

        // --- Undulation: yaw the undulating bone by the speed-driven wave.
        if (undulationBone != null) {
            if (state.aquaticUndulation == null) {
                state.aquaticUndulation = undulation.copy();
            }
            // The drive is stepped at full strength and only its output is scaled by the gate, so
            // the phase keeps advancing as the gate fades.
            float speed = (float) animal.m_20184_().m_165924_();
            float deg = state.aquaticUndulation.update(speed, dt) * gate;
            // The wave is added onto the bone rather than assigned, so it layers on top of
            // whatever rotation is already there.
            undulationBone.f_104204_ += (float) Math.toRadians(deg);
        }

        // --- Attitude: pitch from the mob's interpolated pitch, roll from the bank spring.
        float pitch = (float) Math.toRadians(Mth.m_14189_(ticks, animal.f_19860_, animal.m_146909_())) * gate;
        // The bank spring is fed the body yaw and returns degrees. Like the pitch, its result is
        // scaled by the gate, so both fade together.
        float roll = (float) Math.toRadians(state.aquaticBank.update(state.bodyYaw, dt)) * gate;

        // Only the roll is applied to the pelvis; the pitch is recorded and passed to the spine.
        getPelvis().f_104205_ += roll;

        // The pitch is recorded here even though the pelvis receives none, so readers of the state
        // see the attitude this rig produced.
        state.terrainPitchRadians = pitch;
        state.terrainRollRadians = roll;
        state.debugPitch = pitch;
        state.debugRoll = roll;

        if (!spineRules.isEmpty()) {
            // The state is sized for every rule before the rules are applied.
            state.ensureSpine(spineRules.size());
            SpineResponse.apply(spineRules, state, pitch, roll, dt, state.initialised);
        }
    }

    /** The yaw the spine rules deliver at {@code bone} for this state. */
    public float yawDeliveredAt(@NotNull LocomotionState state, @NotNull ModelPart bone) {
        return SpineResponse.yawDeliveredAt(spineRules, state, bone);
    }

    public static <T extends BaseAnimal<T>> Builder<T> builder(@NotNull HierarchicalModel<T> model) {
        return new Builder<>(model);
    }

    public static final class Builder<T extends BaseAnimal<T>> {

        private final HierarchicalModel<T> model;
        private final List<SpineDeclaration> spineDeclarations = new ArrayList<>();
        private final List<String> gateAnimations = new ArrayList<>();

        private String spineBoneName = "body";
        private String undulationBoneName;
        private UndulationDrive undulation;
        /**
         * This bank is used when bank() is never called, so every rig banks by default.
         */
        private BankFromSprings bank = new BankFromSprings(0.08F, 0.32F, 0.9F, 25.0F);

        private Builder(HierarchicalModel<T> model) {
            this.model = model;
        }

        /** The bone used as the pelvis; defaults to {@code "body"}. */
        public Builder<T> spine(@NotNull String pelvisBoneName) {
            this.spineBoneName = pelvisBoneName;
            return this;
        }

        /**
         * A bone yawed by a travelling wave whose rate and amplitude rise with speed.
         */
        public Builder<T> undulation(@NotNull String undulationBoneName, float hzAtRest, float hzAtCruise, float cruiseSpeed, float amplitudeDegrees) {
            this.undulationBoneName = undulationBoneName;
            // Setting the name is what enables undulation. Without this call the bone stays null
            // and that step is skipped.
            this.undulation = new UndulationDrive(hzAtRest, hzAtCruise, cruiseSpeed, amplitudeDegrees);
            return this;
        }

        public Builder<T> bank(float fastHalfLife, float slowHalfLife, float degreesPerUnit, float maxDegrees) {
            this.bank = new BankFromSprings(fastHalfLife, slowHalfLife, degreesPerUnit, maxDegrees);
            return this;
        }

        public Builder<T> lag(@NotNull String bone, float halfLifeSeconds) {
            // Each call appends another declaration, and repeated bones are not merged here.
            this.spineDeclarations.add(SpineDeclaration.lag(bone, halfLifeSeconds, 0.9F));
            return this;
        }

        public Builder<T> stabilise(@NotNull String bone, float correction) {
            this.spineDeclarations.add(SpineDeclaration.stabilise(bone, correction));
            return this;
        }

        /** Counterweight rules for each of the given bones, all with the same fraction. */
        public Builder<T> counterweight(float correction, @NotNull String... bones) {
            for (String bone : bones) {
                // Each bone gets one declaration, and the two trailing values are the same for
                // every counterweight made here.
                this.spineDeclarations.add(SpineDeclaration.counterweight(bone, correction, 0.18F, 0.6F));
            }
            return this;
        }

        /** A spine segment that responds to turning. */
        public Builder<T> turnLink(@NotNull String bone, float correction, float maxRadians, float yawHalfLife) {
            this.spineDeclarations.add(SpineDeclaration.turn(bone, correction, maxRadians, yawHalfLife, 0.5F));
            return this;
        }

        /** A spine segment driven by an inertial spring with its own steering response. */
        public Builder<T> inertiaLink(
                @NotNull String bone,
                float factor,
                float ceiling,
                float halfLife,
                float dampingRatio,
                float steerHalfLife,
                float steerGain) {
            this.spineDeclarations.add(SpineDeclaration.inertia(bone, factor, ceiling, halfLife, dampingRatio, steerHalfLife, steerGain));
            return this;
        }

        /** Animations during which the rig is disabled. */
        public Builder<T> disableIn(@NotNull String... animationNames) {
            // List.of rejects null names.
            this.gateAnimations.addAll(List.of(animationNames));
            return this;
        }

        public AquaticRig<T> build() {
            AquaticRig<T> rig = new AquaticRig<>(this);
            // Binding happens here against the model's root, so bone names are checked when the
            // rig is built.
            rig.bind(model.m_142109_());
            return rig;
        }
    }
}
