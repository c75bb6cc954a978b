// Stand-in for Minecraft's net.minecraft.server.packs.resources.MultiPackResourceManager, written for SkullLIB.
// A resource manager over the classpath: the pack type's root ("data" or "assets") in every
// directory or jar of a class loader, so the mod's own resources are listed and read.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class MultiPackResourceManager implements ResourceManager {
    private final String root;
    private final ClassLoader loader;

    /** A manager for one pack root ("data" for the server, "assets" for the client). */
    public MultiPackResourceManager(String root, ClassLoader loader) {
        this.root = root;
        this.loader = loader;
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            Enumeration<URL> roots = loader.getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    listDirectory(Paths.get(url.toURI()), directory, filter, found);
                } else if ("jar".equals(url.getProtocol())) {
                    listJar(((JarURLConnection) url.openConnection()).getJarFile(), url.toString(), directory, filter, found);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private void listDirectory(Path rootDir, String directory, Predicate<ResourceLocation> filter,
                               Map<ResourceLocation, Resource> found) throws IOException {
        List<Path> namespaces;
        try (Stream<Path> list = Files.list(rootDir)) {
            namespaces = list.filter(Files::isDirectory).toList();
        }
        for (Path namespaceDir : namespaces) {
            String namespace = namespaceDir.getFileName().toString();
            Path start = namespaceDir.resolve(directory);
            if (!Files.isDirectory(start)) {
                continue;
            }
            List<Path> files;
            try (Stream<Path> walk = Files.walk(start)) {
                files = walk.filter(Files::isRegularFile).toList();
            }
            for (Path file : files) {
                String path = namespaceDir.relativize(file).toString().replace('\\', '/');
                add(namespace, path, rootDir.toString(), () -> Files.newInputStream(file), filter, found);
            }
        }
    }

    private void listJar(JarFile jar, String packId, String directory, Predicate<ResourceLocation> filter,
                         Map<ResourceLocation, Resource> found) {
        String prefix = root + "/";
        Enumeration<JarEntry> entries = jar.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String name = entry.getName();
            if (entry.isDirectory() || !name.startsWith(prefix)) {
                continue;
            }
            String rest = name.substring(prefix.length());
            int slash = rest.indexOf('/');
            if (slash <= 0) {
                continue;
            }
            String namespace = rest.substring(0, slash);
            String path = rest.substring(slash + 1);
            if (path.startsWith(directory + "/")) {
                add(namespace, path, packId, () -> jar.getInputStream(entry), filter, found);
            }
        }
    }

    private static void add(String namespace, String path, String packId, IoSupplier<java.io.InputStream> opener,
                            Predicate<ResourceLocation> filter, Map<ResourceLocation, Resource> found) {
        ResourceLocation id;
        try {
            id = new ResourceLocation(namespace, path);
        } catch (RuntimeException e) {
            return;
        }
        if (filter.test(id)) {
            // When two class-path roots hold the same id, the first one that the class loader
            // lists is kept and later copies are dropped. In Minecraft's manager the opposite
            // happens: a pack later in its list overrides the earlier ones.
            found.putIfAbsent(id, new Resource(packId, opener));
        }
    }
}
