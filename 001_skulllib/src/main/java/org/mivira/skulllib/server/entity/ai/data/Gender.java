package org.mivira.skulllib.server.entity.ai.data;

import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.core.init.SLIBData;
import org.mivira.skulllib.server.tag.TagType;

/**
 * Represents gender identity for entities.
 * Provides utilities for gender manipulation and persistence across sessions.
 *
 * @apiNote This enum is fully compatible with NBT serialization and network sync.
 */
@SuppressWarnings ("unused")
public enum Gender implements StringRepresentable {
    MALE,
    FEMALE;

    public static final Codec<Gender> CODEC = StringRepresentable.m_216439_(Gender::values);

    /** NBT storage for gender data */
    public static final TagType GENDER_TAG = TagType.create("gender", new TagType.Operations() {
        // Returns null when the key is missing, is not a string tag, or holds a name that matches
        // no constant.
        @Override
        @Nullable
        public Object get(@NotNull CompoundTag tag, @NotNull String name) {
            // 8 is the NBT string tag type
            if (tag.m_128425_(name, 8)) {
                // valueOf is case-sensitive and only accepts the upper-case name() form that set
                // writes, not the lower-case form from m_7912_.
                try { return Gender.valueOf(tag.m_128461_(name)); }
                catch (IllegalArgumentException e) { return null; }
            }
            return null;
        }

        @Override
        public void set(@NotNull CompoundTag tag, @NotNull String name, @NotNull Object value) {
            // Anything other than a Gender is rejected with IllegalArgumentException rather than
            // stored.
            if (value instanceof Gender gender) {
                tag.m_128359_(name, gender.name());
            } else throw new IllegalArgumentException("Expected Gender, got " + value.getClass());
        }

        @Override
        @NotNull
        public EntityDataAccessor<?> createAccessor(@NotNull Class<? extends Entity> entityClazz) {
            return SynchedEntityData.m_135353_(entityClazz, SLIBData.GENDER.get());
        }

        @Override
        @NotNull
        public Object defaultValue() {
            // MALE is the value used when nothing else applies.
            return Gender.MALE;
        }
    });

    @Override
    @NotNull
    public String m_7912_() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Gets the opposite gender.
     *
     * @return the opposite gender
     */
    @NotNull
    public Gender getOpposite() {
        // Relies on there being exactly two constants.
        return this == MALE ? FEMALE : MALE;
    }

    /**
     * Gets a random gender
     *
     * @return random gender
     */
    @NotNull
    public static Gender getRandom(@NotNull RandomSource rand) {
        // Picks from values(), so any constant added later becomes a possible result.
        return Util.m_214670_(Gender.values(), rand);
    }
}
