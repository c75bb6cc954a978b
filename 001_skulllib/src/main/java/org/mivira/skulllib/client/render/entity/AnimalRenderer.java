/*
 * Draws a family of animal entities by choosing, for each entity, one of several registered models
 * and scaling it by growth. A subclass registers models in initModels through a Builder that adds
 * to the shared models list and keeps it sorted by descending priority; the constructor requires
 * at least one entry and starts from the first. On each m_7392_ call resolveModel picks the first
 * entry whose conditions all match, falling back to the first entry, and getGrowthScale sizes the
 * pose and shadow. Textures come from NameTagSkins when enabled, otherwise from the chosen model,
 * and getWorldPosFromPart replays the pose steps to locate a model part.
 */
package org.mivira.skulllib.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector4f;
import org.mivira.skulllib.client.model.entity.BaseAnimalModel;
import org.mivira.skulllib.client.render.RenderUtil;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.mivira.skulllib.server.entity.ai.data.Gender;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.mivira.skulllib.server.entity.growth.GrowthStage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
@SuppressWarnings({ "unused", "FieldCanBeLocal" })
public abstract class AnimalRenderer<T extends BaseAnimal<T>> extends MobRenderer<T, BaseAnimalModel<T>> {
    private static final Logger log = LoggerFactory.getLogger(AnimalRenderer.class);

    public static final boolean DEBUG = false;

    // Ordered highest priority first, since Builder re-sorts after every add; index 0 is the
    // fallback model and the constructor's starting model.
    protected final List<ModelEntry<T>> models = new ArrayList<>();
    // When true, m_5478_ checks skins before asking the model for a texture.
    protected boolean useNameTagSkins = true;
    protected final NameTagSkins skins = NameTagSkins.INSTANCE;

    protected EntityRendererProvider.Context context;

    public AnimalRenderer(EntityRendererProvider.@NotNull Context ctx) {
        super(ctx, null, 0f);
        this.context = ctx;

        // The builder wraps this same list, so every model added in initModels lands directly in
        // models.
        Builder<T> builder = new Builder<>(ctx, models);
        initModels(builder);
        // Checked before models.get(0) below, and it also guarantees resolveModel's fallback never
        // reads an empty list.
        if(models.isEmpty()) throw new IllegalStateException("Renderer has no registered models!");

        // Runs after initModels, so any skin setup can rely on the models already being
        // registered.
        initSkins();

        ModelEntry<T> base = models.get(0);
        this.f_115290_ = base.model();
        f_114477_ = this.f_115290_.shadowRadius();
    }

    @Override
    public void m_7392_(@NotNull T mob, float yaw, float partialTick, @NotNull PoseStack matrix,
                       @NotNull MultiBufferSource buffer, int light) {
        // The model is chosen again on every call, so a mob that changes state (for example, grows
        // up) switches model on the next frame without extra bookkeeping.
        f_115290_ = resolveModel(mob);
        float scale = getGrowthScale(mob);
        // The shadow radius is scaled with the body: a 0.5 radius at scale 1.75 gives 0.875.
        f_114477_ = f_115290_.shadowRadius() * scale;
        matrix.m_85836_();

        // A scale of exactly 1 is skipped; getWorldPosFromPart applies the same step, so both must
        // change together.
        if(scale != 1f) matrix.m_85841_(scale, scale, scale);
        super.m_7392_(mob, yaw, partialTick, matrix, buffer, light);
        matrix.m_85849_();
    }

    // Mobs with growth stages always use getStageScale; otherwise only mobs whose m_6162_ is true
    // get interpolated scaling, and every other case returns 1.
    public float getGrowthScale(@NotNull T mob) {
        if(mob.hasGrowthStages()) {
            return getStageScale(mob.getGrowthStage());
        } else {
            if(mob.m_6162_() && isAdvancedSizeScaling()) {
                // Example with defaults 1 and 2.5: age -12000 gives progress 1 - 12000/24000 = 0.5
                // and scale 1 + 0.5 × 1.5 = 1.75; age -24000 gives 1.0, age 0 gives 2.5.
                float ageProgress = 1f - Math.abs((float) mob.m_146764_()) / (float) 24000;
                // Ages beyond 24000 in magnitude would make progress negative; the clamp pins them
                // to the minimum scale.
                ageProgress = Mth.m_14036_(ageProgress, 0f, 1f);

                return getBabyMinScale() + ageProgress * (getBabyMaxScale() - getBabyMinScale());
            } else return 1f;
        }
    }

    // Returns 1 for every stage by default, so staged mobs are not resized unless a subclass
    // overrides this.
    public float getStageScale(@NotNull GrowthStage stage) {
        return 1f;
    }

    /**
     * Delegate method to add the models used by the
     * {@link AnimalRenderer#m_7392_(BaseAnimal, float, float, PoseStack, MultiBufferSource, int)}
     * method.
     * <p>
     * Models are tried in order of descending priority and the first one whose {@link Predicate}
     * conditions all match the entity is used. If none match, the highest priority model is used.
     * </p>
     *
     * @param builder the builder to define models for renderer to use
     * @see ModelCondition for pre-defined conditions
     */
    protected abstract void initModels(@NotNull Builder<T> builder);

    /**
     * Delegate method used to assign {@link NameTagSkins} to an entity. By default, this method
     * is considered optional.
     */
    public void initSkins() {
    }

    // Returning false makes every mob without growth stages render at scale 1.
    public boolean isAdvancedSizeScaling() {
        return true;
    }

    public float getBabyMinScale() {
        return 1f;
    }

    public float getBabyMaxScale() {
        return 2.5f;
    }

    @NotNull
    public BaseAnimalModel<T> modelFor(@NotNull T mob) {
        return resolveModel(mob);
    }

    protected BaseAnimalModel<T> resolveModel(@NotNull T mob) {
        // The first match in list order wins, so among equal-priority entries the earlier-added
        // one is tried first (List.sort is stable).
        return models.stream()
                .filter(entry -> entry.test(mob))
                .findFirst().map(ModelEntry::model)
                .orElseGet(() -> models.get(0).model());
    }

    // Mobs that do not implement IAnimateable always report false.
    public boolean isAnimPlaying(@NotNull Mob mob, String name) {
        return mob instanceof IAnimateable<?> animable && animable.getAnimator().isPlaying(name);
    }

    @Contract("_, _, _, _, _ -> new")
    @SuppressWarnings("rawtypes")
    public @NotNull Vec3 getWorldPosFromPart(@NotNull Mob mob, float yaw, float partialTick, Vec3 localOffset,
                                             @NotNull List<ModelPart> chain) {
        // A fresh stack starts from identity, so the result does not depend on any pose in
        // progress.
        var matrix = new PoseStack();

        Vec3 lerpPos = RenderUtil.getInterpolatedPosition(mob, partialTick);
        matrix.m_85837_(lerpPos.f_82479_, lerpPos.f_82480_, lerpPos.f_82481_);

        float bodyYaw = Mth.m_14189_(partialTick, mob.f_20884_, mob.f_20883_);
        m_7523_((T) mob, matrix, m_6930_((T) mob, partialTick), bodyYaw, partialTick);

        // These steps follow the pose order of m_7392_ (position, m_7523_, flip, growth scale,
        // m_7546_, fixed vertical offset), so the point lines up with the drawn model.
        matrix.m_85841_(-1F, -1F, 1F);
        float scale = getGrowthScale((T) mob);
        if(scale != 1f) matrix.m_85841_(scale, scale, scale);

        m_7546_((T) mob, matrix, partialTick);
        matrix.m_252880_(0f, -1.5010f, 0f);

        // Parts must be ordered from the outermost parent inward, because each one applies its
        // transform on top of the previous one.
        for(ModelPart part : chain) part.m_104299_(matrix);

        if(localOffset != null) matrix.m_85837_(localOffset.f_82479_, localOffset.f_82480_, localOffset.f_82481_);

        // Pushing the origin through the final matrix gives the chain's endpoint, after the
        // optional local offset.
        Vector4f v = matrix.m_85850_().m_252922_().transform(new Vector4f(0f, 0f, 0f, 1f));
        return new Vec3(v.x(), v.y(), v.z());
    }

    @Contract("_, _, _, _, _ -> new")
    public @NotNull Vec3 getWorldPosFromPart(@NotNull Mob mob, float yaw, float partialTick, Vec3 localOffset,
                                             ModelPart @NotNull ... parts) {
        // Convenience form that wraps the varargs in a list and delegates.
        return getWorldPosFromPart(mob, yaw, partialTick, localOffset, Arrays.asList(parts));
    }

    // Empty by default, so a head position computed from this chain ends at the point set before
    // any part is applied.
    public @Nullable List<ModelPart> getHeadPartChain() {
        return List.of();
    }

    public @NotNull Vec3 getOffsetForFearRender() {
        return new Vec3(0.0, 0.0, 0.0);
    }

    @Override
    public @Nullable ResourceLocation m_5478_(@NotNull T mob) {
        // A skin texture, when found, overrides the model texture completely.
        ResourceLocation tex = useNameTagSkins ? skins.getTexture(mob) : null;
        if(tex != null) return tex;

        BaseAnimalModel<T> model = resolveModel(mob);
        if(model == null) throw new IllegalStateException("No model available for entity " + mob);
        return model.getTexture(mob);
    }

    // Pairs a priority and a set of conditions with a lazily created model.
    protected static class ModelEntry<T extends BaseAnimal<T>> {
        protected final int priority;
        protected final Supplier<BaseAnimalModel<T>> supplier;
        protected final List<Predicate<T>> conditions;
        protected BaseAnimalModel<T> cached;

        @NotNull
        public BaseAnimalModel<T> model() {
            // The supplier runs once, on first use, and later calls reuse the cached instance.
            if(cached == null) cached = supplier.get();
            return cached;
        }

        public boolean test(@NotNull T mob) {
            // An empty condition list matches every mob.
            return conditions.stream().allMatch(pred -> pred.test(mob));
        }

        /**
         * Creates a model entry; the model itself is created lazily on first use.
         *
         * @param priority   the priority of the model to be used
         * @param supplier   the function which handles instantiation of a model
         * @param conditions defines conditions for when a model should be used
         */
        public ModelEntry(int priority, Supplier<BaseAnimalModel<T>> supplier, List<Predicate<T>> conditions) {
            this.priority = priority;
            this.supplier = supplier;
            this.conditions = conditions;
        }

        public int getPriority() {
            return this.priority;
        }
    }

    @OnlyIn(value = Dist.CLIENT)
    protected record Builder<T extends BaseAnimal<T>>(EntityRendererProvider.Context ctx,
                                                      List<ModelEntry<T>> models) {

        /**
         * Registers a model with a specific priority that matches every entity. The higher
         * the {@code priority} parameter value, the earlier the model is considered in
         * model selection.
         *
         * @param priority defines the priority for the model where higher value means
         *                 more prominent model
         * @param supplier the function which handles instantiation of a model
         */
        @NotNull
        public Builder<T> addModel(int priority, @NotNull Supplier<BaseAnimalModel<T>> supplier) {
            // A single always-true condition makes this entry a catch-all at its priority.
            return addModel(priority, supplier, List.of(e -> true));
        }

        @NotNull
        public Builder<T> addModel(int priority, @NotNull Supplier<BaseAnimalModel<T>> supplier,
                                   @NotNull Predicate<T> condition) {
            return addModel(priority, supplier, List.of(condition));
        }

        @NotNull
        public Builder<T> addModel(int priority, Supplier<BaseAnimalModel<T>> supplier,
                                   @NotNull List<Predicate<T>> conditions) {
            if(supplier == null) throw new IllegalArgumentException("Model supplier cannot be null");
            models.add(new ModelEntry<>(priority, supplier, conditions));
            // Re-sorting after each add keeps the list in descending priority regardless of
            // registration order.
            models.sort((a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
            return this;
        }

        @NotNull
        public Builder<T> addModelForBaby(int priority, @NotNull Supplier<BaseAnimalModel<T>> supplier) {
            // Matches only mobs whose m_6162_ is true.
            return addModel(priority, supplier, List.of(LivingEntity::m_6162_));
        }
    }

    @OnlyIn(Dist.CLIENT)
    protected static class ModelCondition<T extends BaseAnimal<T>> {
        private final List<Predicate<T>> predicates = new ArrayList<>();

        private ModelCondition() {
        }

        @Contract(" -> new")
        public static <T extends BaseAnimal<T>> @NotNull ModelCondition<T> create() {
            return new ModelCondition<>();
        }

        @NotNull
        public ModelCondition<T> adult() {
            predicates.add(mob -> !mob.m_6162_());
            return this;
        }

        @NotNull
        public ModelCondition<T> baby() {
            predicates.add(AgeableMob::m_6162_);
            return this;
        }

        @NotNull
        public ModelCondition<T> stage(@NotNull GrowthStage stage) {
            predicates.add(mob -> mob.getGrowthStage() == stage);
            return this;
        }

        @NotNull
        public ModelCondition<T> gender(@NotNull Gender gender) {
            predicates.add(mob -> BaseAnimal.GENDER.get(mob) == gender);
            return this;
        }

        @NotNull
        public ModelCondition<T> name(String name) {
            // A mob without a custom name never matches; the comparison ignores case.
            predicates.add(mob -> mob.m_7770_() != null && mob.m_7770_().getString().equalsIgnoreCase(name));
            return this;
        }

        @NotNull
        public ModelCondition<T> ageRange(int minAge, int maxAge) {
            // Both bounds are inclusive: ageRange(-100, 0) accepts -100 and 0.
            predicates.add(mob -> {
                int age = mob.m_146764_();
                return age >= minAge && age <= maxAge;
            });
            return this;
        }

        @NotNull
        public ModelCondition<T> custom(@NotNull Predicate<T> predicate) {
            predicates.add(predicate);
            return this;
        }

        public @NotNull Predicate<T> build() {
            // Starts from an always-true identity, so an empty condition builds a predicate that
            // accepts every mob; predicates added after build do not change the result.
            return predicates.stream()
                    .reduce(x -> true, Predicate::and);
        }
    }
}
