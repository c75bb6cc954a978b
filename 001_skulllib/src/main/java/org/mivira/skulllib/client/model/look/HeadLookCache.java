/*
 * Keeps one HeadLook per living entity and advances it by the real time since the previous frame,
 * so several renders of one entity in a frame share one time step. Entries are weakly keyed, so
 * they go away once the entity is no longer referenced elsewhere.
 */
package org.mivira.skulllib.client.model.look;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@OnlyIn(Dist.CLIENT)
public final class HeadLookCache {
    /**
     * Caps a step at 0.1 s, so after a long pause the springs move at most that much at once.
     */
    private static final float MAX_DELTA_SECONDS = 0.1F;

    private static final Map<LivingEntity, Entry>
            LOOKS = new WeakHashMap<>();

    @NotNull
    public static HeadLook update(@NotNull final LivingEntity entity,
                                  @NotNull final LookChain.Config config,
                                  final float targetYaw, final float targetPitch,
                                  final boolean lookingAtTarget, final boolean suppressed) {
        // config is only used when the entry is created; later calls with another config keep the
        // first HeadLook.
        Entry entry = LOOKS.computeIfAbsent(entity, key -> new Entry(new HeadLook(config)));

        // advance time only once per frame, however often the entity is rendered
        long frameId = Minecraft.m_91087_().m_261169_();
        float deltaSeconds = 0F;
        if (entry.lastFrameId != frameId) {
            entry.lastFrameId = frameId;
            long now = System.nanoTime();
            // The first frame has no earlier time, so it runs with 0 s and lets HeadLook seed
            // itself.
            if (entry.lastNanos >= 0L) {
                deltaSeconds = Mth.m_14036_((now - entry.lastNanos) / 1_000_000_000F, 0F, MAX_DELTA_SECONDS);
            }
            entry.lastNanos = now;
        }

        entry.look.update(targetYaw, targetPitch, lookingAtTarget, suppressed, deltaSeconds);
        return entry.look;
    }

    @Nullable
    public static HeadLook peek(@NotNull final LivingEntity entity) {
        Entry entry = LOOKS.get(entity);
        return entry == null ? null : entry.look;
    }

    private static final class Entry {
        final HeadLook look;
        long lastFrameId = -1L;
        long lastNanos = -1L;

        Entry(final HeadLook look) { this.look = look; }
    }

    private HeadLookCache() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
