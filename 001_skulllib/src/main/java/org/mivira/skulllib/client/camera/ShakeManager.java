/*
 * Keeps the one registry of running shakes, ordered by descending priority, and drives them from
 * Forge client events. start() creates and registers a ShakeInstance; each client tick updates the
 * shakes and removes finished ones, each render frame interpolates every offset toward its tick
 * target, and camera angle computation blends the weighted offsets of the highest-priority active
 * shakes and passes the result to the camera. Disabling clears the list and makes every handler
 * return early.
 */
package org.mivira.skulllib.client.camera;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.common.atomic.AtomicData;
import org.mivira.skulllib.math.interpolation.Interpolation;

@SuppressWarnings("unused")
public final class ShakeManager {
    public static final ShakeManager INSTANCE = new ShakeManager();

    /**
     * A copy-on-write list lets the handlers iterate over a snapshot while start() adds entries or
     * removeIf prunes them.
     */
    private final List<ShakeInstance> shakes = new CopyOnWriteArrayList<>();
    private boolean enabled = true;

    private ShakeManager() {}

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled)
            // Stop all running shakes
            this.shakes.clear();
    }

    public @NotNull ShakeInstance start(@NotNull ShakeData data) {
        // The instance is still built, so onStart runs, but it is never registered and so never
        // updated.
        if (!enabled)
            return new ShakeInstance(data);

        var inst = new ShakeInstance(data);
        shakes.add(inst);
        // Sorts by descending priority, so priorities 0, 5, 2 become 5, 2, 0; List.sort is stable,
        // so equal priorities keep their start order, which matters for MAX and OVERRIDE blending.
        shakes.sort(new Comparator<>() {
            @Override
            public int compare(@NotNull ShakeInstance a, @NotNull ShakeInstance b) {
                return Integer.compare(b.getData().getPriority(), a.getData().getPriority());
            }
        });

        return inst;
    }

    /**
     * Use with care
     * @return All processed shakes
     */
    public List<ShakeInstance> getShakes() {
        // The live list is returned, so changes made through it change which shakes run.
        return shakes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    private static final class Events {
        private static final Minecraft mc = Minecraft.m_91087_();
        final ShakeManager owner;

        private Events(ShakeManager manager) {
            owner = manager;
            // Always throws; the handlers are static and need no instance.
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        /**
         * Update all shake data
         * @param event Client tick event
         */
        @SubscribeEvent
        public static void onClientTic(@NotNull TickEvent.ClientTickEvent event) {
            if (!ShakeManager.INSTANCE.enabled) return;
            if (mc.m_91104_()) return;

            if (event.phase == TickEvent.Phase.START) {
                ShakeManager.INSTANCE.shakes.forEach(ShakeInstance::update);
                // Pruning right after updating removes shakes in the same tick in which they
                // finished and ran onFinish.
                ShakeManager.INSTANCE.shakes.removeIf(ShakeInstance::isFinished);
            }
        }

        /**
         * Interpolate shake offset between frames
         * @param event Render tick event
         */
        @SubscribeEvent
        public static void onRenderTic(TickEvent.@NotNull RenderTickEvent event) {
            if (!ShakeManager.INSTANCE.enabled) return;
            if (mc.m_91104_()) return;

            if (event.phase == TickEvent.Phase.START) {
                // The render tick time is the interpolation fraction, so each frame moves offset
                // from its last interpolated value toward the current target, not from the
                // previous target.
                final float time = event.renderTickTime;

                ShakeManager.INSTANCE.shakes.forEach(inst -> {
                    final Interpolation interp = inst.getData().getInterpolation();

                    double x = interp.interpolate(
                            (float) inst.getOffset().f_82479_,
                            (float) inst.getTargetOffset().f_82479_,
                            time
                    );
                    double y = interp.interpolate(
                            (float) inst.getOffset().f_82480_,
                            (float) inst.getTargetOffset().f_82480_,
                            time
                    );
                    double z = interp.interpolate(
                            (float) inst.getOffset().f_82481_,
                            (float) inst.getTargetOffset().f_82481_,
                            time
                    );

                    inst.setOffset(new Vec3(x, y, z));
                });
            }
        }

        /**
         * Apply the combined shake offset to the camera position
         * @param event Compute camera angles event
         */
        @SubscribeEvent(priority = EventPriority.HIGH)
        public static void onComputeCameraAngle(ViewportEvent.@NotNull ComputeCameraAngles event) {
            if (!ShakeManager.INSTANCE.enabled || ShakeManager.INSTANCE.shakes.isEmpty()) return;

            // Combining all possible shake blend modes
            final AtomicData<Vec3> combined = new AtomicData<>(Vec3.f_82478_);
            final Vec3 camPos;

            // Without a level, the observer position for distance and angle weighting falls back
            // to Vec3.f_82478_.
            if (mc.f_91073_ != null)
                camPos = mc.f_91063_.m_109153_().m_90583_();
            else
                camPos = Vec3.f_82478_;

            // Take from sorted list of shakes and use only max priority
            final int maxPriority = ShakeManager.INSTANCE.shakes.stream()
                    .filter(shake -> !shake.isFinished())
                    .findFirst()
                    .map(shake -> shake.getData().getPriority())
                    .orElse(Integer.MIN_VALUE);

            // Because the list is sorted, the first unfinished shake has the highest priority;
            // only shakes with exactly that priority are blended, and Integer.MIN_VALUE stands
            // when none is active.
            for (ShakeInstance inst : ShakeManager.INSTANCE.shakes) {
                if (inst.isFinished() || inst.getData().getPriority() != maxPriority) continue;

                Vec3 off = inst.getWeightedOffset(camPos);

                if (off == null || off == Vec3.f_82478_) continue;

                // Applying blend mode
                ShakeBlendMode mode = inst.getData().getBlendMode();

                // Blends run in list order, so an OVERRIDE shake discards what earlier shakes
                // contributed, while later shakes of the same priority still blend onto it.
                if (mode == ShakeBlendMode.ADDITIVE) {
                    // Example: combined (1, 0, 0) plus off (0.5, -2, 0) gives (1.5, -2, 0).
                    combined.update(current -> current.m_82549_(off));
                } else if (mode == ShakeBlendMode.MAX) {
                    combined.update(current -> {
                        // Each axis keeps the larger magnitude but takes the new shake's sign:
                        // combined (3, 0, 0) with off (-1, 2, 0) gives (-3, 2, 0), and an axis
                        // where off is 0 becomes 0.
                        double maxX = Math.max(Math.abs(current.f_82479_), Math.abs(off.f_82479_)) *
                                Math.signum(off.f_82479_);
                        double maxY = Math.max(Math.abs(current.f_82480_), Math.abs(off.f_82480_)) *
                                Math.signum(off.f_82480_);
                        double maxZ = Math.max(Math.abs(current.f_82481_), Math.abs(off.f_82481_)) *
                                Math.signum(off.f_82481_);

                        return new Vec3(maxX, maxY, maxZ);
                    });
                } else if (mode == ShakeBlendMode.OVERRIDE)
                    combined.set(off);
            }

            // The check is by reference, so the camera is moved only when combined no longer holds
            // the initial Vec3.f_82478_ instance.
            if (combined.get() != Vec3.f_82478_)
                event.getCamera().m_90568_(
                        combined.get().f_82479_,
                        combined.get().f_82480_,
                        combined.get().f_82481_
                );
        }
    }
}
