// Stand-in for Minecraft's net.minecraft.world.level.GameRules, written for SkullLIB from the mod's calls.
// The registry of game rule keys with their categories and default values, and one level's values of them.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<Key<?>, Type<?>> RULES = new LinkedHashMap<>();

    /** Whether mobs may change blocks (trample, eat, break). */
    public static final Key<BooleanValue> f_46132_ = m_46189_("mobGriefing", Category.MOBS, BooleanValue.m_46250_(true));
    /** Whether mobs spawn naturally. */
    public static final Key<BooleanValue> f_46134_ = m_46189_("doMobSpawning", Category.SPAWNING, BooleanValue.m_46250_(true));

    private final Map<Key<?>, Value<?>> values = new HashMap<>();

    /** One level's rules, each at its default until changed. */
    public GameRules() {
    }

    /** The value of a boolean rule; an unregistered key reads as false. */
    public boolean m_46207_(Key<BooleanValue> key) {
        BooleanValue value = value(key);
        return value != null && value.value;
    }

    @SuppressWarnings("unchecked")
    private synchronized <T extends Value<T>> T value(Key<T> key) {
        Value<?> value = values.get(key);
        if (value == null) {
            Type<T> type;
            synchronized (RULES) {
                type = (Type<T>) RULES.get(key);
            }
            if (type == null) {
                return null;
            }
            value = type.factory.get();
            values.put(key, value);
        }
        return (T) value;
    }

    /** Registers a rule under a name and category; a name registered twice throws. */
    public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        synchronized (RULES) {
            if (RULES.containsKey(key)) {
                throw new IllegalStateException("Duplicate game rule registration for " + name);
            }
            RULES.put(key, type);
        }
        return key;
    }

    /** The groups rules are listed under. */
    public enum Category {
        PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC
    }

    /** The name of a registered rule. Keys are equal when their names are. */
    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Category category;

        public Key(String id, Category category) {
            this.id = id;
            this.category = category;
        }

        @Override
        public String toString() {
            return id;
        }

        @Override
        public boolean equals(Object other) {
            return this == other || other instanceof Key<?> key && key.id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    /** How to make a rule's value. */
    public static class Type<T extends Value<T>> {
        private final Supplier<T> factory;

        Type(Supplier<T> factory) {
            this.factory = factory;
        }
    }

    /** A rule's current value. */
    public abstract static class Value<T extends Value<T>> {
    }

    /** A true/false rule. */
    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        /** The type of a boolean rule with a default. */
        public static Type<BooleanValue> m_46250_(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }
    }

    /** A whole-number rule. */
    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        IntegerValue(int value) {
            this.value = value;
        }

        /** The type of an integer rule with a default. */
        public static Type<IntegerValue> m_46312_(int defaultValue) {
            return new Type<>(() -> new IntegerValue(defaultValue));
        }
    }
}
