package org.mivira.skulllib.server.entity;

import net.minecraft.world.entity.Mob;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for events involving entities that implement {@link IPackAnimal}.
 * Includes a reference to the mob and its associated {@link PackController}.
 *
 * @param <T> the type of mob implementing {@link IPackAnimal}
 */
public abstract class PackEvent<T extends Mob & IPackAnimal> extends Event {

    private final T mob;
    private final PackController<T> pack;

    public PackEvent(@NotNull T mob) {
        this.mob = mob;

        // Captured once at construction, from getPackController at that moment.
        @SuppressWarnings("unchecked")
        final PackController<T> packController = (PackController<T>)mob.getPackController();

        this.pack = packController;
    }

    public T getMob() { return this.mob; }
    public PackController<T> getPack() { return this.pack; }

    /**
     * Fired when a mob joins an existing pack.
     */
    public static class Join<T extends Mob & IPackAnimal> extends PackEvent<T> {

        /**
         * The leader whose members list the mob was just added to.
         */
        public final Mob leader;

        /**
         * Posted only on a mob's first addition to a leader's members, after its leader and tag
         * are set.
         */
        public Join(@NotNull T mob, @NotNull Mob leader) {
            super(mob);
            this.leader = leader;
        }

        public Mob getLeader() { return this.leader; }
    }

    /**
     * Fired when a mob is forced to disband from its pack.
     * Cancelable.
     */
    @Cancelable
    public static class Disband<T extends Mob & IPackAnimal> extends PackEvent<T> {

        public final int ticks;

        /**
         * ticks is the duration passed to disband. Canceling stops that call entirely, including
         * the cascade to members.
         */
        public Disband(@NotNull T mob, int ticks) {
            super(mob);
            this.ticks = ticks;
        }

        public int getTicks() { return this.ticks; }
    }
}
