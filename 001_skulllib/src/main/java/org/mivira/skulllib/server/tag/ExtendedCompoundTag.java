/*
 * Wraps a CompoundTag and forwards each overridden read, write, serialise and visitor method to
 * it, so wrapper and wrapped tag share one set of entries. On top it adds in-place int arithmetic,
 * bit flags, a boolean toggle, recursive merging, prefix key search and map conversion, most
 * returning this for chaining. wrap keeps the given tag itself and create starts from a new one.
 * copy and m_6426_ return a new wrapper around the delegate's m_6426_ result. Equality and hash
 * code come from the delegate.
 */
package org.mivira.skulllib.server.tag;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import lombok.NonNull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StreamTagVisitor;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagVisitor;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExtendedCompoundTag extends CompoundTag {

    /**
     * Holds the entries; the overridden methods work on this tag and not on inherited state.
     */
    private final CompoundTag delegate;

    /**
     * Private, so instances come only from wrap, create or copy.
     */
    private ExtendedCompoundTag(@NotNull final CompoundTag delegate) {
        this.delegate = delegate;
    }

    @Contract("_ -> new")
    @NotNull
    public static ExtendedCompoundTag wrap(@NotNull final CompoundTag tag) {
        // No copy is made: writes through the wrapper land in the tag passed in.
        return new ExtendedCompoundTag(tag);
    }

    @Contract(" -> new")
    @NotNull
    public static ExtendedCompoundTag create() {
        return new ExtendedCompoundTag(new CompoundTag());
    }

    @Contract("_, _ -> this")
    @NotNull
    public ExtendedCompoundTag addInt(@NonNull final String key, final int amount) {
        // Writes back the stored value plus amount; int overflow wraps, so Integer.MAX_VALUE plus
        // 1 stores Integer.MIN_VALUE.
        this.m_128405_(key, this.m_128451_(key) + amount);
        return this;
    }

    @Contract("_, _ -> this")
    @NotNull
    public ExtendedCompoundTag subInt(@NonNull final String key, final int amount) {
        this.m_128405_(key, this.m_128451_(key) - amount);
        return this;
    }

    @Contract("_, _ -> this")
    @NotNull
    public ExtendedCompoundTag multiplyInt(@NonNull final String key, final int factor) {
        // Same wrap-around: 1 << 30 times 4 stores 0.
        this.m_128405_(key, this.m_128451_(key) * factor);
        return this;
    }

    @Contract("_ -> this")
    @NotNull
    public ExtendedCompoundTag increment(@NonNull final String key) {
        // Uses addInt with 1 and shares its overflow behaviour.
        return this.addInt(key, 1);
    }

    @Contract("_ -> this")
    @NotNull
    public ExtendedCompoundTag decrement(@NonNull final String key) {
        return this.subInt(key, 1);
    }

    @Contract("_, _, _ -> this")
    @NotNull
    public ExtendedCompoundTag clampInt(@NonNull final String key, final int min, final int max) {
        final int val = this.m_128451_(key);
        // With min 0 and max 10, 15 stores 10 and -3 stores 0; if min exceeds max the result is
        // always min.
        this.m_128405_(key, Math.max(min, Math.min(max, val)));

        return this;
    }

    @Contract("_, _ -> this")
    @NotNull
    public ExtendedCompoundTag setBit(@NonNull final String key, final int bitIndex) {
        final int val = this.m_128451_(key);
        // Java uses only the low five bits of the shift count, so bitIndex 33 acts like 1; setting
        // bit 1 in 5 (0b101) stores 7 (0b111).
        this.m_128405_(key, val | (1 << bitIndex));

        return this;
    }

    @Contract("_, _ -> this")
    @NotNull
    public ExtendedCompoundTag clearBit(@NonNull final String key, final int bitIndex) {
        final int val = this.m_128451_(key);
        // Clearing bit 0 in 7 stores 6; a bit already clear leaves the value as it was.
        this.m_128405_(key, val & ~(1 << bitIndex));

        return this;
    }

    public boolean isBitSet(@NonNull final String key, final int bitIndex) {
        // Same shift masking as setBit, so bitIndex 31 tests the sign bit.
        return ((m_128451_(key) & (1 << bitIndex)) != 0);
    }

    @Contract("_ -> this")
    @NotNull
    public ExtendedCompoundTag toggleBoolean(@NonNull final String key) {
        // Stores the negation of the current m_128471_ result under key.
        this.m_128379_(key, !m_128471_(key));
        return this;
    }

    @Contract("_, _ -> this")
    @NotNull
    public ExtendedCompoundTag computeInt(@NonNull final String key, @NonNull final UnaryOperator<Integer> operator) {
        // The operator gets a boxed Integer and its result is unboxed, so returning null throws
        // NullPointerException.
        this.m_128405_(key, operator.apply(this.m_128451_(key)));
        return this;
    }

    @NotNull
    public <T> Optional<T> map(@NonNull final String key, @NonNull final Function<Tag, T> mapper) {
        final Tag tag = this.m_128423_(key);
        // Empty when m_128423_ gives null; Optional.ofNullable also turns a null mapper result
        // into empty.
        return tag != null ? Optional.ofNullable(mapper.apply(tag)) : Optional.empty();
    }

    @Contract("_ -> this")
    @NotNull
    public ExtendedCompoundTag apply(@NonNull final Consumer<ExtendedCompoundTag> action) {
        // Lets an arbitrary step sit inside a chain of calls on the same wrapper.
        action.accept(this);
        return this;
    }

    @Contract("_ -> this")
    @NotNull
    public ExtendedCompoundTag deepMerge(@NonNull final CompoundTag other) {
        // For this {a:{x:1}} and other {a:{y:2}, b:3}, key a recurses into the nested compound and
        // b's value is stored directly through m_6426_.
        for (final String key : other.m_128431_()) {
            final Tag tag = other.m_128423_(key);

            // Recursion needs a compound on both sides; a non-compound here is overwritten rather
            // than merged.
            if (tag instanceof final CompoundTag sub && this.m_128425_(key, CompoundTag.TAG_COMPOUND)) {
                // The temporary wrapper holds the compound m_128469_ returns, so the nested merge
                // writes into that object.
                ExtendedCompoundTag.wrap(this.m_128469_(key)).deepMerge(sub);
                continue;
            }

            this.m_128365_(key, tag.m_6426_());
        }
        return this;
    }

    @NotNull
    public List<String> getKeysStartingWith(@NonNull final String prefix) {
        // Order follows the key set; an empty prefix matches every key.
        return this.m_128431_().stream()
                .filter(k -> k.startsWith(prefix))
                .collect(Collectors.toList());
    }

    @Contract(" -> this")
    @NotNull
    public ExtendedCompoundTag clear() {
        // Walks a snapshot of the keys so removing entries does not disturb the loop.
        for (final String key : new ArrayList<>(this.m_128431_()))
            this.m_128473_(key);

        return this;
    }

    /**
     * This and the overrides below hand each call to delegate, so reads and writes reach the
     * wrapped tag.
     */
    @Override
    @Nullable
    public Tag m_128365_(@NotNull final String key, @NotNull final Tag value) {
        return this.delegate.m_128365_(key, value);
    }

    @Override
    public void m_128473_(@NotNull final String key) {
        this.delegate.m_128473_(key);
    }

    @Override
    public byte m_7060_() {
        return this.delegate.m_7060_();
    }

    @Override
    public int m_263179_() {
        return this.delegate.m_263179_();
    }

    public boolean isNumeric(@NonNull final String key) {
        final byte type = this.m_128435_(key);
        // True only for type ids from Tag.TAG_BYTE to Tag.TAG_DOUBLE inclusive.
        return type >= Tag.TAG_BYTE && type <= Tag.TAG_DOUBLE;
    }

    @Contract(" -> new")
    @NotNull
    public Map<String, Tag> toMap() {
        // Builds a new HashMap; the keep-first merge function never runs because keys come from a
        // set.
        return this.m_128431_().stream().collect(Collectors.toMap(k -> k, this::m_128423_, (a, b) -> a, HashMap::new));
    }

    public void forEach(@NonNull final BiConsumer<String, Tag> action) {
        this.m_128431_().forEach(key -> action.accept(key, this.m_128423_(key)));
    }

    @Contract(" -> new")
    @NotNull
    public ExtendedCompoundTag copy() {
        // The copy holds a different delegate, so later changes to either side stay apart.
        return ExtendedCompoundTag.wrap(this.delegate.m_6426_());
    }

    @Override
    @NotNull
    public String toString() {
        return this.delegate.toString();
    }

    @Override
    @Contract(value = "null -> false", pure = true)
    public boolean equals(final Object o) {
        // Equality is decided by the delegate, with another wrapper replaced by its own delegate.
        return this.delegate.equals(o instanceof final ExtendedCompoundTag other ? other.delegate : o);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which also compares delegates.
        return this.delegate.hashCode();
    }

    @Override
    public void m_6434_(DataOutput pOutput) throws IOException {
        // Serialising a wrapper writes exactly what the delegate writes.
        this.delegate.m_6434_(pOutput);
    }

    @Override
    public Set<String> m_128431_() {
        // The delegate's key set, walked by getKeysStartingWith, toMap, forEach and clear.
        return this.delegate.m_128431_();
    }

    @Override
    public net.minecraft.nbt.TagType<CompoundTag> m_6458_() {
        return this.delegate.m_6458_();
    }

    @Override
    public int m_128440_() {
        return this.delegate.m_128440_();
    }

    @Override
    public void m_128344_(String pKey, byte pValue) {
        this.delegate.m_128344_(pKey, pValue);
    }

    @Override
    public void m_128376_(String pKey, short pValue) {
        this.delegate.m_128376_(pKey, pValue);
    }

    @Override
    public void m_128405_(String pKey, int pValue) {
        this.delegate.m_128405_(pKey, pValue);
    }

    @Override
    public void m_128356_(String pKey, long pValue) {
        this.delegate.m_128356_(pKey, pValue);
    }

    @Override
    public void m_128362_(String pKey, UUID pValue) {
        this.delegate.m_128362_(pKey, pValue);
    }

    @Override
    public UUID m_128342_(String pKey) {
        return this.delegate.m_128342_(pKey);
    }

    @Override
    public boolean m_128403_(String pKey) {
        return this.delegate.m_128403_(pKey);
    }

    @Override
    public void m_128350_(String pKey, float pValue) {
        this.delegate.m_128350_(pKey, pValue);
    }

    @Override
    public void m_128347_(String pKey, double pValue) {
        this.delegate.m_128347_(pKey, pValue);
    }

    @Override
    public void m_128359_(String pKey, String pValue) {
        this.delegate.m_128359_(pKey, pValue);
    }

    @Override
    public void m_128382_(String pKey, byte[] pValue) {
        this.delegate.m_128382_(pKey, pValue);
    }

    @Override
    public void m_177853_(String pKey, List<Byte> pValue) {
        this.delegate.m_177853_(pKey, pValue);
    }

    @Override
    public void m_128385_(String pKey, int[] pValue) {
        this.delegate.m_128385_(pKey, pValue);
    }

    @Override
    public void m_128408_(String pKey, List<Integer> pValue) {
        this.delegate.m_128408_(pKey, pValue);
    }

    @Override
    public void m_128388_(String pKey, long[] pValue) {
        this.delegate.m_128388_(pKey, pValue);
    }

    @Override
    public void m_128428_(String pKey, List<Long> pValue) {
        this.delegate.m_128428_(pKey, pValue);
    }

    @Override
    public void m_128379_(String pKey, boolean pValue) {
        this.delegate.m_128379_(pKey, pValue);
    }

    @Override
    public Tag m_128423_(String pKey) {
        return this.delegate.m_128423_(pKey);
    }

    @Override
    public byte m_128435_(String pKey) {
        return this.delegate.m_128435_(pKey);
    }

    @Override
    public boolean m_128441_(String pKey) {
        return this.delegate.m_128441_(pKey);
    }

    @Override
    public boolean m_128425_(String pKey, int pTagType) {
        return this.delegate.m_128425_(pKey, pTagType);
    }

    @Override
    public byte m_128445_(String pKey) {
        return this.delegate.m_128445_(pKey);
    }

    @Override
    public short m_128448_(String pKey) {
        return this.delegate.m_128448_(pKey);
    }

    @Override
    public int m_128451_(String pKey) {
        return this.delegate.m_128451_(pKey);
    }

    @Override
    public long m_128454_(String pKey) {
        return this.delegate.m_128454_(pKey);
    }

    @Override
    public float m_128457_(String pKey) {
        return this.delegate.m_128457_(pKey);
    }

    @Override
    public double m_128459_(String pKey) {
        return this.delegate.m_128459_(pKey);
    }

    @Override
    public String m_128461_(String pKey) {
        return this.delegate.m_128461_(pKey);
    }

    @Override
    public byte[] m_128463_(String pKey) {
        return this.delegate.m_128463_(pKey);
    }

    @Override
    public int[] m_128465_(String pKey) {
        return this.delegate.m_128465_(pKey);
    }

    @Override
    public long[] m_128467_(String pKey) {
        return this.delegate.m_128467_(pKey);
    }

    @Override
    public CompoundTag m_128469_(String pKey) {
        return this.delegate.m_128469_(pKey);
    }

    @Override
    public ListTag m_128437_(String pKey, int pTagType) {
        return this.delegate.m_128437_(pKey, pTagType);
    }

    @Override
    public boolean m_128471_(String pKey) {
        return this.delegate.m_128471_(pKey);
    }

    @Override
    public boolean m_128456_() {
        return this.delegate.m_128456_();
    }

    @Override
    public CompoundTag m_128391_(CompoundTag pOther) {
        return this.delegate.m_128391_(pOther);
    }

    @Override
    public void m_142327_(TagVisitor pVisitor) {
        this.delegate.m_142327_(pVisitor);
    }

    @Override
    public StreamTagVisitor.ValueResult m_196533_(StreamTagVisitor pVisitor) {
        return this.delegate.m_196533_(pVisitor);
    }

    @Override
    public String m_7916_() {
        return this.delegate.m_7916_();
    }

    @Override
    public void m_197573_(StreamTagVisitor pVisitor) {
        this.delegate.m_197573_(pVisitor);
    }

    @Override
    @Contract(" -> new")
    @NotNull
    public CompoundTag m_6426_() {
        // Keeps copies wrapped by going through copy.
        return this.copy();
    }

    private interface Exclusions {
        @Nullable
        Tag put(String key, Tag value);

        void remove(String key);

        byte getId();

        int sizeInBytes();
    }
}
