/*
 * Client-side Forge event handlers that adjust camera, input, rendering and option screens for the
 * local player riding an entity whose renderer implements IRideTransformHandler, or running a
 * player animation that overrides poses or movement. The handlers share static state on
 * SLIBClientProxy: prevPov holds the camera type to restore after a forced first-person ride,
 * while headVisible, hatVisible and passengerRenderHooked carry head and hat visibility from the
 * Pre render hook to the Post hook. isRenderingFirstPerson marks the extra player render done
 * after entities, and renderedPassengers records passengers whose next normal render is let
 * through. The end of each client tick also drains the client scheduler queues. A nested mod-bus
 * subscriber attaches SLIBPassengerLayer to renderers during setup.
 */
package org.mivira.skulllib.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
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
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.SLIBClientProxy;
import org.mivira.skulllib.client.misc.OptionCategory;
import org.mivira.skulllib.client.misc.OptionData;
import org.mivira.skulllib.client.misc.OptionFactory;
import org.mivira.skulllib.client.misc.OptionScreens;
import org.mivira.skulllib.client.misc.SLIBOptions;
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

/**
 * Registered on the Forge bus for the client side only; every handler is static and reads the
 * shared mc reference.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(
        modid = "skulllib",
        bus = Mod.EventBusSubscriber.Bus.FORGE,
        value = Dist.CLIENT
)
public final class SLIBClientEvents
{
    static final Minecraft mc = Minecraft.m_91087_();
    /**
     * These persist across frames and change only while riding a SkullBerserker, so after
     * dismounting they keep their last values and the next ride starts from them.
     */
    public static float smoothedRoll = 0f;
    public static float smoothedPitch = 0f;


    /**
     * Runs at HIGH priority, so listeners at normal priority see the adjusted angles. It applies
     * only when the vehicle is a SkullBerserker whose renderer is a SkullBerserkerRenderer with a
     * SkullBerserkerModel; any other vehicle leaves the camera untouched.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onTest(ViewportEvent.@NotNull ComputeCameraAngles event)
    {
        // Ensure we have a player
        if (mc.f_91074_ == null)
        {
            // Returning here keeps the m_20202_ call below from running on a null f_91074_.
            return;
        }

        Camera cam = event.getCamera();

        Entity vehicle = mc.f_91074_.m_20202_();
        boolean firstPerson = mc.f_91066_.m_92176_().m_90612_();
        float partialTick = mc.getPartialTick();
        
        if (vehicle instanceof SkullBerserker mob) 
        {
            
            RenderUtil.getRenderer(mob, SkullBerserkerRenderer.class).ifPresent(renderer -> {
                // Get the model from the renderer
                EntityModel<?> entityModel = renderer.m_7200_();
                
                // Ensure it's the correct model type
                if(entityModel instanceof final SkullBerserkerModel model) 
                {
                    // Each call feeds the previous smoothed value and the new target, converted
                    // from radians to degrees, through m_14179_ with factor 0.1, so the result
                    // carries over between frames.
                    smoothedRoll = Mth.m_14179_(0.1f, smoothedRoll, (float) Math.toDegrees(mob.bodyRoll));
                    smoothedPitch = Mth.m_14179_(0.1f, smoothedPitch, (float)Math.toDegrees(mob.bodyPitch));
                    event.setPitch(event.getPitch() + smoothedPitch);
                    // Pitch is added but roll is subtracted, so the two body angles reach the
                    // camera with opposite sign conventions.
                    event.setRoll(event.getRoll() - smoothedRoll);

                    // Only in first person is the camera moved: the fixed offset (0, -2.7, -0.25)
                    // and the part chain from m_142109_ down to model.top go to
                    // getWorldPosFromPart, and the returned world point replaces the camera
                    // position.
                    if(firstPerson)
                    {
                        final var targetPos = renderer.getWorldPosFromPart(
                                mob, 
                                0.0f,
                                partialTick,
                                new Vec3(0, -2.7f, -0.25), 
                                ModelUtils.getModelPartChain(model.m_142109_(), model.top));
                        cam.m_90581_(targetPos);
                    }
                }
            });
        }
    }


    /**
     * The camera-forcing block needs phase END, m_91104_ false and the camera entity m_91288_
     * equal to f_91074_. When those fail, neither branch runs and prevPov stays as it is until
     * they hold again.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.@NotNull ClientTickEvent event) 
    {
        if (mc.f_91074_ != null && !mc.m_91104_() && mc.m_91288_() == mc.f_91074_ && event.phase == TickEvent.Phase.END) 
        {
            if (mc.f_91074_.m_20202_() instanceof LivingEntity vehicle && RenderUtil.getRenderer(vehicle, LivingEntityRenderer.class)
                    .filter(renderer -> renderer instanceof IRideTransformHandler handler && handler.forceFirstPerson(vehicle, mc.f_91074_))
                    .isPresent()) 
            {
                // Only the first forced tick records the previous camera type; later ticks would
                // read FIRST_PERSON and overwrite the value to restore.
                if (SLIBClientProxy.prevPov == null) 
                {
                    SLIBClientProxy.prevPov = mc.f_91066_.m_92176_();
                }
                mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            } else if (SLIBClientProxy.prevPov != null) 
            {
                // Restoring and then clearing prevPov makes the restore happen once per ride, and
                // a later non-riding tick does nothing.
                mc.f_91066_.m_92157_(SLIBClientProxy.prevPov);
                SLIBClientProxy.prevPov = null;
            }
        }

        // The scheduler runs on every END tick, even with no f_91074_ or while m_91104_ is true,
        // because it sits outside the guards above.
        if (event.phase == TickEvent.Phase.END) 
        {

            ProfilerFiller profiler = mc.m_91307_();

            // Each section opened with m_6180_ is closed by an m_7238_ in reverse order; the last
            // m_7238_ closes this outer slib_client_scheduler section, so adding a section needs a
            // matching close.
            profiler.m_6180_("slib_client_scheduler");

            // Execute queued main thread tasks
            profiler.m_6180_("main_tasks");
            // Main-thread tasks are processed before async tasks in the same tick; the last
            // argument is false here and true for the async queue.
            SLIBScheduler.INSTANCE.getPipeline().processQueue(
                TaskSide.CLIENT.getMainQueue(),
                SLIBScheduler.INSTANCE.getRegistry(),
                    profiler,false
                );
            profiler.m_7238_();

            // Execute async tasks
            profiler.m_6180_("async_tasks");
            SLIBScheduler.INSTANCE.getPipeline().processQueue(
                    TaskSide.CLIENT.getAsyncQueue(),
                    SLIBScheduler.INSTANCE.getRegistry(),
                    profiler,
                    true
            );
            profiler.m_7238_();

            profiler.m_7238_();
        }
    }


    /**
     * The event's cancel flag is set to the inverse of canRenderHand. When it returns true,
     * setCanceled(false) is called, which clears a cancel set by an earlier listener.
     */
    @SubscribeEvent
    public static void onRenderHand(@NotNull RenderHandEvent event)
    {
        if (mc.f_91074_ != null && mc.f_91074_.m_20202_() instanceof LivingEntity living)
        {
            RenderUtil.getRenderer(living, LivingEntityRenderer.class).ifPresent(renderer ->
            {
                if (renderer instanceof IRideTransformHandler handler)
                {
                    event.setCanceled(!handler.canRenderHand());
                }
            });
        }
    }

    /**
     * The vehicle's handler applies its pose first, and the animation override then zeroes the
     * listed parts. The override therefore wins over any rotation the handler set on those parts.
     */
    @SubscribeEvent
    public static <T extends LivingEntity> void onPlayerPose(@NotNull final PlayerPoseEvent<T> event)
    {
        T passenger = event.entity;
        Entity vehicle = passenger.m_20202_();

        if (vehicle instanceof LivingEntity living)
        {
            RenderUtil.getRenderer(living, LivingEntityRenderer.class).ifPresent(renderer ->
            {
                if (renderer instanceof IRideTransformHandler handler)
                {
                    handler.applyPose(living, event.model, passenger);
                }
            });
        }

        if (passenger instanceof Player player)
        {
            PlayerAnims.getAnimator(player).ifPresent(animator ->
            {
                // anyMatch stops at the first active instance whose animation is a BasePlayerAnim
                // with overridePoses set; other animation types never trigger the reset.
                boolean hasOverride = animator.activeAnims.values().stream().anyMatch(
                        inst -> inst.getAnim() instanceof BasePlayerAnim basePlayerAnim && basePlayerAnim.overridePoses
                );

                if (hasOverride)
                {
                    var model = event.model;

                    // cancel head rotations by animations
                    model.f_102808_.m_171327_(0, 0, 0);
                    // f_102809_ is set from f_102808_ through m_104315_ rather than zeroed on its
                    // own, so it follows whatever f_102808_ now holds.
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
    public static void onMovementInputUpdate(@NotNull final MovementInputUpdateEvent event)
    {
        if (mc.f_91074_ != null)
        {
            PlayerAnims.getAnimator(mc.f_91074_).ifPresent(animator ->
            {
                // Same test as the pose override, but keyed on disableMovement. With no animator
                // or no matching animation, the input is left as the game built it.
                boolean hasOverride = animator.activeAnims.values().stream().anyMatch(
                        inst -> inst.getAnim() instanceof BasePlayerAnim basePlayerAnim && basePlayerAnim.disableMovement
                );

                if (hasOverride)
                {
                    var input = event.getInput();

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
     * Cancels the event for a passenger whose vehicle's handler claims it through canApplyFor. A
     * rider whose vehicle is not living, or whose vehicle's renderer is not a handler, passes
     * through unchanged.
     */
    @SubscribeEvent
    public static <T extends LivingEntity> void onModelRotation(@NotNull final EntityRenderTransformEvent<T> event)
    {
        T passenger = event.entity;
        Entity vehicle = passenger.m_20202_();

        if (vehicle instanceof LivingEntity living)
        {
            RenderUtil.getRenderer(living, LivingEntityRenderer.class).ifPresent(renderer ->
            {
                if (renderer instanceof IRideTransformHandler handler && handler.canApplyFor(living, passenger))
                {
                    event.setCanceled(true);
                }
            });
        }
    }

    /**
     * Two paths. When the entity is f_91074_ in first-person mode, it only adjusts head and hat
     * visibility and then returns, so it never reaches the passenger logic. Otherwise, a passenger
     * of a handler-rendered vehicle has its normal render cancelled unless its UUID is waiting in
     * renderedPassengers.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onRenderLivingPre(RenderLivingEvent.@NotNull Pre<LivingEntity, ?> event)
    {
        LivingEntity entity = event.getEntity();
        Entity vehicle = entity.m_20202_();

        if (entity == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_()) 
        {
            IRideTransformHandler handler = firstPersonRideHandler(vehicle);
            if ((SLIBClientProxy.isRenderingFirstPerson || handler != null) && event.getRenderer().m_7200_() instanceof HumanoidModel<?> model)
            {
                // Saving is skipped during the pass from onRenderLevelStage, which hides head and
                // hat before rendering; saving then would record the hidden state and the Post
                // hook would restore it.
                if (handler != null && !SLIBClientProxy.isRenderingFirstPerson)
                {
                    SLIBClientProxy.headVisible = model.f_102808_.f_104207_;
                    SLIBClientProxy.hatVisible = model.f_102809_.f_104207_;
                    SLIBClientProxy.passengerRenderHooked = true;
                }
                // The cast is sound because handler is non-null only when firstPersonRideHandler
                // found a LivingEntity vehicle, and a null handler short-circuits before the cast.
                if (handler == null || !handler.shouldShowHeadInFirstPerson((LivingEntity) vehicle, mc.f_91074_)) 
                {
                    model.f_102808_.f_104207_ = false;
                    model.f_102809_.f_104207_ = false;
                }
            }
            return;
        }

        // remove runs last in the condition, so an entry is consumed only when the vehicle check
        // passes, and its true result lets exactly one render of that passenger go through.
        if (vehicle instanceof LivingEntity living && RenderUtil.getRenderer(living, LivingEntityRenderer.class)
                .filter(renderer -> renderer instanceof IRideTransformHandler)
                .isPresent() && !SLIBClientProxy.renderedPassengers.remove(entity.m_20148_())) 
        {
            SkipRenderingEvent skipEvent = new SkipRenderingEvent(false, entity);
            MinecraftForge.EVENT_BUS.post(skipEvent);
            // When a listener asks to skip, a matching Post event is posted first, so Post
            // listeners still run for the cancelled render.
            if(skipEvent.shouldSkip) 
            {
                RenderLivingEvent.Post<LivingEntity, ?> postEvent = new RenderLivingEvent.Post<>(entity, event.getRenderer(), event.getPartialTick(), event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
                MinecraftForge.EVENT_BUS.post(postEvent);
                event.setCanceled(true);
            }
            // The normal render is cancelled whether or not skipping was requested.
            event.setCanceled(true);
        }
    }

    /**
     * At LOWEST priority this restores visibility after other Post listeners run. It acts only
     * when the Pre hook set passengerRenderHooked, and clearing the flag keeps a later Post from
     * restoring stale values.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLivingPost(RenderLivingEvent.@NotNull Post<?, ?> event) 
    {
        if (event.getEntity() == mc.f_91074_ && SLIBClientProxy.passengerRenderHooked && event.getRenderer().m_7200_() instanceof HumanoidModel<?> model) 
        {
            model.f_102808_.f_104207_ = SLIBClientProxy.headVisible;
            model.f_102809_.f_104207_ = SLIBClientProxy.hatVisible;
            SLIBClientProxy.passengerRenderHooked = false;
        }
    }

    /**
     * Runs at LOWEST priority and sets shouldSkip in most branches, so its result overrides
     * earlier listeners. Example: the Pre hook posts isFirstPerson false for a Player passenger,
     * which is then skipped only when that player is m_91288_. A non-player not in
     * renderedPassengers keeps whatever value it arrived with.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onSkipRendering(@NotNull SkipRenderingEvent event)
    {
        // A first-person query for f_91074_ riding a vehicle whose handler allows the first-person
        // model is never skipped, because onRenderLevelStage draws that player itself.
        if(event.isFirstPerson && event.entity == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_() && event.entity.m_20202_() instanceof LivingEntity vehicle && firstPersonRideHandler(vehicle) != null) 
        {
            event.setShouldSkip(false);
            return;
        }

        if (event.entity instanceof Player player)
        {
            event.setShouldSkip(
                    event.isFirstPerson ?
                            player == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_() :
                            player == mc.m_91288_()
            );
        } 
        else if (SLIBClientProxy.renderedPassengers.contains(event.entity.m_20148_())) 
        {
            event.setShouldSkip(true);
        }
    }

    /**
     * After entities are drawn, in first-person mode while riding a vehicle whose handler allows
     * it, this renders f_91074_'s own model with the handler's transforms applied, hiding head and
     * hat for the pass.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLevelStage(@NotNull  RenderLevelStageEvent event) 
    {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES && mc.f_91074_ != null && mc.f_91066_.m_92176_().m_90612_() && mc.f_91074_.m_20202_() instanceof LivingEntity vehicle) 
        {
            IRideTransformHandler handler = firstPersonRideHandler(vehicle);
            if (handler != null) 
            {
                float partialTick = event.getPartialTick();
                Vec3 camPos = event.getCamera().m_90583_();

                PlayerModel<AbstractClientPlayer> model = RenderUtil.requireRenderer(mc.f_91074_, PlayerRenderer.class).m_7200_();

                Vec3 lerpPos = RenderUtil.getInterpolatedPosition(mc.f_91074_, partialTick);
                float yRot = Mth.m_14189_(partialTick, mc.f_91074_.f_20884_, mc.f_91074_.f_20883_);
                boolean wasHeadVisible = model.f_102808_.f_104207_;
                boolean wasHatVisible = model.f_102809_.f_104207_;
                model.f_102808_.f_104207_ = false;
                model.f_102809_.f_104207_ = false;

                // The dispatch below fires the Pre render event, and this flag makes
                // onRenderLivingPre take its first-person path without saving visibility.
                SLIBClientProxy.isRenderingFirstPerson = true;

                final PoseStack matrix = event.getPoseStack();
                // The pose stack push and every flag change are undone in the finally block, so an
                // exception during rendering cannot leave the stack unbalanced or the head hidden.
                matrix.m_85836_();

                try 
                {
                    handler.applyFirstPersonTransforms(vehicle, mc.f_91074_, matrix, partialTick);

                    // The position is passed as an offset from the camera; with the player at x
                    // 100.5 and the camera at x 100.0, the x argument is 0.5.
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
                } 
                finally 
                {
                    matrix.m_85849_();
                    SLIBClientProxy.isRenderingFirstPerson = false;
                    model.f_102808_.f_104207_ = wasHeadVisible;
                    model.f_102809_.f_104207_ = wasHatVisible;
                }
            }
        }
    }

    /**
     * Returns the vehicle renderer's handler only when the vehicle is living, its renderer
     * implements IRideTransformHandler and canRenderFirstPersonModel is true. A null vehicle fails
     * the instanceof test and yields null.
     */
    @Nullable
    private static IRideTransformHandler firstPersonRideHandler(@Nullable Entity vehicle) 
    {
        if (vehicle instanceof LivingEntity living)
        {
            return RenderUtil.getRenderer(living, LivingEntityRenderer.class)
                    .orElse(null) instanceof IRideTransformHandler handler && handler.canRenderFirstPersonModel()
                    ? handler
                    : null;
        }
        return null;
    }

    /**
     * Only screens mapped by OptionScreens that report an options list are touched, and only the
     * first OptionsList among the listeners receives the options.
     */
    @SubscribeEvent
    public static void onScreenInitPost(ScreenEvent.Init.@NotNull Post event)
    {
        OptionScreens screen = OptionScreens.from(event.getScreen());
        if (screen == null || !screen.isHasOptionsList())
        {
            return;
        }
        event.getListenersList()
                .stream()
                .filter(OptionsList.class::isInstance)
                .map(OptionsList.class::cast)
                .findFirst()
                .ifPresent(list ->
                {
                    // Options with no category are dropped before grouping because groupingBy
                    // rejects null keys; those options never appear on the screen.
                    Map<OptionCategory, List<OptionData<?>>> groupedOptions = SLIBOptions.stream()
                            .filter(screen::test)
                            .filter(data -> data.getCategory() != null)
                            .collect(Collectors.groupingBy(OptionData::getCategory));

                    // Categories and, below, the options within each are added in natural sort
                    // order, so both types must be comparable.
                    groupedOptions.keySet().stream().sorted().forEach(category ->
                    {
                        if (category != null)
                        {
                            list.m_232528_(OptionFactory.createHeader(category.getTranslationKey()));
                            // pendingSmall carries a value from one layout call to the next
                            // through update. Whatever is left after the last option is added
                            // through m_232530_ with null as the second argument.
                            final var pendingSmall = new AtomicData<OptionInstance<?>>(null);
                            groupedOptions.get(category).stream().sorted().forEach(data ->
                            {
                                OptionInstance<?> option = data.getOption();

                                pendingSmall.update(inst -> data.getLayout().apply(list, option, inst));
                            });

                            if (pendingSmall.get() != null)
                            {
                                list.m_232530_(pendingSmall.get(), null);
                            }

                            // Once every option of the category is in the list, the active flag
                            // is read from the supplier, once, when the screen is built.
                            groupedOptions.get(category).forEach(data ->
                            {
                                // m_232535_ can return null for an option the layout did not add,
                                // and such options are skipped.
                                AbstractWidget widget = list.m_232535_(data.getOption());
                                if (widget != null)
                                {
                                    widget.f_93623_ = data.getActiveSupplier().get();
                                }
                            });
                        }
                    });
                });
    }

    /**
     * Throwing here also blocks reflective instantiation.
     */
    private SLIBClientEvents()
    {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Subscribed on the mod bus, client side only, for setup events the Forge bus does not carry.
     */
    @Mod.EventBusSubscriber(
            modid = "skulllib",
            bus = Mod.EventBusSubscriber.Bus.MOD,
            value = Dist.CLIENT
    )
    private static final class ModEvents
    {
        /**
         * At LOWEST priority it runs after other AddLayers listeners. It adds one
         * SLIBPassengerLayer to each renderer in f_114362_ that is both a LivingEntityRenderer and
         * an IRideTransformHandler.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onAddLayers(EntityRenderersEvent.@NotNull AddLayers event)
        {
            RenderUtil.DISPATCHER.f_114362_.forEach((type, renderer) ->
            {
                if (renderer instanceof LivingEntityRenderer<?, ?> livingRenderer && livingRenderer instanceof IRideTransformHandler)
                {
                    livingRenderer.m_115326_(new SLIBPassengerLayer(livingRenderer));
                }
            });
        }

        private ModEvents()
        {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }
    }
}
