// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher, written for SkullLIB from the mod's calls.
// Finds the renderer of an entity: built from the provider registered for its type when the client loads its
// resources, or on first lookup (players get a PlayerRenderer), with the client's model layers. Also keeps the
// hitbox-display toggle.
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

    /** Host side: builds the renderer of every type that has a provider, as the client's resource load does. */
    public synchronized void buildRenderers() {
        EntityRenderers.PROVIDERS.forEach((type, provider) -> {
            if (!renderers.containsKey(type)) {
                EntityRenderer<?> renderer = provider.create(context());
                if (renderer != null) {
                    renderers.put(type, renderer);
                }
            }
        });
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

    /** The renderer of each entity type made so far. */
    public final Map<EntityType<?>, EntityRenderer<?>> f_114362_ = renderers;

    /** The packed block and sky light at an entity (full light: no light engine runs here). */
    public int m_114394_(Entity entity, float partialTick) {
        return 0xF000F0;
    }

    /** Renders an entity at an offset from the camera through its renderer, if it has one. */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
                                             com.mojang.blaze3d.vertex.PoseStack poseStack,
                                             net.minecraft.client.renderer.MultiBufferSource buffer, int packedLight) {
        EntityRenderer<? super E> renderer = m_114382_(entity);
        if (renderer != null) {
            poseStack.m_85836_();
            poseStack.m_85837_(x, y, z);
            renderer.m_7392_(entity, yaw, partialTick, poseStack, buffer, packedLight);
            poseStack.m_85849_();
        }
    }
}
