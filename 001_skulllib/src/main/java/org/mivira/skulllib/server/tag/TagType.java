/*
 * Enumerates the value kinds a tag can hold, pairing each with an Operations object that reads and
 * writes the value under a key in a CompoundTag, builds an EntityDataAccessor for an entity class,
 * and supplies a default. The enum methods only delegate to that object, and the constructor
 * caches its default once. Missing keys and mismatched values are handled per constant: some reads
 * return null, some return an empty value, and some writes throw IllegalArgumentException while
 * others remove the key. As an IExtensibleEnum, more kinds come through create with their own
 * Operations.
 */
package org.mivira.skulllib.server.tag;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.IExtensibleEnum;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.core.init.SLIBData;

public enum TagType implements IExtensibleEnum {
    /**
     * Values travel boxed as Integer; set's (int) cast unboxes, so a Long or Byte argument throws
     * ClassCastException and null throws NullPointerException, not the IllegalArgumentException
     * other constants use.
     */
    INTEGER(new Operations() {
        @Override
        public @NotNull Object get(@NotNull CompoundTag tag, String name) {
            return tag.m_128451_(name);
        }

        @Override
        public void set(@NotNull CompoundTag tag, String name, Object value) {
            tag.m_128405_(name, (int) value);
        }

        @Override
        public @NotNull EntityDataAccessor<?> createAccessor(Class<? extends Entity> entityClazz) {
            return SynchedEntityData.m_135353_(entityClazz, EntityDataSerializers.f_135028_);
        }

        @Override
        public @NotNull Object defaultValue() {
            return 0;
        }
    }),

    /**
     * Same unboxing rule as INTEGER with Boolean: a non-Boolean value fails the cast, and the
     * default is false.
     */
    BOOLEAN(new Operations() {
        @Override
        public @NotNull Object get(@NotNull CompoundTag tag, String name) {
            return tag.m_128471_(name);
        }

        @Override
        public void set(@NotNull CompoundTag tag, String name, Object value) {
            tag.m_128379_(name, (boolean) value);
        }

        @Override
        public @NotNull EntityDataAccessor<?> createAccessor(Class<? extends Entity> entityClazz) {
            return SynchedEntityData.m_135353_(entityClazz, EntityDataSerializers.f_135035_);
        }

        @Override
        public @NotNull Object defaultValue() {
            return false;
        }
    }),

    /**
     * get does no presence check of its own, leaving absent keys to m_128461_; set casts with
     * (String), so any other type throws ClassCastException.
     */
    STRING(new Operations() {
        @Override
        public @NotNull Object get(@NotNull CompoundTag tag, String name) {
            return tag.m_128461_(name);
        }

        @Override
        public void set(@NotNull CompoundTag tag, String name, Object value) {
            tag.m_128359_(name, (String) value);
        }

        @Override
        public @NotNull EntityDataAccessor<?> createAccessor(Class<? extends Entity> entityClazz) {
            return SynchedEntityData.m_135353_(entityClazz, EntityDataSerializers.f_135030_);
        }

        @Override
        public @NotNull Object defaultValue() {
            return "";
        }
    }),

    /**
     * Stored as a nested compound of three ints under X, Y and Z, e.g. (1, 64, -3) becomes {X:1,
     * Y:64, Z:-3}; get returns null when name is missing so callers can fall back to their own
     * default.
     */
    BLOCK_POS(new Operations() {
        @Override
        public @Nullable Object get(@NotNull CompoundTag tag, String name) {
            if (tag.m_128441_(name)) {
                CompoundTag pos = tag.m_128469_(name);
                return new BlockPos(
                        pos.m_128451_("X"),
                        pos.m_128451_("Y"),
                        pos.m_128451_("Z")
                );
            }
            return null;
        }

        @Override
        public void set(@NotNull CompoundTag tag, String name, Object value) {
            if (value instanceof BlockPos pos) {
                CompoundTag compoundTag = new CompoundTag();
                compoundTag.m_128405_("X", pos.m_123341_());
                compoundTag.m_128405_("Y", pos.m_123342_());
                compoundTag.m_128405_("Z", pos.m_123343_());
                tag.m_128365_(name, compoundTag);
            } else {
                throw new IllegalArgumentException("Value must be of type BlockPos.");
            }
        }

        @Override
        public @NotNull EntityDataAccessor<?> createAccessor(Class<? extends Entity> entityClazz) {
            return SynchedEntityData.m_135353_(entityClazz, EntityDataSerializers.f_135038_);
        }

        @Override
        public @NotNull Object defaultValue() {
            return BlockPos.f_121853_;
        }
    }),

    /**
     * get never returns null here: a missing key yields ItemStack.f_41583_, which is also the
     * default. set treats anything that is not an ItemStack, including null, as a request to
     * delete the key.
     */
    ITEM_STACK(new Operations() {
        @Override
        public @NotNull Object get(@NotNull CompoundTag tag, String name) {
            return tag.m_128441_(name)
                    ? ItemStack.m_41712_(tag.m_128469_(name))
                    : ItemStack.f_41583_;
        }

        @Override
        public void set(@NotNull CompoundTag tag, String name, Object value) {
            if (value instanceof ItemStack stack) {
                CompoundTag stackTag = new CompoundTag();
                // The stack is written into a fresh compound through m_41739_, and what that
                // returns is stored under name.
                tag.m_128365_(name, stack.m_41739_(stackTag));
            } else {
                tag.m_128473_(name);
            }
        }

        @Override
        public @NotNull EntityDataAccessor<?> createAccessor(Class<? extends Entity> entityClazz) {
            return SynchedEntityData.m_135353_(entityClazz, EntityDataSerializers.f_135033_);
        }

        @Override
        public @NotNull Object defaultValue() {
            return ItemStack.f_41583_;
        }
    }),

    /**
     * Stored as the string from m_122433_ and read back through m_122402_; a missing key gives
     * null, and set rejects anything but a Direction with IllegalArgumentException. The default is
     * NORTH.
     */
    DIRECTION(new Operations() {
        @Override
        public @Nullable Object get(@NotNull CompoundTag tag, String name) {
            if (tag.m_128441_(name)) {
                return Direction.m_122402_(tag.m_128461_(name));
            }
            return null;
        }

        @Override
        public void set(@NotNull CompoundTag tag, String name, Object value) {
            if (value instanceof Direction direction) {
                tag.m_128359_(name, direction.m_122433_());
            } else {
                throw new IllegalArgumentException("Value must be of type Direction.");
            }
        }

        @Override
        public @NotNull EntityDataAccessor<?> createAccessor(Class<? extends Entity> entityClazz) {
            return SynchedEntityData.m_135353_(entityClazz, EntityDataSerializers.f_135040_);
        }

        @Override
        public @NotNull Object defaultValue() {
            return Direction.NORTH;
        }
    }),

    /**
     * set requires a boxed Byte, so callers must pass (byte) 1, not 1; an Integer throws
     * IllegalArgumentException.
     */
    BYTE(new Operations() {
        @Override
        public @NotNull Object get(@NotNull CompoundTag tag, String name) {
            return tag.m_128445_(name);
        }

        @Override
        public void set(@NotNull CompoundTag tag, String name, Object value) {
            if (value instanceof Byte byteValue) {
                tag.m_128344_(name, byteValue);
            } else {
                throw new IllegalArgumentException("Value must be of type Byte.");
            }
        }

        @Override
        public @NotNull EntityDataAccessor<?> createAccessor(Class<? extends Entity> entityClazz) {
            return SynchedEntityData.m_135353_(entityClazz, EntityDataSerializers.f_135027_);
        }

        @Override
        public @NotNull Object defaultValue() {
            return (byte) 0x00;
        }
    }),

    /**
     * Values are Optional wrappers: get returns Optional.of the stored UUID when m_128403_ is true
     * and Optional.empty otherwise. set writes only an Optional holding a UUID; an empty Optional,
     * null or any other object removes the key, so writing the default clears the entry.
     */
    UUID(new Operations() {
        @Override
        public @NotNull Object get(@NotNull CompoundTag tag, String name) {
            return tag.m_128403_(name)
                    ? Optional.of(tag.m_128342_(name))
                    : Optional.empty();
        }

        @Override
        public void set(@NotNull CompoundTag tag, String name, Object value) {
            if (value instanceof Optional<?> optional && optional.orElse(null) instanceof UUID uuid) {
                tag.m_128362_(name, uuid);
            } else {
                tag.m_128473_(name);
            }
        }

        @Override
        public @NotNull EntityDataAccessor<?> createAccessor(Class<? extends Entity> entityClazz) {
            return SynchedEntityData.m_135353_(entityClazz, EntityDataSerializers.f_135041_);
        }

        @Override
        public @NotNull Object defaultValue() {
            return Optional.empty();
        }
    }),

    /**
     * Requires a boxed Float; 1 or 1.0 (Integer or Double) throws IllegalArgumentException, so
     * write 1.0F.
     */
    FLOAT(new Operations() {
        @Override
        public @NotNull Object get(@NotNull CompoundTag tag, String name) {
            return tag.m_128457_(name);
        }

        @Override
        public void set(@NotNull CompoundTag tag, String name, Object value) {
            if (value instanceof Float floatValue) {
                tag.m_128350_(name, floatValue);
            } else {
                throw new IllegalArgumentException("Value must be of type Float.");
            }
        }

        @Override
        public @NotNull EntityDataAccessor<?> createAccessor(Class<? extends Entity> entityClazz) {
            return SynchedEntityData.m_135353_(entityClazz, EntityDataSerializers.f_135029_);
        }

        @Override
        public @NotNull Object defaultValue() {
            return 0F;
        }
    }),

    /**
     * Requires a boxed Long, so 5 must be passed as 5L; an Integer throws
     * IllegalArgumentException.
     */
    LONG(new Operations() {
        @Override
        public @NotNull Object get(@NotNull CompoundTag tag, String name) {
            return tag.m_128454_(name);
        }

        @Override
        public void set(@NotNull CompoundTag tag, String name, Object value) {
            if (value instanceof Long longValue) {
                tag.m_128356_(name, longValue);
            } else {
                throw new IllegalArgumentException("Value must be of type Long.");
            }
        }

        @Override
        public @NotNull EntityDataAccessor<?> createAccessor(Class<? extends Entity> entityClazz) {
            return SynchedEntityData.m_135353_(entityClazz, EntityDataSerializers.f_244073_);
        }

        @Override
        public @NotNull Object defaultValue() {
            return 0L;
        }
    }),

    /**
     * Uses BLOCK_POS's nested X, Y, Z layout but with double components; its accessor takes the
     * serializer from SLIBData.VEC3.get() on each call rather than from EntityDataSerializers.
     */
    VEC3(new Operations() {
        @Override
        public @Nullable Object get(@NotNull CompoundTag tag, String name) {
            if (tag.m_128441_(name)) {
                CompoundTag vec = tag.m_128469_(name);
                return new Vec3(
                        vec.m_128459_("X"),
                        vec.m_128459_("Y"),
                        vec.m_128459_("Z")
                );
            }
            return null;
        }

        @Override
        public void set(@NotNull CompoundTag tag, String name, Object value) {
            if (value instanceof Vec3 vec) {
                CompoundTag compound = new CompoundTag();
                compound.m_128347_("X", vec.f_82479_);
                compound.m_128347_("Y", vec.f_82480_);
                compound.m_128347_("Z", vec.f_82481_);
                tag.m_128365_(name, compound);
            } else {
                throw new IllegalArgumentException("Value must be of type Vec3.");
            }
        }

        @Override
        public @NotNull EntityDataAccessor<?> createAccessor(Class<? extends Entity> entityClazz) {
            return SynchedEntityData.m_135353_(entityClazz, SLIBData.VEC3.get());
        }

        @Override
        public @NotNull Object defaultValue() {
            return Vec3.f_82478_;
        }
    });

    private final Operations operations;
    /**
     * Captured once from operations.defaultValue() in the constructor, so getDefaultValue returns
     * that same object on each call.
     */
    private final Object defaultValue;

    TagType(@NotNull Operations operations) {
        this.operations = operations;
        this.defaultValue = operations.defaultValue();
    }

    /**
     * Returns null for BLOCK_POS, DIRECTION and VEC3 when the key is absent; ItemTag.get maps that
     * null to its own default.
     */
    public @Nullable Object get(@NotNull CompoundTag tag, String name) {
        return operations.get(tag, name);
    }

    /**
     * A mismatched value fails according to the constant: ClassCastException for the cast-based
     * ones, IllegalArgumentException for the instanceof checks, or removal of the key for
     * ITEM_STACK and UUID.
     */
    public void set(@NotNull CompoundTag tag, String name, Object value) {
        operations.set(tag, name, value);
    }

    /**
     * Passes entityClazz and the constant's fixed serializer to SynchedEntityData.m_135353_.
     */
    public @NotNull EntityDataAccessor<?> createAccessor(@NotNull Class<? extends Entity> entityClazz) {
        return operations.createAccessor(entityClazz);
    }

    // Placeholder for IExtensibleEnum; the body is replaced when the enum is extended at runtime.
    public static @NotNull TagType create(String name, @NotNull Operations operations) {
        throw new IllegalStateException("Enum not extended: " + name);
    }

    public Operations getOperations() {
        return operations;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Contract a new constant must meet: get may return null for a missing key, set may throw or
     * remove the key on unusable input, createAccessor needs a serializer for the value, and
     * defaultValue is read once at construction.
     */
    public interface Operations {
        @Nullable Object get(@NotNull CompoundTag tag, String name);
        void set(@NotNull CompoundTag tag, String name, Object value);
        @NotNull EntityDataAccessor<?> createAccessor(Class<? extends Entity> entityClazz);
        @NotNull Object defaultValue();
    }
}
