package org.mivira.skulllib.io.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a JSON primitive type and provides a method to parse a {@link JsonElement} into a corresponding Java
 * object.
 * <p>
 * This enum supports {@link JsonPrimitive} values representing booleans, numbers, and strings.
 * Each type encapsulates both the logic to check the primitive's raw type and the function to extract the Java object.
 * </p>
 *
 * <p>Usage example:</p>
 *
 * <pre>{@code
 * JsonElement element = new JsonPrimitive(42.0);
 * Object parsed = JsonPrimitiveType.parse(element); // Returns Double 42.0
 * }</pre>
 *
 * <p>Performance notes:
 * <ul>
 *     <li>Parsing iterates over all enum constants; ordering may affect results if types overlap.</li>
 *     <li>For frequently parsed values, caching results may be beneficial.</li>
 * </ul>
 * </p>
 */
public enum JsonPrimitiveType {

    /**
     * Represents a JSON boolean.
     *
     * <p>Example: {@code true} in JSON is parsed as Java {@code true}.</p>
     */
    BOOLEAN(JsonPrimitive::getAsBoolean, JsonPrimitive::isBoolean),

    /**
     * Represents a JSON number.
     *
     * <p>Example: {@code 42} in JSON is parsed as a Java {@code Number}.</p>
     */
    NUMBER(JsonPrimitive::getAsNumber, JsonPrimitive::isNumber),

    /**
     * Represents a JSON string.
     *
     * <p>Example: {@code "hello"} in JSON is parsed as Java {@code String} "hello".</p>
     */
    STRING(JsonPrimitive::getAsString, JsonPrimitive::isString);

    /** Function to extract a Java object from a {@link JsonPrimitive}. */
    private final Function<JsonPrimitive, Object> extractor;

    /** Predicate to detect if a {@link JsonPrimitive} matches this type. */
    private final Predicate<JsonPrimitive> checker;

    /**
     * Parses a {@link JsonElement} into a Java object based on its primitive type.
     *
     * <p>Iterates over all {@code JsonPrimitiveType} values and applies the corresponding extractor
     * if the primitive matches the type's checker.</p>
     *
     * @param el the JSON element to parse, must not be {@code null}
     * @return the parsed Java object (Boolean, Number, String) or {@code null} if no match
     */
    @Nullable
    public static Object parse(@NotNull JsonElement el) {
        // Anything that is not a primitive, including JsonNull, objects and arrays, skips the loop
        // and yields null.
        if (el.isJsonPrimitive()) {
            JsonPrimitive prim = el.getAsJsonPrimitive();
            // Gson holds a primitive as exactly one of boolean, number or string, so with these
            // three constants exactly one checker matches and their order does not change the
            // result.
            for (JsonPrimitiveType type : values()) {
                if (type.checker.test(prim)) {
                    // NUMBER returns whatever Number Gson holds, so callers should not assume
                    // Double or Integer unless the primitive was built from one.
                    return type.extractor.apply(prim);
                }
            }
        }
        // Null covers every non-primitive input, so callers cannot tell a JSON null from an object
        // or array here.
        return null;
    }

    /**
     * Constructs a {@code JsonPrimitiveType} with a given extractor and checker.
     *
     * @param extractor function to extract the Java object from a {@link JsonPrimitive}
     * @param checker   predicate to test if a {@link JsonPrimitive} matches this type
     */
    JsonPrimitiveType(Function<JsonPrimitive, Object> extractor, Predicate<JsonPrimitive> checker) {
        this.extractor = extractor;
        this.checker = checker;
    }
}
