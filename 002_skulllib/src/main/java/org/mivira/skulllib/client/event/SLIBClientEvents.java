/*
 * Client-side Forge listeners that adjust the camera, first-person view, player pose, movement
 * input and entity rendering while the local player rides a living entity whose renderer
 * implements IRideTransformHandler, and that drain the client scheduler queues on each tick end.
 * The listeners share static flags in SLIBClientProxy: onRenderLevelStage draws the player a
 * second time with isRenderingFirstPerson set, onRenderLivingPre hides the head and may save
 * visibility and set passengerRenderHooked, and onRenderLivingPost restores what was saved.
 * SkipRenderingEvent is posted from onRenderLivingPre and answered at lowest priority by
 * onSkipRendering. A nested class on the mod bus adds the passenger layer to matching renderers.
 */
package org.mivira.skulllib.client.event;

import java.util.stream.Collectors;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.SLIBClientProxy;
import org.mivira.skulllib.client.misc.CustomOptions;
import org.mivira.skulllib.client.misc.OptionData;
import org.mivira.skulllib.client.misc.OptionFactory;
import org.mivira.skulllib.client.misc.OptionScreens;
import org.mivira.skulllib.client.model.ModelUtils;
import org.mivira.skulllib.client.model.entity.test.land.SkullBerserkerModel;
import org.mivira.skulllib.client.render.IRideTransformHandler;
import org.mivira.skulllib.client.render.RenderUtil;
import org.mivira.skulllib.client.render.entity.test.land.SkullBerserkerRenderer;
import org.mivira.skulllib.client.render.layer.SLIBPassengerLayer;
import org.mivira.skulllib.common.atomic.AtomicData;
import org.mivira.skulllib.core.scheduler.SLIBScheduler;
import org.mivira.skulllib.core.scheduler.TaskSide;
import org.mivira.skulllib.server.anim.player.BasePlayerAnim;
import org.mivira.skulllib.server.anim.player.PlayerAnims;
import org.mivira.skulllib.server.entity.test.land.SkullBerserker;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SLIBClientEvents {
    /**
     * Read once when the class loads, so the client instance must already exist by then; every
     * listener below reaches its state through this field.
     */
    static final Minecraft mc = Minecraft.m_91087_();
    /**
     * Smoothly transitions camera roll using linear interpolation (lerp).
     */
    public static float smoothedRoll = 0;
    /**
     * Pitch counterpart of smoothedRoll. Both persist between frames and change only while riding
     * a SkullBerserker, so after dismounting they keep their last value and the next ride starts
     * smoothing from there.
     */
    public static float smoothedPitch = 0;

    /**
     * High priority puts this ahead of normal-priority camera listeners, which then see the
     * adjusted angles. Nothing changes without a player, or unless the vehicle is a SkullBerserker
     * drawn by a SkullBerserkerRenderer with a SkullBerserkerModel.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onTest(final ViewportEvent.@NotNull ComputeCameraAngles event) {
        final var player = mc.f_91074_;

        if (player == null) return;

        final var cam = event.getCamera();
        final var vehicle = mc.f_91074_.m_20202_();
        final var firstPerson = mc.f_91066_.m_92176_().m_90612_();
        final var partialTick = mc.getPartialTick();

        // Check if the vehicle is the mob we're interested in
        if (!(vehicle instanceof SkullBerserker mob)) return;

        // Get the renderer and apply transform to camera angles
        RenderUtil.getRenderer(mob, SkullBerserkerRenderer.class)
                .ifPresent(renderer -> {
                    final EntityModel<?> model = renderer.m_7200_();
                    if (model instanceof SkullBerserkerModel model2) {
                        // Each call moves the smoothed angle a tenth of the way toward the body
                        // angle in degrees: from 0 toward a target of 20 it reads 2, then 3.8,
                        // then 5.42, so sudden body tilts reach the camera gradually. Pitch is
                        // added to the camera and roll subtracted, while yaw is replaced outright.
                        smoothedRoll = Mth.m_14179_(0.1f, smoothedRoll, (float)Math.toDegrees(mob.bodyRoll));
                        smoothedPitch = Mth.m_14179_(0.1f, smoothedPitch, (float)Math.toDegrees(mob.bodyPitch));

                        // Modify the camera pitch (up/down look)
                        event.setPitch(event.getPitch() + smoothedPitch);
                        // Modify the camera roll (leaning)
                        event.setRoll(event.getRoll() - smoothedRoll);
                        // Yaw follows the mob body
                        event.setYaw(mob.m_146908_());

                        // Only first person moves the camera itself, to the world position of the
                        // model's top part, reached through the part chain from m_142109_ and
                        // offset by the fixed vector.
                        if (firstPerson) {
                            // Get the position of the top model part, which will be the camera pivot point
                            final var targetPos = renderer.getWorldPosFromPart(
                                    mob,
                                    0f,
                                    partialTick,
                                    new Vec3(0, -2.7f, -0.25),
                                    ModelUtils.getModelPartChain(model2.m_142109_(), model2.top)
                            );

                            // Set the camera's position to the pivot point
                            cam.m_90581_(targetPos);
                        }
                    }
                });
    }

    /**
     * Does two independent jobs at the END phase: forcing and restoring the camera type while
     * riding, and running the client scheduler. The scheduler part sits outside the player checks,
     * so it runs on every END tick, even with no player or while m_91104_ returns true.
     */
    @SubscribeEvent
    public static void onClientTick(final TickEvent.@NotNull ClientTickEvent event) {
        if (mc.f_91074_ != null && !mc.m_91104_() && event.phase == TickEvent.Phase.END) {
            // Camera handling happens only while the camera entity is the player; otherwise
            // neither branch runs, so a forced view stays and a saved POV stays pending.
            if (mc.m_91288_() == mc.f_91074_) {
                // A vehicle qualifies only when its renderer is an IRideTransformHandler whose
                // forceFirstPerson returns true for this player; any other vehicle takes the
                // restore branch, just like dismounting.
                if (
                        mc.f_91074_.m_20202_() instanceof final LivingEntity vehicle &&
                        RenderUtil
                                .getRenderer(vehicle, LivingEntityRenderer.class)
                                .filter(renderer -> renderer instanceof IRideTransformHandler handler && handler.forceFirstPerson(vehicle, mc.f_91074_))
                                .isPresent()
                ) {
                    // Store the current POV so that we can restore it when we are not in vehicle anymore
                    if (SLIBClientProxy.prevPov == null) {
                        // Saved only when nothing is stored yet: on later ticks the current POV is
                        // already the forced one, and overwriting it would lose the player's own
                        // choice.
                        SLIBClientProxy.prevPov = mc.f_91066_.m_92176_();
                    }

                    // Force first person POV
                    mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
                } else {
                    // Vehicle is changed or we are not in vehicle, restore player's POV if needed
                    if (SLIBClientProxy.prevPov != null) {
                        // Restored once and then cleared, so later ticks outside a vehicle leave
                        // the player's own camera changes alone.
                        mc.f_91066_.m_92157_(SLIBClientProxy.prevPov);
                        SLIBClientProxy.prevPov = null;
                    }
                }
            }
        }

        //process client tick scheduler
        if (event.phase == TickEvent.Phase.END) {
            // Each labelled m_6180_ call is matched by one m_7238_ call, and the outer
            // "slib_client_scheduler" section encloses both queue sections; any new section needs
            // its own closing call.
            final var profiler = mc.m_91307_();
            profiler.m_6180_("slib_client_scheduler");

            //main task queue
            profiler.m_6180_("main_tasks");
            // The main queue runs first with the flag false and the async queue second with true;
            // both share the scheduler's registry and profiler.
            SLIBScheduler.INSTANCE
                    .getPipeline()
                    .processQueue(
                            TaskSide.CLIENT.getMainQueue(),
                            SLIBScheduler.INSTANCE.getRegistry(),
                            profiler,
                            false
                    );
            profiler.m_7238_();

            //async task queue
            profiler.m_6180_("async_tasks");
            SLIBScheduler.INSTANCE
                    .getPipeline()
                    .processQueue(
                            TaskSide.CLIENT.getAsyncQueue(),
                            SLIBScheduler.INSTANCE.getRegistry(),
                            profiler,

                            //enable async
                            true
                    );
            profiler.m_7238_();

            profiler.m_7238_();
        }
    }

    @SubscribeEvent
    public static void onRenderHand(final @NotNull RenderHandEvent event) {
        if (mc.f_91074_ != null && mc.f_91074_.m_20202_() instanceof final LivingEntity living) {
            RenderUtil.getRenderer(living, LivingEntityRenderer.class).ifPresent(renderer -> {
                if (renderer instanceof IRideTransformHandler handler) {
                    // The cancel flag is set both ways, so a true canRenderHand also clears a
                    // cancellation left by an earlier listener; no vehicle, or a renderer without
                    // the interface, leaves the event untouched.
                    event.setCanceled(!handler.canRenderHand());
                }
            });
        }
    }

    /**
     * Works in two steps on the custom PlayerPoseEvent. First the vehicle's handler applies its
     * pose to the passenger's model. Then, for players whose animator has an active animation with
     * overridePoses, the listed parts are reset to zero, which also wipes anything the handler set
     * on them.
     */
    @SubscribeEvent
    public static <T extends LivingEntity> void onPlayerPose(final @NotNull PlayerPoseEvent<T> event) {
        final var passenger = event.entity;
        final var vehicle = passenger.m_20202_();

        if (vehicle instanceof final LivingEntity living) {
            RenderUtil.getRenderer(living, LivingEntityRenderer.class).ifPresent(renderer -> {
                if (renderer instanceof IRideTransformHandler handler) {
                    handler.applyPose(living, event.model, passenger);
                }
            });
        }

        if (event.entity instanceof final Player player) {
            PlayerAnims.getAnimator(player).ifPresent(animator -> {
                // One active animation with overridePoses is enough; the reset covers all the
                // parts below, whichever animation asked for it.
                final boolean hasOverride = animator.activeAnims.values().stream().anyMatch(
                        inst -> inst.getAnim() instanceof BasePlayerAnim basePlayerAnim && basePlayerAnim.overridePoses
                );

                if (hasOverride) {
                    final var model = event.model;

                    // cancel head rotations by animations
                    model.f_102808_.m_171327_(0, 0, 0);
                    // Comes after the reset of f_102808_, which it takes as its argument, so it
                    // sees the zeroed values.
                    model.f_102809_.m_104315_(model.f_102808_);

                    // cancel body rotations by animations
                    model.f_102810_.m_171327_(0, 0, 0);
                    model.f_102811_.m_171327_(0, 0, 0);
                    model.f_102812_.m_171327_(0, 0, 0);
                    model.f_102813_.m_171327_(0, 0, 0);
                    model.f_102814_.m_171327_(0, 0, 0);
                }
            });
        }
    }

    /**
     * Ensures that player movement input is overridden if animation requires it.
     */
    @SubscribeEvent
    public static void onMovementInputUpdate(final @NotNull MovementInputUpdateEvent event) {
        // Only the local player's input is touched, and only while some active animation sets
        // disableMovement. The clearing repeats on every input update for as long as that
        // animation stays active.
        if (mc.f_91074_ != null) {
            PlayerAnims.getAnimator(mc.f_91074_).ifPresent(animator -> {
                final boolean hasOverride = animator.activeAnims.values().stream().anyMatch(
                        inst -> inst.getAnim() instanceof BasePlayerAnim basePlayerAnim && basePlayerAnim.disableMovement
                );

                if (hasOverride) {
                    // Both the key flags and the two numeric fields are cleared, and the numbers
                    // are set to 0 even when the flags were already false.
                    final var input = event.getInput();

                    // disable forward-backward movement
                    input.f_108568_ = false;
                    input.f_108569_ = false;

                    // disable strafe movement
                    input.f_108570_ = false;
                    input.f_108571_ = false;

                    // just in case
                    input.f_108567_ = 0;
                    input.f_108566_ = 0;

                    // disable jump key
                    input.f_108572_ = false;
                }
            });
        }
    }


    /**
     * This listener can only cancel the transform event, never clear a cancellation: it cancels
     * when the vehicle's handler accepts this passenger through canApplyFor and otherwise leaves
     * the event as other listeners set it.
     */
    @SubscribeEvent
    public static <T extends LivingEntity> void onModelRotation(final @NotNull EntityRenderTransformEvent<T> event) {
        final var passenger = event.entity;
        final var vehicle = passenger.m_20202_();

        if (vehicle instanceof final LivingEntity living) {
            RenderUtil.getRenderer(living, LivingEntityRenderer.class).ifPresent(renderer -> {
                if (renderer instanceof IRideTransformHandler mobRenderer && mobRenderer.canApplyFor(living, passenger)) {
                    event.setCanceled(true);
                }
            });
        }
    }

    // In-built forge events
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRenderLivingPre(final RenderLivingEvent.@NotNull Pre<LivingEntity, ?> event) {
        // Handles two cases. The first is the local player seen in first person, whose head may be
        // hidden. The second is any other entity riding a living entity with an
        // IRideTransformHandler renderer, whose normal render is cancelled unless its id was
        // marked in renderedPassengers.
        final var entity = event.getEntity();
        final var vehicle = entity.m_20202_();

        if (entity == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_()) {
            final IRideTransformHandler handler;

            // Get mob renderer for the vehicle
            if (vehicle instanceof final LivingEntity living) {
                final var renderer = RenderUtil
                        .getRenderer(living, LivingEntityRenderer.class)
                        .orElse(null);

                // handler is non-null only when the vehicle is a LivingEntity whose handler allows
                // a first-person model. The cast to LivingEntity below relies on this, since
                // short-circuiting reaches it only when handler is non-null.
                handler = renderer instanceof IRideTransformHandler h && h.canRenderFirstPersonModel()
                        ? h
                        : null; // To pass the check later...
            } else {
                handler = null;
            }

            // Check if we are in first person
            if (SLIBClientProxy.isRenderingFirstPerson || handler != null) {
                // Check if we are rendering a player model
                final var playerModel = event.getRenderer().m_7200_();

                if (playerModel instanceof final HumanoidModel<?> model) {
                    // Skipped during the extra draw from onRenderLevelStage, which saves and
                    // restores visibility itself. In a normal draw the state is saved here, and
                    // passengerRenderHooked tells onRenderLivingPost to put it back.
                    if (handler != null && !SLIBClientProxy.isRenderingFirstPerson) {
                        // Store the current visibility state of the head and hat layers
                        SLIBClientProxy.headVisible = model.f_102808_.f_104207_;
                        SLIBClientProxy.hatVisible = model.f_102809_.f_104207_;

                        // Enable passenger rendering
                        SLIBClientProxy.passengerRenderHooked = true;
                    }

                    // Always hide head unless the vehicle wants it shown in first person
                    if (
                            handler == null ||
                            !handler.shouldShowHeadInFirstPerson((LivingEntity) vehicle, mc.f_91074_)
                    ) {
                        // Hide head and hat for first person view
                        model.f_102808_.f_104207_ = false;
                        model.f_102809_.f_104207_ = false;
                    }
                }
            }
        } else if (vehicle instanceof final LivingEntity living) {
            // Check if the vehicle is the mob we're interested in
            if (
                    RenderUtil.getRenderer(living, LivingEntityRenderer.class)
                            .filter(renderer -> renderer instanceof IRideTransformHandler)
                            .isPresent() &&
                    !SLIBClientProxy.renderedPassengers.remove(entity.m_20148_())
            ) {
                // Reached only when the id was absent. When it was present, remove clears the mark
                // and lets this one render go ahead. Here the query goes out with isFirstPerson
                // false and the render always ends cancelled. The Post event is posted only when
                // shouldSkip is true, so Post listeners still run for a render that never happens.
                final var skipRendering = new SkipRenderingEvent(false, entity);
                MinecraftForge.EVENT_BUS.post(skipRendering);

                // Should we hide this entity?
                if (skipRendering.shouldSkip) {
                    // Trigger model repair
                    MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(
                            entity,
                            event.getRenderer(),
                            event.getPartialTick(),
                            event.getPoseStack(),
                            event.getMultiBufferSource(),
                            event.getPackedLight()
                    ));

                    // Hide entity
                    event.setCanceled(true);
                }

                // Just in case, force hide
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLivingPost(final RenderLivingEvent.@NotNull Post<?, ?> event) {
        // Runs at lowest priority and only for the local player. When passengerRenderHooked is
        // set, it restores the visibility saved in onRenderLivingPre and clears the flag, so each
        // save is undone once.
        if (event.getEntity() == mc.f_91074_) {
            // Check if we are rendering a player model
            final var playerModel = event.getRenderer().m_7200_();

            // Check if we are in first person
            if (
                    SLIBClientProxy.passengerRenderHooked &&
                    playerModel instanceof final HumanoidModel<?> model
            ) {
                // Restore head and hat visibility
                model.f_102808_.f_104207_ = SLIBClientProxy.headVisible;
                model.f_102809_.f_104207_ = SLIBClientProxy.hatVisible;

                // Disable passenger rendering
                SLIBClientProxy.passengerRenderHooked = false;
            }
        }
    }

    /**
     * Lowest priority means these setShouldSkip calls overwrite those of earlier listeners. For
     * example, the query from onRenderLivingPre has isFirstPerson false, so a riding player is
     * skipped there only if it is the camera entity. Non-players are skipped when their id is in
     * renderedPassengers and are otherwise left as set.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onSkipRendering(final @NotNull SkipRenderingEvent event) {
        // To avoid body being rendered when there is first person robot model
        if (
                event.isFirstPerson &&
                event.entity == mc.f_91074_ &&
                mc.f_91066_.m_92176_().m_90612_() &&
                event.entity.m_20202_() instanceof final LivingEntity living &&
                RenderUtil
                        .getRenderer(living, LivingEntityRenderer.class)
                        .orElse(null) instanceof IRideTransformHandler h &&
                h.canRenderFirstPersonModel()
        ) {
            // A first-person query for the local player riding a vehicle that draws a first-person
            // model is never skipped, and the return keeps the player rules below from overriding
            // that.
            event.setShouldSkip(false);
            return;
        }

        if (event.entity instanceof final Player player) {
            // Hide player if they are the same as the camera
            event.setShouldSkip(event.isFirstPerson
                    ? player == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_()
                    : player == mc.m_91288_()
            );
        } else if (SLIBClientProxy.renderedPassengers.contains(event.entity.m_20148_())) {
            // Hide non-player passengers if they are rendered by SkullLib
            event.setShouldSkip(true);
        }
    }

    /**
     * Render first person robot body transformations.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLevelStage(final @NotNull RenderLevelStageEvent event) {
        // Draws the local player a second time after entities, in first person on a vehicle whose
        // handler allows a first-person model. The handler's transforms are applied to the pose
        // stack and the head is hidden.
        if (
                event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES &&
                mc.f_91074_ != null &&
                mc.f_91066_.m_92176_().m_90612_() &&
                // Make sure we are in a vehicle
                mc.f_91074_.m_20202_() instanceof final LivingEntity vehicle
        ) {
            final var mobRenderer = RenderUtil
                    .getRenderer(vehicle, LivingEntityRenderer.class)
                    .orElse(null);

            // Check if the vehicle is the mob we're interested in
            if (mobRenderer instanceof final IRideTransformHandler handler && handler.canRenderFirstPersonModel()) {
                final float partialTick = event.getPartialTick();

                final Vec3 camPos = event.getCamera().m_90583_();

                // Calculate player model position so that we can restore it correctly
                final PlayerModel<AbstractClientPlayer> model = (PlayerModel<AbstractClientPlayer>) RenderUtil
                        .requireRenderer(mc.f_91074_, PlayerRenderer.class)
                        .m_7200_();
                // The dispatcher gets the interpolated position minus the camera position, that
                // is, camera-relative coordinates: a player at x 100.5 with the camera at x 100.0
                // is drawn at 0.5.
                final Vec3 lerpPos = RenderUtil.getInterpolatedPosition(mc.f_91074_, partialTick);
                final float yRot = Mth.m_14189_(partialTick, mc.f_91074_.f_20884_, mc.f_91074_.f_20883_);

                // Backup head and hat visibility
                final boolean headVisible = model.f_102808_.f_104207_;
                final boolean hatVisible = model.f_102809_.f_104207_;

                // Hide head and hat for first person view
                model.f_102808_.f_104207_ = false;
                model.f_102809_.f_104207_ = false;

                // Set first person rendering flag
                SLIBClientProxy.isRenderingFirstPerson = true;

                // Apply first person robot model transformations
                final var matrix = event.getPoseStack();
                // With the flag set, onRenderLivingPre hides the head during this draw without
                // setting passengerRenderHooked. This call sits outside try, so the matching
                // m_85849_ in finally runs only after it has succeeded.
                matrix.m_85836_();

                // finally undoes the stack call, clears the flag and restores visibility even when
                // the handler or dispatcher throws. This keeps a failed frame from leaving the
                // head hidden or making later draws look like first person.
                try {
                    handler.applyFirstPersonTransforms(vehicle, mc.f_91074_, matrix, partialTick);

                    RenderUtil.DISPATCHER.m_114384_(
                            mc.f_91074_,
                            lerpPos.f_82479_ - camPos.f_82479_,
                            lerpPos.f_82480_ - camPos.f_82480_,
                            lerpPos.f_82481_ - camPos.f_82481_,
                            yRot,
                            partialTick,
                            matrix,
                            RenderUtil.BUFFER_SOURCE,
                            RenderUtil.DISPATCHER.m_114394_(mc.f_91074_, partialTick)
                    );
                } finally {
                    matrix.m_85849_();

                    // Disable first person rendering flag
                    SLIBClientProxy.isRenderingFirstPerson = false;

                    // Restore head and hat visibility
                    model.f_102808_.f_104207_ = headVisible;
                    model.f_102809_.f_104207_ = hatVisible;
                }
            }
        }
    }

    /**
     * Actual implementation of {@link OptionScreens#hasOptionsList}
     */
    @SubscribeEvent
    public static void onScreenInitPost(final ScreenEvent.Init.@NotNull Post event) {
        // Screens unknown to OptionScreens come back null and are skipped. For the others, the
        // first OptionsList among the listeners receives the custom options this screen accepts,
        // with one header per category.
        final var screen = OptionScreens.from(event.getScreen());

        if (screen != null && screen.isHasOptionsList()) {
            event.getListenersList()
                    .stream()
                    .filter(OptionsList.class::isInstance)
                    .map(OptionsList.class::cast)
                    .findFirst()
                    .ifPresent(list -> {
                        // Options are grouped by category; the categories, and the options within
                        // each, are then ordered by sorted(), which needs both types to be
                        // Comparable.
                        final var map = CustomOptions.stream()
                                .filter(screen::test)
                                .collect(Collectors.groupingBy(OptionData::getCategory));

                        map.keySet()
                                .stream()
                                .sorted()
                                .forEach(category -> {
                                    if (category != null) {
                                        //add new header
                                        list.m_232528_(OptionFactory.createHeader(category.getTranslationKey()));

                                        //create atomic link to add latest small instance (& put into list)
                                        final var small = new AtomicData<OptionInstance<?>>(null);

                                        //add options
                                        map.get(category)
                                                .stream()
                                                .sorted()
                                                .forEach(data -> {
                                                    // small is created fresh for each category and
                                                    // carries a pending OptionInstance from one option
                                                    // to the next. Each layout receives the list, its
                                                    // option and that pending value through update, and
                                                    // whatever is still pending after the last option is
                                                    // added with a null second argument.
                                                    final var option = data.getOption();
                                                    small.update(smallList -> data.getLayout().apply(list, option, smallList));

                                                    //completed, advance (active check)
                                                    final var widget = list.m_232535_(option);

                                                    // The lookup can return null, in which case the
                                                    // supplier's active state is applied to no widget.
                                                    if (widget != null) {
                                                        widget.f_93623_ = data.getActiveSupplier().get();
                                                    }
                                                });

                                        //if small was created
                                        if (small.get() != null) {
                                            list.m_232530_(small.get(), null);
                                        }
                                    }
                                });
                    });
        }
    }

    private SLIBClientEvents() {
        // Throwing here makes even reflective construction fail; every member is static.
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Registered on the mod bus because EntityRenderersEvent.AddLayers is delivered there, not on
     * the Forge bus.
     */
    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    private static final class ModEvents {
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onAddLayers(final EntityRenderersEvent.@NotNull AddLayers event) {
            final var dispatcher = RenderUtil.DISPATCHER;

            // Walks every entry of the dispatcher's f_114362_ map once, at lowest priority, and
            // adds one passenger layer to each renderer that is both a LivingEntityRenderer and an
            // IRideTransformHandler.
            dispatcher.f_114362_.forEach((type, rawRenderer) -> {
                if (
                        rawRenderer instanceof final LivingEntityRenderer<?, ?> renderer &&
                        renderer instanceof IRideTransformHandler
                ) renderer.m_115326_(new SLIBPassengerLayer<>(renderer));
            });
        }

        private ModEvents() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
