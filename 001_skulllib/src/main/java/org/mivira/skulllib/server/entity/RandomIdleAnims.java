package org.mivira.skulllib.server.entity;

import java.util.function.Predicate;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.math.random.WeightedList;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Manages a weighted collection of random idle animations that can be played
 * by a mob using a {@link MobAnimator} instance. Animations can optionally trigger
 * a post-play callback and be restricted by condition predicates.</p>
 *
 * <p>Instances of this class are usually wrapped in a {@link MobTask} to
 * periodically select and play animations while the mob stands idle.</p>
 *
 * @param <T> the type of {@link Mob} this utility is used with
 */
public final class RandomIdleAnims<T extends Mob> {

    public static final boolean DEBUG = false;
    private final WeightedList<Entry<T>> entries = new WeightedList<>();

    @NotNull
    public RandomIdleAnims<T> addAnim(@NotNull BaseAnimation anim, float weight) {
        // Uses a no-op callback and a condition that always passes.
        return this.addAnim(anim, weight, m -> {}, m -> true);
    }

    @NotNull
    public RandomIdleAnims<T> addAnim(@NotNull BaseAnimation anim, float weight, @NotNull OnPlay<T> onPlay) { return this.addAnim(anim, weight, onPlay, m -> true); }

    @NotNull
    public RandomIdleAnims<T> addAnim(@NotNull BaseAnimation anim, float weight, @NotNull OnPlay<T> onPlay, @NotNull Predicate<T> condition) {
        this.entries.add(new Entry<>(anim, onPlay, condition), weight);

        return this;
    }

    public void playRandom(@NotNull T mob, @NotNull MobAnimator<T> animator, RandomSource random) {
        // Draws by weight before testing the condition. A failing condition plays nothing this
        // time and draws again only on the next run, which lowers how often that entry plays.
        final Entry<T> entry = this.entries.getRandomElement(random);

        if (entry != null && entry.condition.test(mob)) {
            animator.play(entry.anim);
            // Runs only after this entry's animation was started here.
            entry.onPlay.run(mob);
        }
    }

    @FunctionalInterface
    public interface OnPlay<T extends LivingEntity> {

        void run(@NotNull T mob);
    }

    private record Entry<T extends LivingEntity>(
            @NotNull BaseAnimation anim,
            @NotNull OnPlay<T> onPlay,
            @NotNull Predicate<T> condition
    ) {}

    /**
     * The scheduler's chance and interval decide when run is called. The guards in run then skip
     * the play unless the mob is otherwise idle.
     */
    public static final class Task<T extends Mob> extends MobTask<T> {

        private static final Logger log = LoggerFactory.getLogger(Task.class);
        private final RandomIdleAnims<T> idleAnims;
        private final MobAnimator<T> animator;
        private final BaseAnimation baseAnim;

        public Task(float chance, int interval, @NotNull RandomIdleAnims<T> idleAnims, @NotNull MobAnimator<T> animator, @NotNull BaseAnimation baseAnim) {
            super(chance, interval);
            this.idleAnims = idleAnims;
            this.animator = animator;
            this.baseAnim = baseAnim;
        }

        @Override
        public void run(@NotNull T mob) {
            // Requires that animator's current animation be baseAnim, so an idle pick never
            // replaces another animation already playing.
            if (mob.m_9236_().f_46443_ ||
                    mob.m_5448_() != null ||
                    mob.m_21188_() != null ||
                    mob.m_21566_().m_24995_() ||
                    !mob.m_21573_().m_26571_() ||
                    !this.animator.isCurrent(this.baseAnim)) return;

            this.idleAnims.playRandom(mob, this.animator, mob.m_217043_());
        }
    }
}
