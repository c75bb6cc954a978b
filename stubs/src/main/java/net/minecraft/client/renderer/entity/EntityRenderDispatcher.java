// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher, written for SkullLIB from the mod's calls.
// Finds the renderer of an entity: built on first lookup from the provider registered for its type (players
// get a PlayerRenderer), with the client's model layers. Also keeps the hitbox-display toggle.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new ConcurrentHashMap<>();
    private volatile PlayerRenderer playerRenderer;
    private volatile boolean renderHitBoxes;

    /** The renderer of an entity, or null when no provider is registered for its type. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (entity instanceof AbstractClientPlayer) {
            PlayerRenderer renderer = playerRenderer;
            if (renderer == null) {
                synchronized (this) {
                    if (playerRenderer == null) {
                        playerRenderer = new PlayerRenderer(context(), false);
                    }
                    renderer = playerRenderer;
                }
            }
            return (EntityRenderer<? super T>) (EntityRenderer<?>) renderer;
        }
        EntityType<?> type = entity.m_6095_();
        EntityRenderer<?> renderer = renderers.get(type);
        if (renderer == null) {
            EntityRendererProvider<?> provider = EntityRenderers.provider(type);
            if (provider == null) {
                return null;
            }
            synchronized (this) {
                renderer = renderers.get(type);
                if (renderer == null) {
                    renderer = provider.create(context());
                    if (renderer != null) {
                        renderers.put(type, renderer);
                    }
                }
            }
        }
        return (EntityRenderer<? super T>) renderer;
    }

    /** Whether entity hitboxes are shown. */
    public boolean m_114377_() {
        return renderHitBoxes;
    }

    /** Shows or hides entity hitboxes. */
    public void m_114473_(boolean show) {
        this.renderHitBoxes = show;
    }

    private static EntityRendererProvider.Context context() {
        return new EntityRendererProvider.Context(Minecraft.m_91087_().m_167973_());
    }
}
