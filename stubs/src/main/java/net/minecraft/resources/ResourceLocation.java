// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation, written for SkullLIB from the mod's calls.
// A namespaced id "namespace:path" (namespace "minecraft" when omitted), checked for allowed characters.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.ResourceLocationException;

public class ResourceLocation implements Comparable<ResourceLocation> {
    /** Reads and writes an id as its "namespace:path" string. */
    public static final Codec<ResourceLocation> f_135803_ = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);

    private final String namespace;
    private final String path;

    /** Parses "namespace:path", or "path" in the minecraft namespace. */
    public ResourceLocation(String id) {
        this(split(id));
    }

    public ResourceLocation(String namespace, String path) {
        // A null namespace becomes minecraft here, whereas Minecraft's namespace check fails on it
        // with a NullPointerException.
        if (namespace == null || namespace.isEmpty()) {
            namespace = "minecraft";
        }
        if (!validNamespace(namespace)) {
            throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        // A null path throws ResourceLocationException here, where Minecraft's path check fails
        // with a NullPointerException.
        if (path == null || !validPath(path)) {
            throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    private ResourceLocation(String[] parts) {
        this(parts[0], parts[1]);
    }

    private static String[] split(String id) {
        int colon = id.indexOf(':');
        if (colon < 0) {
            return new String[]{"minecraft", id};
        }
        return new String[]{id.substring(0, colon), id.substring(colon + 1)};
    }

    /** Parses id, or null when it is null or not a valid location. */
    public static ResourceLocation m_135820_(String id) {
        // A null id gives null here; Minecraft's tryParse does not check for null and fails when
        // splitting it.
        if (id == null) {
            return null;
        }
        try {
            return new ResourceLocation(id);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    private static DataResult<ResourceLocation> read(String id) {
        try {
            return DataResult.success(new ResourceLocation(id));
        } catch (ResourceLocationException e) {
            return DataResult.error(() -> "Not a valid resource location: " + id + " " + e.getMessage());
        }
    }

    private static boolean validNamespace(String namespace) {
        for (int i = 0; i < namespace.length(); i++) {
            char c = namespace.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
                return false;
            }
        }
        return true;
    }

    private static boolean validPath(String path) {
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
                return false;
            }
        }
        return true;
    }

    /** The path part. */
    public String m_135815_() {
        return path;
    }

    /** The namespace part. */
    public String m_135827_() {
        return namespace;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation other) {
        int byPath = path.compareTo(other.path);
        return byPath != 0 ? byPath : namespace.compareTo(other.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    /** The same namespace with the path changed by a function. */
    public ResourceLocation m_247266_(java.util.function.UnaryOperator<String> pathChange) {
        return new ResourceLocation(namespace, pathChange.apply(path));
    }
}
