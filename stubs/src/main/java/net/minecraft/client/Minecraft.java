// Stand-in for Minecraft's net.minecraft.client.Minecraft, written for SkullLIB from the mod's calls.
// The client: one instance, made on first use, holding the level, the player, the screen, the options, the
// window and the client's parts as plain fields and objects. Renderers, textures and sounds draw and play
// nothing; the host sets the level, player and game mode. The resource manager reads the "assets" of the
// class path, so the mod's own client resources are listed and read. No frames run: the partial tick and the
// frame time stay 0.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public class Minecraft {
    private static volatile Minecraft instance;

    /** The renderer of the game view; owns the main camera. */
    public final GameRenderer f_91063_ = new GameRenderer();
    /** The renderer of the level. */
    public final LevelRenderer f_91060_ = new LevelRenderer();
    /** The level the client is in, or null outside a world. */
    public ClientLevel f_91073_;
    /** The client's player, or null outside a world. */
    public LocalPlayer f_91074_;
    /** The client's game mode controller, or null outside a world. */
    public MultiPlayerGameMode f_91072_;
    /** The screen shown, or null when none is open. */
    public Screen f_91080_;
    /** The font the GUI draws text with. */
    public final Font f_91062_ = new Font();
    /** The client's settings. */
    public final Options f_91066_ = new Options();
    /** The in-game HUD (Forge's GUI). */
    public final Gui f_91065_ = new ForgeGui(this);
    /** The game directory (the working directory here). */
    public final File f_91069_ = new File(".");

    private final boolean pause = false;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final TextureManager textureManager = new TextureManager();
    private final BlockColors blockColors = new BlockColors();
    private final Window window = new Window(854, 480);
    private final RenderTarget mainRenderTarget = new RenderTarget(true);
    private final ResourceManager resourceManager =
            new MultiPackResourceManager("assets", Thread.currentThread().getContextClassLoader());
    private final SoundManager soundManager = new SoundManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    /** Sprites by atlas location, then by sprite name; made on first lookup, without image data. */
    private final Map<ResourceLocation, Map<ResourceLocation, TextureAtlasSprite>> atlases = new ConcurrentHashMap<>();

    private final ProfilerFiller profiler = new ProfilerFiller() {
    };

    private Minecraft() {
    }

    /** The client instance (made on the first call). */
    public static Minecraft m_91087_() {
        Minecraft mc = instance;
        if (mc == null) {
            synchronized (Minecraft.class) {
                if (instance == null) {
                    instance = new Minecraft();
                }
                mc = instance;
            }
        }
        return mc;
    }

    /** The client's profiler; it records nothing. */
    public ProfilerFiller m_91307_() {
        return profiler;
    }

    /** Whether the game is paused (the stand-in never pauses). */
    public boolean m_91104_() {
        return pause;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public BlockColors m_91298_() {
        return blockColors;
    }

    /** Looks up sprites of an atlas by name. */
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlasLocation) {
        Map<ResourceLocation, TextureAtlasSprite> sprites = atlases.computeIfAbsent(atlasLocation, k -> new ConcurrentHashMap<>());
        return name -> sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(atlasLocation, new SpriteContents(n, 0, 0)));
    }

    /** The play connection of the client's player, or null outside a world. */
    public ClientPacketListener m_91403_() {
        LocalPlayer player = f_91074_;
        return player == null ? null : player.f_108617_;
    }

    /** Shows a screen (null closes the open one); a new screen is initialised to the window's GUI size. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** The game window. */
    public Window m_91268_() {
        return window;
    }

    /** The main framebuffer the world and GUI are drawn into. */
    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    /** The client resource manager (the class path's "assets"). */
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /** The sound manager (it plays nothing). */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** The baked entity model layers. */
    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /** The integrated server of a single-player game; null here, where the server is the host's own. */
    public IntegratedServer m_91092_() {
        return null;
    }

    /** The entity the view is rendered from: the client's player (the stand-in never spectates). */
    public Entity m_91288_() {
        return f_91074_;
    }

    /** How far the current frame is between two ticks (0 until a frame runs). */
    public float getPartialTick() {
        return framePartialTick;
    }

    /** The partial tick of the current frame (0 until a frame runs). */
    public float m_91296_() {
        return framePartialTick;
    }

    /** The time stamp of the current frame, which tells frames apart (0 until a frame runs). */
    public long m_261169_() {
        return frameStamp;
    }

    /** Whether the game runs on macOS. */
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT).contains("mac");

    private volatile long frameStamp;
    private volatile float framePartialTick;

    /** Host side: starts a frame drawn at a partial tick, stamped with the time it starts. */
    public void beginFrame(float partialTick) {
        this.frameStamp = System.nanoTime();
        this.framePartialTick = partialTick;
    }

    /** The mouse. */
    public final MouseHandler f_91067_ = new MouseHandler(this);

    /** The game window, under the name the mod's mixin shadows. */
    private final Window f_90990_ = window;

    /** The vanilla window title. */
    private String m_91270_() {
        return "Minecraft 1.20.1";
    }
}
