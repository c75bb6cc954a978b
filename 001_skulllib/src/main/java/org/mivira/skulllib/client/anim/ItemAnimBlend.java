/*
 * Turns a held-item animator's clips into a weighted cross-fade each frame and applies it through
 * BlendAnimInterpolator.apply. A BlendState per item id and layer records the outgoing clip and
 * its time. applyBlended updates that state, then adds the outgoing clip at weight 1 - blend and
 * the current clip at the remaining share. It drops the outgoing clip once the blend reaches 1.
 */
package org.mivira.skulllib.client.anim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.anim.BaseItemAnimation;
import org.mivira.skulllib.server.anim.IAnimation;
import org.mivira.skulllib.server.anim.ItemAnimContext;
import org.mivira.skulllib.server.anim.ItemAnimator;
import org.mivira.skulllib.server.anim.MobAnimator;

/**
 * Stateful driver that blends the held-item animator's current animation with the
 * previous one during the blend window. Blend state is keyed by the item UUID from
 * {@link ItemAnimator#getOrGenerateId()} and by layer.
 */
@OnlyIn(Dist.CLIENT)
public final class ItemAnimBlend {

    public static final ItemAnimBlend INSTANCE = new ItemAnimBlend();

    // Keyed by item UUID, then by layer.
    private final Map<UUID, Map<Integer, BlendState>> itemStates = new HashMap<>();

    private ItemAnimBlend() {
    }

    /**
     * Creates the per-item map and per-layer state on first request, so each layer of an item
     * fades on its own.
     */
    private @NotNull BlendState getState(@NotNull UUID itemId, int layer) {
        return itemStates.computeIfAbsent(itemId, k -> new HashMap<>())
                .computeIfAbsent(layer, k -> new BlendState());
    }

    public void applyBlended(@NotNull HierarchicalModel<?> model,
                             @NotNull ItemAnimator animator,
                             float partialTicks,
                             long duration,
                             int layer) {

        Minecraft mc = Minecraft.m_91087_();
        boolean isPaused = mc.m_91104_();
        float pTicks = partialTicks;
        // While paused, zeroing the partial tick stops both the blend and the clip time from
        // moving between ticks.
        if (isPaused) pTicks = 0f;

        IAnimation current = animator.getCurrent(layer);
        if (current instanceof BaseItemAnimation itemAnim) {
            ItemAnimContext ctx = animator.getContext();
            // A clip not allowed in the current context becomes EMPTY, so it fades out like a
            // stopped clip.
            if (!itemAnim.isAllowedContext(ctx)) {
                current = MobAnimator.EMPTY;
            }
        }

        String curName = null;
        // When nothing plays, curName stays null; update still moves the last clip into the
        // outgoing stream.
        if (current != MobAnimator.EMPTY && current.isPlaying()) {
            curName = current.getName();
        }

        float ageTicks = mc.f_91073_.m_46467_() + pTicks;

        BlendState state = getState(animator.getOrGenerateId(), layer);
        state.update(curName, duration, ageTicks, animator::getByName);

        String pAnim = state.prevAnim;
        long pAccum = state.prevAccum;
        float bVal = state.blend;

        List<AnimInstance> instances = new ArrayList<>();

        // The outgoing clip is held at its recorded time with weight 1 - blend while the fade
        // runs.
        if (pAnim != null && bVal < 1f) {
            IAnimation prev = animator.getByName(pAnim);
            if (prev != MobAnimator.EMPTY) {
                instances.add(new AnimInstance(
                        (AnimationDefinition) prev.getData().getDefinition(), pAccum, 1f - bVal
                ));
            }
        }

        if (curName != null) {
            IAnimation cur = animator.getByName(curName);
            long animMs = 0L;
            if (cur instanceof BaseItemAnimation curItemAnim) {
                // Sub-tick playback time in milliseconds (50 ms per tick)
                float ticks = curItemAnim.getTick() + pTicks;
                // Tick 10 with a partial tick of 0.5 gives 525 ms; other clip types play at time
                // 0.
                animMs = (long) (ticks * 50f);
            }
            instances.add(new AnimInstance(
                    (AnimationDefinition) cur.getData().getDefinition(), animMs, (pAnim != null && bVal < 1f) ? bVal : 1f
            ));
        }

        if (!instances.isEmpty()) BlendAnimInterpolator.apply(model, instances);

        if (bVal >= 1f) state.resetPrev();
    }
}
