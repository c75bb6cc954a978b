/*
 * Client-side registry that picks a replacement texture for a named mob. register calls append
 * texture-plus-conditions entries under the mob's entity type and record an id for each entry.
 * getTexture walks that type's entries in registration order and returns the first entry whose
 * conditions all pass. Conditions supplies the reusable name, gender and age predicates that
 * entries are built from.
 */
package org.mivira.skulllib.client.render.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.UnmodifiableView;
import org.mivira.skulllib.server.entity.ai.data.Gender;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

@OnlyIn(Dist.CLIENT)
public final class NameTagSkins {
    /**
     * Single shared registry; register calls can be chained on it because each returns this.
     */
    public static final NameTagSkins INSTANCE = new NameTagSkins();

    private final Map<EntityType<?>, List<Entry<?>>> entries;
    /**
     * Holds one id per added entry and keeps duplicates, so a multi-name registration appends the
     * same id once per name.
     */
    private final List<String> ids;

    private NameTagSkins() {
        this.entries = new HashMap<>();
        this.ids = new ArrayList<>();
    }

    /**
     * With no conditions the entry matches every named mob of this type, because allMatch on an
     * empty list is true; earlier registrations win over later ones.
     */
    @SafeVarargs
    @NotNull
    public final <T extends Mob> NameTagSkins register(@NotNull final EntityType<T> type, final String id,
                                                       final ResourceLocation texture, final Predicate<T>... conditions) {
        this.entries.computeIfAbsent(type, t -> new ArrayList<>()).add(new Entry<>(texture, Arrays.asList(conditions)));
        this.ids.add(id);
        return this;
    }

    /**
     * Adds one entry per name, each with its name test first and the extra conditions after it; an
     * empty names collection registers nothing and adds no id.
     */
    @SafeVarargs
    @NotNull
    public final <T extends Mob> NameTagSkins register(@NotNull final EntityType<T> type, final String id,
                                                       final ResourceLocation texture, @NotNull final Collection<String> names,
                                                       final Predicate<T>... conditions) {
        for (final String name : names) {
            this.entries.computeIfAbsent(type, t -> new ArrayList<>())
                    .add(new Entry<>(texture, List.of(Conditions.name(name)), Arrays.asList(conditions)));
            this.ids.add(id);
        }
        return this;
    }

    @Nullable
    public <T extends Mob> ResourceLocation getTexture(@Nullable final T mob) {
        // Mobs whose m_7770_ is null never get a texture, even from entries that carry no name
        // condition.
        if (mob != null && mob.m_7770_() != null) {
            final List<Entry<?>> entries = this.entries.get(mob.m_6095_());
            if (entries != null) {
                // Unchecked cast: the map holds entries of mixed mob types under one wildcard
                return entries.stream().map(entry -> (Entry<T>) entry)
                        .filter(entry -> entry.getConditions().stream().allMatch(cond -> cond.test(mob)))
                        .map(Entry::getTexture).findFirst().orElse(null);
            }
        }
        return null;
    }

    @Contract(pure = true)
    @NotNull
    public @UnmodifiableView List<String> getIds() {
        return Collections.unmodifiableList(this.ids);
    }

    @OnlyIn(Dist.CLIENT)
    @AllArgsConstructor
    private static class Entry<T extends Mob> {
        @Getter
        private final ResourceLocation texture;
        @Getter
        private final List<Predicate<T>> conditions;

        /**
         * Copies base then extra into a new list, which fixes the order in which getTexture tests
         * the conditions.
         */
        public Entry(@NotNull final ResourceLocation texture, @NotNull final List<Predicate<T>> base,
                     @NotNull final List<Predicate<T>> extra) {
            final List<Predicate<T>> conditions = new ArrayList<>(base);
            conditions.addAll(extra);
            this.texture = texture;
            this.conditions = conditions;
        }

    }

    @OnlyIn(Dist.CLIENT)
    public static final class Conditions {
        final NameTagSkins skins;

        @Contract(pure = true)
        @NotNull
        public static <T extends Mob> Predicate<T> name(final String name) {
            return new Predicate<>() {
                @Override
                public boolean test(@NotNull final T animal) {
                    final Component cust = animal.m_7770_();
                    // The match ignores case, e.g. a mob named "BOB" passes name("bob"); it fails
                    // whenever m_8077_ is false, even if a name component exists.
                    if (cust != null && animal.m_8077_()) {
                        return cust.getString().equalsIgnoreCase(name);
                    }
                    return false;
                }
            };
        }

        @Contract(pure = true)
        @NotNull
        public static <T extends Mob> Predicate<T> anyName(final String...names) {
            return new Predicate<>() {
                @Override
                public boolean test(@NotNull final T animal) {
                    final Component cust = animal.m_7770_();
                    if (cust != null && animal.m_8077_()) {
                        for (final String name : names) {
                            if (cust.getString().equalsIgnoreCase(name)) return true;
                        }
                    }
                    return false;
                }
            };
        }

        @Contract(pure = true)
        @NotNull
        public static <T extends Mob> Predicate<T> gender(final Gender gender) {
            // Mobs that are not BaseAnimal instances always fail, whatever gender is asked for.
            return mob -> mob instanceof BaseAnimal<?> animal && BaseAnimal.GENDER.get(animal) == gender;
        }

        @Contract(pure = true)
        @NotNull
        public static <T extends Mob> Predicate<T> baby() {
            return LivingEntity::m_6162_;
        }

        @Contract(pure = true)
        @NotNull
        public static <T extends Mob> Predicate<T> adult() {
            // Exact negation of baby, so each mob passes exactly one of the two.
            return mob -> !mob.m_6162_();
        }

        /**
         * Always throws, so Conditions is used only through its static factories.
         */
        private Conditions(final NameTagSkins skins) {
            this.skins = skins;
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
