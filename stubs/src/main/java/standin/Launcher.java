// The stand-in host's launcher, written for SkullLIB: it does what Forge and the game do to load and run one
// mod, and no more. It builds the mod bus, registers the mod's @Mod.EventBusSubscriber classes, constructs
// the @Mod class, posts the mod-bus events in Forge's order, starts a server with an overworld, logs one
// player in, then runs ticks, reading console lines until `stop` or the end of input.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.annotation.ElementType;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.forgespi.language.ModFileScanData;
import net.minecraftforge.network.LoopbackConnections;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.NewRegistryEvent;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.slf4j.LoggerFactory;
import org.slf4j.Logger;
import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class Launcher {
    static {
        // The host opens no window. GLFW calls the mod makes itself get the window handle 0, which
        // GLFW answers like an uninitialized library (keys read as released); LWJGL's argument
        // checks would refuse the 0 handle, so they are off.
        System.setProperty("org.lwjgl.util.NoChecks", "true");
        // Forge extends the extensible enums as their classes load; so does the host, before any mod class.
        EnumExtender.install();
    }

    private static final Logger LOG = LoggerFactory.getLogger(Launcher.class);
    private static final ProfilerFiller NO_PROFILER = new ProfilerFiller() {
    };

    private final Class<?> modClass;
    private final String modId;
    private final Dist dist;
    private final Path gameDir;
    private final IEventBus modBus = new EventBus();
    private final Map<EntityType<?>, SpawnPlacementRegisterEvent.Placement<?>> spawnPlacements = new HashMap<>();
    private MinecraftServer server;
    private ServerPlayer player;

    public Launcher(Class<?> modClass, Dist dist, Path gameDir) {
        Mod annotation = modClass.getAnnotation(Mod.class);
        if (annotation == null) {
            throw new IllegalArgumentException(modClass.getName() + " is not annotated with @Mod");
        }
        this.modClass = modClass;
        this.modId = annotation.value();
        this.dist = dist;
        this.gameDir = gameDir;
    }

    /** Usage: Launcher <@Mod class> [--server] [--dir <game directory>]. */
    public static void main(String[] args) throws Exception {
        List<String> list = Arrays.asList(args);
        if (list.isEmpty()) {
            System.err.println("Usage: standin.Launcher <@Mod class> [--server] [--dir <game directory>]");
            System.exit(2);
        }
        int dirAt = list.indexOf("--dir");
        Path dir = Path.of(dirAt >= 0 ? list.get(dirAt + 1) : "run");
        Launcher launcher = new Launcher(Class.forName(list.get(0)), list.contains("--server") ? Dist.DEDICATED_SERVER : Dist.CLIENT, dir);
        launcher.load();
        launcher.startServer();
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                LOG.error("Console read failed", e);
            }
            lines.add("stop");
        }, "Console");
        console.setDaemon(true);
        console.start();
        while (true) {
            long start = System.nanoTime();
            launcher.tick();
            String line = lines.poll();
            if (line != null && !line.isBlank()) {
                if (line.strip().equals("stop")) {
                    break;
                }
                launcher.command(line.strip());
            }
            long sleep = 50 - (System.nanoTime() - start) / 1_000_000;
            if (sleep > 0) {
                Thread.sleep(sleep);
            }
        }
        launcher.stopServer();
        System.exit(0);
    }

    /** Loads the mod: registries, construction and the setup events, as FML does. */
    public void load() throws ReflectiveOperationException, URISyntaxException {
        FMLEnvironment.dist = dist;
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        ModFileScanData scan = scanClasspath();
        ModList.get().add(new ModContainer(readModInfo()), scan);
        // The game's own registries exist before any mod, in their order (blocks before items).
        net.minecraft.world.level.block.Blocks.registerVanilla();
        // Of the entity types, only the player is registered ahead of the mod, where the game
        // registers all of its own first.
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("player"), Player.PLAYER_TYPE);
        registerSubscribers(scan);
        modClass.getDeclaredConstructor().newInstance();
        LOG.info("Constructed mod {} ({})", modId, modClass.getName());

        modBus.post(new NewRegistryEvent());
        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.getRegistries()) {
            modBus.post(new RegisterEvent(registry));
            registry.validateAndFreeze();
        }
        modBus.post(new EntityAttributeCreationEvent(DefaultAttributes.FORGE_SUPPLIERS));
        modBus.post(new SpawnPlacementRegisterEvent(spawnPlacements));
        postSetup(new FMLCommonSetupEvent());
        if (dist.isClient()) {
            loadClient();
        }
        logModContent();
    }

    /**
     * The client's mod-bus events: key mappings and reload listeners as the client starts, its setup, then the
     * first resource load: models, renderers, their layers, shaders and particles.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void loadClient() {
        Minecraft mc = Minecraft.m_91087_();
        modBus.post(new RegisterKeyMappingsEvent());
        RegisterClientReloadListenersEvent reloadListeners = new RegisterClientReloadListenersEvent();
        modBus.post(reloadListeners);
        postSetup(new FMLClientSetupEvent());
        runReloadListeners(reloadListeners.getListeners(), new MultiPackResourceManager("assets", modClass.getClassLoader()));
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        modBus.post(layers);
        layers.getLayerDefinitions().forEach(mc.m_167973_()::registerLayerDefinition);
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        renderers.getEntityRenderers().forEach((type, provider) -> EntityRenderers.m_174036_((EntityType) type, (EntityRendererProvider) provider));
        mc.m_91290_().buildRenderers();
        modBus.post(new EntityRenderersEvent.AddLayers());
        modBus.post(new RegisterShadersEvent(mc.m_91098_()));
        modBus.post(new RegisterParticleProvidersEvent());
    }

    private void postSetup(ParallelDispatchEvent event) {
        // Forge hands a parallel dispatch event to the mods on its loading worker threads and runs
        // the work they enqueue on the main thread afterwards; here the handlers and then the
        // enqueued work all run on the calling thread, one after the other.
        modBus.post(event);
        event.runEnqueuedWork();
    }

    /** Starts the server with an overworld, runs the data-pack reload, and logs one player in. */
    public void startServer() throws IOException {
        Path world = Files.createDirectories(gameDir.resolve("world"));
        server = new MinecraftServer(world);
        ServerLifecycleHooks.setCurrentServer(server);
        // Only the overworld is created; the game's server also creates the nether and the end, so
        // getAllLevels, the ticks, saves and level events here cover this one level.
        ServerLevel overworld = new ServerLevel(server, Level.f_46428_, new RegistryAccess.ImmutableRegistryAccess());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));
        LOG.info("Commands registered: {}", server.m_129892_().getDispatcher().getRoot().getChildren().stream()
                .map(com.mojang.brigadier.tree.CommandNode::getName).toList());
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reload);
        runReloadListeners(reload.getListeners(), new MultiPackResourceManager("data", modClass.getClassLoader()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(overworld));

        player = new ServerPlayer(server, overworld, "Player");
        LoopbackConnections.Link link = LoopbackConnections.connect(player);
        new ServerGamePacketListenerImpl(server, link.server(), player);
        server.m_6846_().m_11314_().add(player);
        overworld.m_7967_(player);
        postChunkEvents(overworld, true);
        if (dist.isClient()) {
            Minecraft mc = Minecraft.m_91087_();
            mc.f_91073_ = new ClientLevel(Level.f_46428_, new RegistryAccess.ImmutableRegistryAccess());
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(mc.f_91073_));
            postChunkEvents(mc.f_91073_, true);
            mc.f_91074_ = new LocalPlayer(mc.f_91073_, "Player", new ClientPacketListener(link.client()));
            // The login tells the client its player's id on the server, so packets naming it find it.
            mc.f_91074_.m_20234_(player.m_19879_());
            mc.f_91073_.m_7967_(mc.f_91074_);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        LOG.info("Server started in {}; {} logged in", server.m_129843_(net.minecraft.world.level.storage.LevelResource.f_78182_), "Player");
    }

    /** Runs reload listeners over the resources on the class path, as a resource (re)load does. */
    private static void runReloadListeners(List<PreparableReloadListener> listeners, ResourceManager resources) {
        if (listeners.isEmpty()) {
            return;
        }
        ExecutorService background = Executors.newCachedThreadPool();
        ConcurrentLinkedQueue<Runnable> gameThread = new ConcurrentLinkedQueue<>();
        // Every listener prepares first; the barrier lets them apply only once all have prepared.
        CompletableFuture<Void> allPrepared = new CompletableFuture<>();
        int[] waiting = {listeners.size()};
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> m_6769_(T prepared) {
                synchronized (waiting) {
                    if (--waiting[0] == 0) {
                        allPrepared.complete(null);
                    }
                }
                return allPrepared.thenApply(v -> prepared);
            }
        };
        try {
            List<CompletableFuture<Void>> done = new ArrayList<>();
            for (PreparableReloadListener listener : listeners) {
                done.add(listener.m_5540_(barrier, resources, NO_PROFILER, NO_PROFILER, background, gameThread::add)
                        .exceptionally(e -> {
                            LOG.error("Reload listener {} failed", listener, e);
                            allPrepared.complete(null);
                            return null;
                        }));
            }
            CompletableFuture<Void> all = CompletableFuture.allOf(done.toArray(CompletableFuture[]::new));
            while (!all.isDone() || !gameThread.isEmpty()) {
                Runnable task = gameThread.poll();
                if (task != null) {
                    task.run();
                } else {
                    Thread.onSpinWait();
                }
            }
        } finally {
            background.shutdown();
        }
    }

    /** One game tick: the server, its levels, their entities and players; then the client. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : server.getAllLevels()) {
            level.tickTime();
            tickLevel(level, LogicalSide.SERVER);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        if (dist.isClient()) {
            Minecraft mc = Minecraft.m_91087_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (mc.f_91073_ != null) {
                mc.f_91073_.tickTime();
                tickLevel(mc.f_91073_, LogicalSide.CLIENT);
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    private void tickLevel(Level level, LogicalSide side) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(side, TickEvent.Phase.START, level));
        for (Entity entity : new ArrayList<>(level.getEntities())) {
            if (entity.m_213877_()) {
                continue;
            }
            if (entity instanceof Player p) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            }
            if (!(entity instanceof LivingEntity living) || !MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living))) {
                entity.m_8119_();
            }
            if (entity instanceof Player p) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(side, TickEvent.Phase.END, level));
    }

    /** Runs one console command line as the server console; returns the command's result. */
    public int command(String line) {
        return server.m_129892_().performPrefixedCommand(server.m_129893_(), line);
    }

    /** Saves the levels, as the game's autosave does. */
    public void save() {
        for (ServerLevel level : server.getAllLevels()) {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Save(level));
            level.saveData();
        }
    }

    /** Stops the server, as the game does on `stop`: the stopping event, a save, the levels unloaded, the stopped event. */
    public void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        save();
        for (ServerLevel level : server.getAllLevels()) {
            postChunkEvents(level, false);
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        Minecraft mc = dist.isClient() ? Minecraft.m_91087_() : null;
        if (mc != null && mc.f_91073_ != null) {
            postChunkEvents(mc.f_91073_, false);
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(mc.f_91073_));
            mc.f_91073_ = null;
            mc.f_91074_ = null;
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        ServerLifecycleHooks.setCurrentServer(null);
        LOG.info("Server stopped");
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /** Logs, once the mod is loaded, each registry it made or filled with its entry count, and its packets. */
    private void logModContent() {
        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.getRegistries()) {
            long entries = registry.getKeys().stream().filter(id -> id.m_135827_().equals(modId)).count();
            if (entries > 0 || registry.getRegistryName().m_135827_().equals(modId)) {
                LOG.info("Registry {}: {} entries of {}", registry.getRegistryName(), entries, modId);
            }
        }
        net.minecraftforge.network.NetworkRegistry.getChannels().forEach((name, channel) -> {
            if (name.m_135827_().equals(modId)) {
                LOG.info("Channel {}: {} packets registered {}", name, channel.getMessageTypes().size(),
                        channel.getMessageTypes().stream().map(Class::getSimpleName).toList());
            }
        });
    }

    /** Registers the @Mod.EventBusSubscriber classes of this mod (its id, or none given) for this side. */
    private void registerSubscribers(ModFileScanData scan) throws ClassNotFoundException {
        Type subscriber = Type.getType(Mod.EventBusSubscriber.class);
        for (ModFileScanData.AnnotationData data : scan.getAnnotations()) {
            if (!data.annotationType().equals(subscriber)) {
                continue;
            }
            Map<String, Object> values = data.annotationData();
            String owner = (String) values.getOrDefault("modid", "");
            @SuppressWarnings("unchecked")
            List<String> dists = (List<String>) values.getOrDefault("value", List.of("CLIENT", "DEDICATED_SERVER"));
            if ((!owner.isEmpty() && !owner.equals(modId)) || !dists.contains(dist.name())) {
                continue;
            }
            Mod.EventBusSubscriber.Bus bus = Mod.EventBusSubscriber.Bus.valueOf((String) values.getOrDefault("bus", "FORGE"));
            Class<?> target = Class.forName(data.clazz().getClassName(), true, Thread.currentThread().getContextClassLoader());
            LOG.debug("Registering {} on the {} bus", target.getName(), bus);
            bus.bus().get().register(target);
        }
    }

    /**
     * Reads the class-level annotations of every class in the mod's own class directory and in the other
     * directories on the class path (a development environment's mod sources).
     */
    private ModFileScanData scanClasspath() throws URISyntaxException {
        ModFileScanData scan = new ModFileScanData();
        Set<Path> roots = new LinkedHashSet<>();
        roots.add(Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI()));
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            roots.add(Path.of(entry).toAbsolutePath());
        }
        for (Path root : roots) {
            // Jars are skipped and every directory on the class path is read, not only the mod's;
            // Forge scans the mod's own file, jar or not, so here a subscriber in another
            // directory can be registered and one packed in a jar never is.
            if (!Files.isDirectory(root)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    try (InputStream in = Files.newInputStream(file)) {
                        new ClassReader(in).accept(new Scanner(scan), ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return scan;
    }

    private static final class Scanner extends ClassVisitor {
        private final ModFileScanData scan;
        private Type clazz;

        Scanner(ModFileScanData scan) {
            super(Opcodes.ASM9);
            this.scan = scan;
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            clazz = Type.getObjectType(name);
        }

        /**
         * Only annotations on the class itself are recorded, while Forge's scan data also holds
         * those on fields and methods.
         */
        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            Map<String, Object> values = new HashMap<>();
            scan.getAnnotations().add(new ModFileScanData.AnnotationData(Type.getType(descriptor), ElementType.TYPE, clazz,
                    clazz.getClassName(), values));
            return new Values(values);
        }
    }

    /** Collects annotation values: enum constants by name, arrays as lists. */
    private static final class Values extends AnnotationVisitor {
        private final Map<String, Object> values;

        Values(Map<String, Object> values) {
            super(Opcodes.ASM9);
            this.values = values;
        }

        @Override
        public void visit(String name, Object value) {
            values.put(name, value);
        }

        @Override
        public void visitEnum(String name, String descriptor, String value) {
            values.put(name, value);
        }

        @Override
        public AnnotationVisitor visitArray(String name) {
            List<Object> list = new ArrayList<>();
            values.put(name, list);
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visit(String n, Object value) {
                    list.add(value);
                }

                @Override
                public void visitEnum(String n, String descriptor, String value) {
                    list.add(value);
                }
            };
        }
    }

    /** The mod's id, name and version, from META-INF/mods.toml when it is on the class path. */
    private IModInfo readModInfo() {
        Map<String, String> fields = new HashMap<>();
        try (InputStream in = modClass.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in != null) {
                boolean ours = false;
                // The file is read line by line, keeping key = value pairs, with their quotes
                // dropped, from the matching modId line up to the next table header; Forge parses
                // it as TOML, so multi-line values, inline tables or keys placed before modId come
                // out differently here.
                for (String raw : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    String line = raw.strip();
                    if (line.startsWith("[")) {
                        ours = false;
                    }
                    int eq = line.indexOf('=');
                    if (eq > 0) {
                        String key = line.substring(0, eq).strip();
                        String value = line.substring(eq + 1).strip().replace("\"", "");
                        if (key.equals("modId")) {
                            ours = value.equals(modId);
                        } else if (ours) {
                            fields.put(key, value);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String name = fields.getOrDefault("displayName", modId);
        ArtifactVersion version = new DefaultArtifactVersion(fields.getOrDefault("version", "0.0.0"));
        return new IModInfo() {
            @Override
            public String getModId() {
                return modId;
            }

            @Override
            public String getDisplayName() {
                return name;
            }

            @Override
            public ArtifactVersion getVersion() {
                return version;
            }
        };
    }

    /** The chunks loaded around the player, in each direction (the game's view distance, kept small here). */
    private static final int VIEW_DISTANCE = 2;

    /** Loads (or unloads) the chunks around the player's chunk in a level, as the chunk map does when a player joins (or the level closes). */
    private void postChunkEvents(Level level, boolean load) {
        net.minecraft.world.level.ChunkPos center = new net.minecraft.world.level.ChunkPos(player.m_20183_());
        for (int x = center.f_45578_ - VIEW_DISTANCE; x <= center.f_45578_ + VIEW_DISTANCE; x++) {
            for (int z = center.f_45579_ - VIEW_DISTANCE; z <= center.f_45579_ + VIEW_DISTANCE; z++) {
                net.minecraft.world.level.chunk.LevelChunk chunk = level.m_6325_(x, z);
                MinecraftForge.EVENT_BUS.post(load ? new net.minecraftforge.event.level.ChunkEvent.Load(level, chunk)
                        : new net.minecraftforge.event.level.ChunkEvent.Unload(level, chunk));
            }
        }
    }

    /** Frames are at least this far apart, as on a display refreshed 60 times a second. */
    private static final long FRAME_NANOS = 1_000_000_000L / 60;
    private long lastFrame;

    /**
     * One frame on the client, drawn at a partial tick: waits for the display's next refresh, stamps the frame,
     * then renders every entity of the client level but the player (the view) through its renderer.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void frame(float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        long wait = lastFrame + FRAME_NANOS - System.nanoTime();
        if (wait > 0) {
            java.util.concurrent.locks.LockSupport.parkNanos(wait);
        }
        lastFrame = System.nanoTime();
        mc.beginFrame(partialTick);
        if (mc.f_91073_ == null) {
            return;
        }
        for (Entity entity : new ArrayList<>(mc.f_91073_.getEntities())) {
            net.minecraft.client.renderer.entity.EntityRenderer renderer = mc.m_91290_().m_114382_(entity);
            if (entity != mc.f_91074_ && renderer != null) {
                float yaw = entity.f_19859_ + (entity.m_146908_() - entity.f_19859_) * partialTick;
                // Every entity gets the same fixed packed light, where the game passes the light
                // at the entity's position.
                renderer.m_7392_(entity, yaw, partialTick, new com.mojang.blaze3d.vertex.PoseStack(),
                        mc.m_91269_().m_110104_(), 0xF000F0);
            }
        }
    }
}
