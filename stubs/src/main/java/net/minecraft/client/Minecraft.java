// Stand-in for Minecraft's net.minecraft.client.Minecraft, written for SkullLIB from the mod's calls.
// The client: one instance, made on first use, holding the level, the player and the client's parts as
// plain fields and objects. Renderers and textures draw nothing; the host sets the level and player.
package net.minecraft.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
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
import net.minecraft.resources.ResourceLocation;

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

    private final boolean pause = false;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final TextureManager textureManager = new TextureManager();
    private final BlockColors blockColors = new BlockColors();
    /** Sprites by atlas location, then by sprite name; made on first lookup, without image data. */
    private final Map<ResourceLocation, Map<ResourceLocation, TextureAtlasSprite>> atlases = new ConcurrentHashMap<>();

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
}
