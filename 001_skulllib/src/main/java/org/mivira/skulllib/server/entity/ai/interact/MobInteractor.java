package org.mivira.skulllib.server.entity.ai.interact;

import it.unimi.dsi.fastutil.objects.Reference2ObjectLinkedOpenHashMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Per-entity table of player interactions. Each interaction has ordered states that must all pass
 * and one action. A dispatch runs at most one action: the first in priority order whose states all
 * hold.
 */
public class MobInteractor<T extends LivingEntity> {

    /**
     * The entity this interactor manages.
     */
    @NotNull
    private final T entity;

    /**
     * Registry of interactions.
     * The linked part ensures insertion order for tie-breaking.
     */
    private final Map<ResourceLocation, Interaction<T>> registry = new Reference2ObjectLinkedOpenHashMap<>();

    /**
     * The cached array of interactions, sorted by priority (Descending).
     * This allows iteration without creating new collections.
     */
    private Interaction<T>[] bakedInteractions = null;

    /**
     * Dirty flag.
     * If true, the {@link #bakedInteractions} array needs to be re-generated.
     */
    private boolean isDirty = true;


    /**
     * Creates a new interaction builder.
     *
     * @param id       The unique ID for this interaction.
     * @param priority The priority. Higher numbers are checked first.
     * @return The Builder instance.
     */
    @NotNull
    public InteractionBuilder add(@NotNull ResourceLocation id, int priority) {

        // Nothing is registered until then() is called. A builder dropped before then() leaves the
        // registry unchanged. The map compares ids by reference. Reusing the same id instance
        // replaces that entry and keeps its original tie-break position. An equal but distinct
        // ResourceLocation adds a second entry.
        return new InteractionBuilder(id, priority);
    }

    /**
     * Processes an interaction event.
     * Checks registered interactions against the event context.
     *
     * @param player The player interacting.
     * @param hand   The hand used.
     * @return The result of the interaction (SUCCESS, PASS, etc.).
     */
    @NotNull
    public InteractionResult dispatch(@NotNull Player player, @NotNull InteractionHand hand) {

        // The array starts null, so the first dispatch always bakes. An empty registry bakes to an
        // empty array, and dispatch then returns PASS.
        if (this.isDirty || this.bakedInteractions == null) {

            bake();
        }

        // Prepare the context once
        InteractionContext<T> ctx = new InteractionContext<>(
                new InteractionTarget<>(this.entity),
                new InteractionSource(player),
                new InteractionTool(player.m_21120_(hand)),
                hand
        );

        // Compiled loop
        for (Interaction<T> interaction : this.bakedInteractions) {

            // States are tested in the order they were added with when().
            if (test(interaction, ctx)) {

                interaction.action().execute(ctx);
                // The result is ctx.success() whatever the action did. An action cannot turn a
                // match into PASS.
                return ctx.success(); // Stop at first successful match
            }
        }

        return InteractionResult.PASS;
    }

    // --- INTERNAL LOGIC ---

    /**
     * Evaluates a single interaction against the context.
     */
    private boolean test(@NotNull Interaction<T> i, @NotNull InteractionContext<T> c) {
        // Loop through states and fail fast
        for (State<T> p : i.states()) {

            // An interaction with no states always matches, so it shadows every interaction ranked
            // below it.
            if (!p.check(c)) return false;
        }
        return true;
    }

    /**
     * Converts the HashMap into a sorted array.
     * This is the "compilation" step that happens only when data changes.
     */
    private synchronized void bake() {
        // Simple ArrayList conversion
        List<Interaction<T>> list = new ArrayList<>(this.registry.values());

        // Sort by priority (High to Low).
        // The previous order (insertion order from Reference2Object) is preserved for equal priorities.
        list.sort(Comparator.<Interaction<T>>comparingInt(Interaction::priority).reversed());

        // Slam into the array
        this.bakedInteractions = list.toArray(new Interaction[0]);
        // List.sort is stable. Example: a(5), b(10), c(5) inserted in that order bake to b, a, c.
        this.isDirty = false;
    }


    // ==========================================
    // CONFIGURATION API
    // ==========================================

    /**
     * Constructs the interactor container.
     *
     * @param entity The entity instance to wrap.
     */
    public MobInteractor(@NotNull T entity) {
        // Explicit check, so a null entity fails at construction and not at the first dispatch.
        if (entity == null) {
            throw new NullPointerException("entity is marked non-null but is null");
        } else {
            this.entity = entity;
        }
    }

    @NotNull
    public T getEntity() {
        return this.entity;
    }

    /**
     * This is the live map, not a copy. Putting into it directly skips the dirty flag, so call
     * setDirty(true) afterwards or the baked order stays stale.
     */
    public Map<ResourceLocation, Interaction<T>> getRegistry() {
        return this.registry;
    }

    /**
     * Null until the first dispatch. The internal array is returned.
     */
    public Interaction<T>[] getBakedInteractions() {
        return this.bakedInteractions;
    }

    public boolean isDirty() {
        return this.isDirty;
    }

    /**
     * Setting true forces a rebake on the next dispatch. Returns this for chaining.
     */
    public MobInteractor<T> setDirty(boolean isDirty) {
        this.isDirty = isDirty;
        return this;
    }

    // ==========================================
    // DTO (Records)
    // ==========================================

    // A registered interaction node.
    public record Interaction<T extends LivingEntity>(
            @NotNull ResourceLocation id,
            int priority,
            @NotNull List<State<T>> states,
            @NotNull Action<T> action) {}


    // The entity being interacted with.
    public record InteractionTarget<T extends LivingEntity>(@NotNull T self) {}

    public record InteractionSource(@NotNull Player player) {

        public void notify(@NotNull Component message) {
            // Shown on the player's action bar
            this.player.m_5661_(message, true);
        }
    }

    public record InteractionTool(@NotNull ItemStack stack) {

        /**
         * Checks if the held item matches a specific item.
         */
        public boolean is(@NotNull Item item) {
            return this.stack.m_150930_(item);
        }

        @NotNull
        public Item item() {
            return this.stack.m_41720_();
        }

        /**
         * Consumes items from the stack unless in creative mode.
         */
        public void consume(int amount, @NotNull InteractionSource source) {
            if (!source.player().m_150110_().f_35937_) {
                this.stack.m_41774_(amount);
            }
        }
    }

    /**
     * Built once per dispatch and shared by every state tested and by the chosen action.
     */
    public record InteractionContext<T extends LivingEntity>(
            @NotNull InteractionTarget<T> entity,
            @NotNull InteractionSource source,
            @NotNull InteractionTool stack,
            @NotNull InteractionHand hand
    ) {
        /**
         * Helper to return standard success result based on world side.
         */
        @NotNull
        public InteractionResult success() {
            return InteractionResult.m_19078_(entity.self().m_9236_().f_46443_);
        }
    }


    /**
     * A functional interface for testing a condition within an interaction context.
     * Used to determine if an interaction should be triggered based on the entity, player source, or held item.
     * <p>
     * Can be used directly as a Lambda:
     * <pre>{@code
     * MobInteractor.State<Panda> check = (ctx) -> ctx.source().player().isShiftDown();
     * }</pre>
     */
    @FunctionalInterface
    public interface State<T extends LivingEntity> {
        /**
         * evaluates the state condition.
         *
         * @param ctx The current context containing the target entity, interacting player, and hand/item information.
         * @return {@code true} if the condition is met; {@code false} if the interaction should be cancelled.
         */
        boolean check(@NotNull InteractionContext<T> ctx);
    }

    /**
     * A functional interface for executing logic once an interaction successfully triggers.
     * This is where you apply side effects like healing the animal, burning items, or applying log stripping.
     * <p>
     * Can be used directly as a Lambda:
     * <pre>{@code
     * MobInteractor.Action<Panda> action = (ctx) -> {
     * ctx.source().notify(Component.literal("Clicked!"));
     * };
     * }</pre>
     */
    @FunctionalInterface
    public interface Action<T extends LivingEntity> {

        /**
         * Executes the logic for this interaction.
         *
         * @param ctx The current context containing the target, player, and hand.
         */
        void execute(@NotNull InteractionContext<T> ctx);
    }

    /**
     * Fluent Builder for creating interactions.
     */
    public class InteractionBuilder {
        @NotNull
        private final ResourceLocation id;
        private final int priority;
        @NotNull
        private final List<State<T>> states = new ArrayList<>();

        /**
         * Constructs a new builder.
         *
         * @param id The interaction ID.
         * @param priority The execution priority.
         */
        public InteractionBuilder(@NotNull ResourceLocation id, int priority) {
            this.id = id;
            this.priority = priority;
        }

        /**
         * Adds a state (condition) to the trigger.
         * Example: .when(state)
         */
        @NotNull
        public InteractionBuilder when(@NotNull State<T> condition) {
            // then() hands this same list to the Interaction, so a condition added after then()
            // also changes the registered interaction.
            this.states.add(condition);
            return this;
        }

        /**
         * Finishes the trigger definition by adding the action.
         *
         * @param action The action to run if all states pass.
         */
        public void then(@NotNull Action<T> action) {

            // Add to registry
            MobInteractor.this.registry.put(this.id, new Interaction<>(this.id, this.priority, this.states, action));

            // Mark dirty immediately. The next interaction attempt will re-bake.
            MobInteractor.this.setDirty(true);
        }
    }
}
