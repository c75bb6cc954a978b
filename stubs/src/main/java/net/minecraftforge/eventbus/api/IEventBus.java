// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus, written for SkullLIB from the mod's calls.
// A bus that registers listeners and posts events to them (see net.minecraftforge.eventbus.EventBus).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /**
     * Subscribes the static @SubscribeEvent methods of a Class, or the instance ones of any other object.
     */
    void register(Object target);

    /**
     * Adds a listener whose event type is read from the consumer's generic type.
     */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

    /**
     * Posts an event to every listener of its type; returns true when it ended canceled.
     */
    boolean post(Event event);
}
