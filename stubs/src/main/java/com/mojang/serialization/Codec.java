// Stand-in for DataFixerUpper's com.mojang.serialization.Codec, written for SkullLIB from the mod's calls.
// A two-way converter between a Java value and any serialized form (DynamicOps): the primitive codecs, lists,
// mapped codecs and record fields.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
    Codec<Integer> INT = primitive(Number::intValue, DynamicOps::createInt, "int");
    Codec<Float> FLOAT = primitive(Number::floatValue, DynamicOps::createFloat, "float");
    Codec<Double> DOUBLE = primitive(Number::doubleValue, DynamicOps::createDouble, "double");

    Codec<Boolean> BOOL = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(Boolean input, DynamicOps<T> ops, T prefix) {
            return Codecs.primitiveEncode(ops, prefix, ops.createBoolean(input));
        }

        @Override
        public <T> DataResult<Pair<Boolean, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input).map(b -> Pair.of(b, ops.empty()));
        }

        @Override
        public String toString() {
            return "Bool";
        }
    };

    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(String input, DynamicOps<T> ops, T prefix) {
            return Codecs.primitiveEncode(ops, prefix, ops.createString(input));
        }

        @Override
        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).map(s -> Pair.of(s, ops.empty()));
        }

        @Override
        public String toString() {
            return "String";
        }
    };

    private static <N extends Number> Codec<N> primitive(Function<Number, N> read, Codecs.NumberWriter<N> write, String name) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(N input, DynamicOps<T> ops, T prefix) {
                return Codecs.primitiveEncode(ops, prefix, write.write(ops, input));
            }

            @Override
            public <T> DataResult<Pair<N, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(n -> Pair.of(read.apply(n), ops.empty()));
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    /** A codec that writes an empty map and always decodes to the given value. */
    static <A> Codec<A> unit(A value) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                return ops.mergeToMap(prefix, Map.of());
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return DataResult.success(Pair.of(value, input));
            }
        };
    }

    static <A> Codec<List<A>> list(Codec<A> elementCodec) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (int i = 0; i < input.size(); i++) {
                    DataResult<T> element = elementCodec.encodeStart(ops, input.get(i));
                    // Encoding stops at the first failing element with an error that names its
                    // index; DataFixerUpper's list codec keeps going and returns the other
                    // elements as a partial result alongside the error.
                    if (element.error().isPresent()) {
                        return DataResult.error(Codecs.context("[" + i + "]", element));
                    }
                    out.add(element.result().orElse(ops.empty()));
                }
                return Codecs.primitiveEncode(ops, prefix, ops.createList(out.stream()));
            }

            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<T> elements = stream.toList();
                    List<A> out = new ArrayList<>();
                    for (int i = 0; i < elements.size(); i++) {
                        DataResult<A> element = elementCodec.parse(ops, elements.get(i));
                        // Decoding likewise stops at the first bad element and keeps nothing;
                        // DataFixerUpper's list codec decodes the rest and gives them as a partial
                        // result with the error.
                        if (element.error().isPresent()) {
                            return DataResult.error(Codecs.context("[" + i + "]", element));
                        }
                        out.add(element.result().orElse(null));
                    }
                    return DataResult.success(Pair.of(out, ops.empty()));
                });
            }

            @Override
            public String toString() {
                return "List[" + elementCodec + "]";
            }
        };
    }

    default Codec<List<A>> listOf() {
        return list(this);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
            }

            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.<S, T>of(s, p.getSecond())));
            }

            @Override
            public String toString() {
                return self + "[mapped]";
            }
        };
    }

    /** A required field of a record: missing or invalid values are errors. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    // DataFixerUpper reports a missing key as "No key" followed by the name and
                    // the map, not with this message.
                    return DataResult.error(() -> "Missing field \"" + name + "\"");
                }
                DataResult<A> result = self.parse(ops, value);
                return result.error().isPresent() ? DataResult.error(Codecs.context(name, result)) : result;
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> output) {
                DataResult<T> result = self.encodeStart(ops, input);
                if (result.error().isPresent()) {
                    return DataResult.error(Codecs.context(name, result));
                }
                output.put(name, result.result().orElse(ops.empty()));
                return DataResult.success(output);
            }
        };
    }

    /** A field that may be absent (empty Optional); a present but invalid value is an error. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> input) {
                return input.containsKey(name) ? field.decode(ops, input).map(Optional::ofNullable) : DataResult.success(Optional.empty());
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> output) {
                return input.isPresent() ? field.encode(input.get(), ops, output) : DataResult.success(output);
            }
        };
    }

    /** A field that decodes to defaultValue when absent. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        // Encoding here always writes the field; DataFixerUpper's version writes nothing when the
        // value equals defaultValue.
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), Optional::ofNullable);
    }
}
