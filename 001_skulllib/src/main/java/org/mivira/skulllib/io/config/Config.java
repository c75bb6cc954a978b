package org.mivira.skulllib.io.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.common.reflect.ReflectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for working with hierarchical configuration nodes.
 * <p>
 * Provides serialization, deserialization, and path-based access to configuration structures.
 */
public final class Config {

    private static final Logger log = LoggerFactory.getLogger(Config.class);
    public static final boolean DEBUG = false;
    /**
     * Pretty printing applies to saved files; the same instance also turns node values into JSON
     * trees.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Maps configuration node types to their serializer functions.
     */
    public static final Map<Class<?>, Function<ConfigNode, JsonObject>> SERIALIZERS = new HashMap<>() {{
        put(ValueNode.class, node -> {
            var value = (ValueNode<?>) node;
            var obj = new JsonObject();
            // Each "type" string written here must match a key in DESERIALIZERS, or the saved file
            // cannot be loaded again.
            obj.addProperty("type", "ValueNode");
            obj.addProperty("name", value.getName());
            obj.add("value", GSON.toJsonTree(value.get()));
            return obj;
        });
        put(EnumValueNode.class, node -> {
            var enumVal = (EnumValueNode<?>) node;
            var obj = new JsonObject();
            // Written as "EnumNode", not the class name; DESERIALIZERS reads this same key.
            obj.addProperty("type", "EnumNode");
            obj.addProperty("name", enumVal.getName());
            // The fully qualified class name is read back with Class.forName, so moving or
            // renaming the enum class breaks loading of files already saved.
            obj.addProperty("enumClass", enumVal.getEnumClass().getName());
            // Stored by constant name; renaming a constant makes Enum.valueOf throw when old files
            // are loaded.
            obj.addProperty("value", enumVal.get().name());
            return obj;
        });
        put(ListNode.class, node -> {
            var list = (ListNode<?>) node;
            var obj = new JsonObject();
            obj.addProperty("type", "ListNode");
            obj.addProperty("name", list.getName());
            var arr = new JsonArray();
            for (var val : list.get()) arr.add(GSON.toJsonTree(val));
            obj.add("values", arr);
            return obj;
        });
        put(ConfigGroup.class, node -> {
            var group = (ConfigGroup) node;
            var obj = new JsonObject();
            obj.addProperty("type", "ConfigGroup");
            obj.addProperty("name", group.getName());
            var arr = new JsonArray();
            for (var child : group.getChildren()) arr.add(serializeNode(child));
            obj.add("children", arr);
            return obj;
        });
        put(RangedNumberNode.class, node -> {
            var range = (RangedNumberNode<?>) node;
            var obj = new JsonObject();
            // The node supplies its own type name; only "RangedIntNode" and "RangedFloatNode" have
            // deserializers.
            obj.addProperty("type", range.getTypeName());
            obj.addProperty("name", range.getName());
            obj.addProperty("value", range.get());
            obj.addProperty("min", range.getMin());
            obj.addProperty("max", range.getMax());
            return obj;
        });
    }};

    /**
     * Maps JSON "type" identifiers to their respective deserializer functions.
     */
    public static final Map<String, Function<JsonObject, ConfigNode>> DESERIALIZERS = new HashMap<>() {{
        // The restored value's Java type comes from JsonPrimitiveType.parse, not from the node
        // that was saved.
        put("ValueNode", obj -> new ValueNode<>(obj.get("name").getAsString(), parseJsonPrimitive(obj.get("value"))));
        put("EnumNode", obj -> {
            try {
                @SuppressWarnings({"unchecked", "rawtypes"})
                Class enumClass = Class.forName(obj.get("enumClass").getAsString());
                @SuppressWarnings({"unchecked", "rawtypes"})
                Enum enumVal = Enum.valueOf(enumClass, obj.get("value").getAsString());
                return new EnumValueNode(obj.get("name").getAsString(), enumVal, enumClass);
            } catch (ClassNotFoundException e) {
                // Wrapped as a plain RuntimeException, not a ConfigException, so callers catching
                // ConfigException will not see a missing enum class.
                throw new RuntimeException(e);
            }
        });
        put("ListNode", obj -> {
            var list = new ListNode<>(obj.get("name").getAsString());
            for (var el : obj.getAsJsonArray("values")) list.add(parseJsonPrimitive(el));
            return list;
        });
        put("ConfigGroup", obj -> {
            var group = new ConfigGroup(obj.get("name").getAsString());
            // Children are restored recursively and in saved order, so the order of getChildren
            // survives a save and load.
            for (var childEl : obj.getAsJsonArray("children"))
                group.add(deserializeNode(childEl.getAsJsonObject()));
            return group;
        });
        put("RangedIntNode", obj -> new RangedIntNode(
                obj.get("name").getAsString(),
                obj.get("value").getAsInt(),
                obj.get("min").getAsInt(),
                obj.get("max").getAsInt()
        ));
        put("RangedFloatNode", obj -> new RangedFloatNode(
                obj.get("name").getAsString(),
                obj.get("value").getAsFloat(),
                obj.get("min").getAsFloat(),
                obj.get("max").getAsFloat()
        ));
    }};

    /**
     * Saves a configuration tree to a JSON file.
     *
     * @param root the root configuration node
     * @param file the file to write to
     * @throws IOException if an I/O error occurs
     */
    public static void save(@NotNull ConfigNode root, @NotNull Path file) throws IOException {
        log.info("Saving config to {}", file.toAbsolutePath());
        // Serialized before FileWriter empties the file, so a node that can't be saved leaves the
        // previous file as it was.
        JsonObject json = serializeNode(root);
        try (Writer writer = new FileWriter(file.toFile())) {
            GSON.toJson(json, writer);
        }
    }

    /**
     * Serializes a {@link ConfigNode} into a {@link JsonObject} using type-specific logic.
     *
     * @param node the node to serialize
     * @return the serialized JSON object
     * @throws IllegalStateException if the node type is unknown
     */
    @NotNull
    private static JsonObject serializeNode(@NotNull final ConfigNode node) {
        // The node's own class is looked up first, then its superclasses, so the most specific
        // serializer wins: a RangedIntNode is saved as a ranged node, not as a plain ValueNode.
        for (Class<?> type = node.getClass(); type != null; type = type.getSuperclass()) {
            var serializer = SERIALIZERS.get(type);
            if (serializer != null) return serializer.apply(node);
        }
        log.warn("Unknown node type during serialization: {}", node.getClass().getName());
        throw new IllegalStateException("Unknown node type: " + node.getClass());
    }

    /**
     * Retrieves a {@link ConfigNode} by path.
     *
     * @param root the root node
     * @param path dot-separated path (e.g. "tab.tabname.xaxis")
     * @return the resolved node
     * @throws ConfigException if the path is invalid
     */
    @NotNull
    public static ConfigNode getNode(@NotNull ConfigNode root, @NotNull String path) {
        // The path starts below root, whose own name is not part of it. For example,
        // "tab.tabname.xaxis" gives ["tab", "tabname", "xaxis"], which are looked up as child,
        // then grandchild, and so on.
        String[] parts = path.split("\\.");
        ConfigNode current = root;
        for (String part : parts) {
            // A leaf reached before the last part ends the lookup as NODE_NOT_FOUND, not as a type
            // mismatch.
            if (!(current instanceof ConfigGroup cg)) {
                throw ConfigException.nodeNotFound(path);
            }
            // With duplicate names, the first child in list order wins.
            current = cg.getChildren().stream()
                    .filter(n -> n.getName().equals(part))
                    .findFirst()
                    .orElseThrow(() -> ConfigException.nodeNotFound(path));
        }
        return current;
    }

    /**
     * Retrieves or creates a typed {@link ConfigNode} in a group.
     *
     * @param group the parent group
     * @param name  the node name
     * @param type  the expected node type
     * @param <T>   the node subtype
     * @return the existing or newly created node
     * @throws ConfigException if the node cannot be created
     */
    @NotNull
    public static <T extends ConfigNode> T getOrCreateNode(@NotNull ConfigGroup group, @NotNull String name, @NotNull Class<T> type) {
        // Check whether the node already exists
        for (ConfigNode node : group.getChildren()) {
            // A child with the same name but another type does not match, so a second node with
            // that name is added beside it.
            if (node.getName().equals(name) && type.isInstance(node)) {
                return (T) node;
            }
        }

        try {
            log.info("Auto-creating config node '{}' of type {}", name, type.getSimpleName());
            // Any RuntimeException from creation is reported as a FORMAT_ERROR ConfigException
            // carrying only the name.
            T node = ReflectUtils.instantiate(type, String.class, name);
            group.add(node);
            return node;
        } catch (RuntimeException e) {
            throw new ConfigException(
                    "Failed to create config node '" + name + "' of type " + type.getSimpleName(),
                    name,
                    ConfigException.Reason.FORMAT_ERROR
            );
        }
    }

    /**
     * Retrieves a typed {@link ConfigNode} by path.
     *
     * @param root the root node
     * @param path the dot-separated path
     * @param type the expected node type
     * @param <T>  the node subtype
     * @return the resolved node
     * @throws ConfigException if the node is missing or of incorrect type
     */
    @NotNull
    public static <T extends ConfigNode> T getValue(ConfigNode root, String path, @NotNull Class<T> type) {
        // NODE_NOT_FOUND from getNode passes through unchanged; TYPE_MISMATCH is raised only for a
        // node that exists.
        ConfigNode node = getNode(root, path);
        if (!type.isInstance(node)) {
            throw ConfigException.typeMismatch(path, type, node.getClass());
        }
        return (T) node;
    }

    /**
     * Loads a configuration tree from a JSON file.
     *
     * @param file the file to load from
     * @return the loaded root node
     */
    @NotNull
    public static ConfigNode load(@NotNull Path file) {
        log.info("Loading config from {}", file.toAbsolutePath());
        // Only IOException is mapped; malformed JSON or a root that is not an object throws Gson's
        // own exceptions.
        try (Reader reader = new FileReader(file.toFile())) {
            var root = JsonParser.parseReader(reader);
            return deserializeNode(root.getAsJsonObject());
        } catch (IOException e) {
            // The path is null because the failure concerns the file, not a node path.
            throw new ConfigException("Failed to load config file: " + file, null, ConfigException.Reason.IO_ERROR);
        }
    }

    /**
     * Deserializes a {@link ConfigNode} from a {@link JsonObject}.
     *
     * @param obj the serialized node
     * @return the deserialized configuration node
     * @throws ConfigException if the "type" is not recognized
     */
    @NotNull
    private static ConfigNode deserializeNode(@NotNull JsonObject obj) {
        // A missing "type" member makes get return null, so this line throws NullPointerException
        // rather than a ConfigException.
        String type = obj.get("type").getAsString();
        var func = DESERIALIZERS.get(type);
        if (func == null) {
            throw new ConfigException("Unknown config node type: " + type, null, ConfigException.Reason.FORMAT_ERROR);
        }
        return func.apply(obj);
    }

    /**
     * Parses a {@link JsonElement} to a corresponding primitive Java object.
     *
     * @param el the JSON element
     * @return the converted value
     */
    private static Object parseJsonPrimitive(@NotNull JsonElement el) {
        return JsonPrimitiveType.parse(el);
    }

    /**
     * Utility class. Do not instantiate.
     */
    private Config() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
