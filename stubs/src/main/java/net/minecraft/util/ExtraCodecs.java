// Stand-in for Minecraft's net.minecraft.util.ExtraCodecs, written for SkullLIB from the mod's calls.
// Extra codec combinators the mod uses.
package net.minecraft.util;

import com.google.common.base.Suppliers;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.function.Supplier;

public final class ExtraCodecs {
    private ExtraCodecs() {
    }

    /** A codec that builds the real one on first use (for codecs that refer to themselves or load late). */
    public static <A> Codec<A> m_184415_(Supplier<Codec<A>> supplier) {
        Supplier<Codec<A>> codec = Suppliers.memoize(supplier::get);
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return codec.get().encode(input, ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return codec.get().decode(ops, input);
            }

            @Override
            public String toString() {
                return "Lazy[" + supplier + "]";
            }
        };
    }
}
