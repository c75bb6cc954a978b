package org.mivira.skulllib.server.anim.player;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.packet.PlayPlayerAnimPacket;
import org.mivira.skulllib.io.network.packet.StopPlayerAnimPacket;
import org.mivira.skulllib.server.anim.player.event.PlayerAnimClearEvent;
import org.mivira.skulllib.server.anim.player.event.PlayerAnimDataReadEvent;
import org.mivira.skulllib.server.anim.player.event.PlayerAnimDataSaveEvent;
import org.mivira.skulllib.server.anim.player.event.PlayerAnimPlayEvent;
import org.mivira.skulllib.server.anim.player.event.PlayerAnimStopEvent;
import org.mivira.skulllib.server.anim.player.event.PlayerAnimsTickEvent;
import org.mivira.skulllib.server.tag.ExtendedCompoundTag;
import org.mivira.skulllib.server.tag.IEntityData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the animation type registry and the per-player animator maps, and routes Forge player
 * events into them. All state is static and shared by every caller.
 */
@SuppressWarnings("all")
@Mod.EventBusSubscriber(modid = "skulllib")
public final class PlayerAnims {
    private static final Logger log = LoggerFactory.getLogger(PlayerAnims.class);

    public static final boolean DEBUG = true;

    /**
     * Unique registry ID for the animation registry.
     */
    public static final ResourceLocation REGISTRY_NAME = SkullLIB.RESOURCE.modLoc("player_animation_types");

    /**
     * Resource key for the animation registry.
     */
    public static final ResourceKey<Registry<PlayerAnimType<?>>> REGISTRY_KEY = ResourceKey.m_135788_(REGISTRY_NAME);

    /**
     * DeferredRegister instance for automatically managing animation type registrations.
     */
    public static final DeferredRegister<PlayerAnimType<?>> ANIMATIONS = DeferredRegister.create(REGISTRY_KEY, "skulllib");

    /**
     * The supplier for the forge animation registry, which prevents duplicate registrations with identical value configurations.
     */
    public static final Supplier<IForgeRegistry<PlayerAnimType<?>>> REGISTRY = ANIMATIONS.makeRegistry(() -> {
        RegistryBuilder<PlayerAnimType<?>> builder = new RegistryBuilder<>();
        builder.hasTags();
        // Runs on every registry add. It binds the registry holder to the new type, then rejects a
        // type equal to one already registered under another key. What counts as identical is
        // whatever PlayerAnimType.equals decides.
        builder.addCallback((IForgeRegistry.AddCallback<PlayerAnimType<?>>) (owner, stage, id, key, obj, oldObj) -> {
            obj.setRegistryHolder(owner.getDelegateOrThrow(key));
            for (Map.Entry<ResourceKey<PlayerAnimType<?>>, PlayerAnimType<?>> entry : owner.getEntries()) {
                if (!entry.getKey().equals(key) && entry.getValue().equals(obj)) {
                    throw new IllegalStateException("Duplicate PlayerAnimationType settings detected: " + key.m_135782_() + " is identical to " + entry.getKey().m_135782_());
                }
            }
        });
        return builder;
    });

    /**
     * The registry object defining the default fallback animation.
     */
    public static final RegistryObject<PlayerAnimType<DefaultPlayerAnimation>> DEFAULT = ANIMATIONS.register("default", () -> DefaultPlayerAnimation.TYPE);

    /**
     * An IPlayerAnim whose type is DEFAULT and whose id is empty. Playing it has no effect, so it can
     * stand wherever an animation is required.
     */
    public static final IPlayerAnim EMPTY = new IPlayerAnim() {
        @Override
        public @NotNull PlayerAnimType<?> getType() {
            return PlayerAnims.DEFAULT.get();
        }

        @Override
        public @NotNull ResourceLocation getId() {
            return SkullLIB.RESOURCE.modLoc("empty");
        }

        /**
         * Plays an empty animation.
         * This method is a no-op and does not perform any action.
         *
         * @param ctx the context of the animation.
         */
        @Override
        public void play(@NotNull PlayerAnimContext ctx) {}

        @Override
        public int getTick() {
            return 0;
        }

        @Override
        public int getDuration() {
            return 0;
        }
    };

    /**
     * The primary codec used to serialize and deserialize player animation types.
     */
    public static final Codec<PlayerAnimType<?>> CODEC = ResourceLocation.f_135803_.flatXmap(id -> {
        // A registered id decodes to its type. The default id is also accepted when the registry
        // lookup misses, so data carrying it still decodes to DEFAULT.
        if (REGISTRY.get().containsKey(id)) {
            return DataResult.success(REGISTRY.get().getValue(id));
        }
        if (id.equals(SkullLIB.RESOURCE.modLoc("default"))) {
            return DataResult.success(DEFAULT.get());
        }
        return DataResult.error(() -> "Unknown PlayerAnimationType id: " + id);
    }, type -> {
        // Encoding returns an error for an unregistered or null type. Unlike getKey, it does not
        // substitute the default id.
        if (type != null) {
            return REGISTRY.get().containsValue(type) ? DataResult.success(REGISTRY.get().getKey(type)) : DataResult.error(() -> "Unregistered PlayerAnimationType instance");
        }
        return DataResult.error(() -> "Cannot serialize null PlayerAnimationType");
    });

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.@NotNull PlayerTickEvent event) {
        // Only the END phase runs, so each player tick advances the animator once, not twice.
        // getAnimator creates an animator on first use, so every ticking player ends up with one.
        // Cancelling PlayerAnimsTickEvent skips only this tick's advance.
        if (event.phase == TickEvent.Phase.END) {
            ProfilerFiller profiler = event.player.m_9236_().m_46473_();
            profiler.m_6180_("playerAnimsTick");
            getAnimator(event.player).ifPresent(animator -> {
                if (!MinecraftForge.EVENT_BUS.post(new PlayerAnimsTickEvent(event.player, animator))) {
                    animator.tick();
                }
            });
            profiler.m_7238_();
        }
    }

    /**
     * Whether data is saved before removal depends on the reason's saveData flag, which clear
     * checks.
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.@NotNull PlayerLoggedOutEvent event) {
        clear(event.getEntity(), PlayerAnimClearReason.LOGOUT);
    }

    /**
     * Saved animations are replayed through play, so synced ones are broadcast again after login.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.@NotNull PlayerLoggedInEvent event) {
        readData(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.@NotNull PlayerRespawnEvent event) {
        clear(event.getEntity(), PlayerAnimClearReason.RESPAWN);
    }

    @SubscribeEvent
    public static void onPlayerDeath(@NotNull LivingDeathEvent event) {
        // LivingDeathEvent fires for every living entity, so only players are cleared.
        if (event.getEntity() instanceof Player player) {
            clear(player, PlayerAnimClearReason.DEATH);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.@NotNull PlayerChangedDimensionEvent event) {
        clear(event.getEntity(), PlayerAnimClearReason.DIMENSION_CHANGE);
    }

    /**
     * A client that starts tracking a player receives that player's synced active animations, so
     * it sees animations that were already running. The packet goes only to the tracking client.
     * Unsynced animations are never sent.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.@NotNull StartTracking event) {
        if (event.getTarget() instanceof Player targetPlayer) {
            getAnimator(targetPlayer).ifPresent(animator -> {
                Player eventPlayer = event.getEntity();
                if (eventPlayer instanceof ServerPlayer player) {
                    animator.activeAnims.forEach((layer, anim) -> {
                        if (anim.synced) {
                            // Type and data come from the same animation instance, so casting to
                            // the IPlayerAnim form keeps them consistent for the packet.
                            PlayerAnimType<IPlayerAnim> type = (PlayerAnimType<IPlayerAnim>) anim.getAnim().getType();
                            SkullLIB.NETWORK.sendToClient(player, new PlayPlayerAnimPacket(targetPlayer.m_19879_(), PlayerAnims.getKey(type), anim.getAnim(), layer));
                        }
                    });
                }
            });
        }
    }

    /**
     * Clears active player animations and saves states for various game events.
     *
     * @param player the player whose animations will be cleared.
     * @param reason the reasoning behind the clearing operation.
     */
    public static void clear(@NotNull Player player, @NotNull PlayerAnimClearReason reason) {
        // A cancelled PlayerAnimClearEvent leaves the animator and saved data untouched. Saving
        // must come before removal: writeData goes through getAnimator, which would otherwise
        // build a fresh empty animator and store an empty tag.
        if (!MinecraftForge.EVENT_BUS.post(new PlayerAnimClearEvent(player, reason))) {
            if (!player.m_9236_().f_46443_ && reason.saveData) {
                writeData(player);
            }
            PlayerAnimator removed;
            // The same f_46443_ check as getAnimator picks the map, so the next getAnimator call
            // builds a new animator.
            if (player.m_9236_().f_46443_) {
                removed = CLIENT_ANIMATORS.remove(player);
            } else {
                removed = SERVER_ANIMATORS.remove(player);
            }
            log.info("Cleared PlayerAnimator for player: {} with reason: {} (found: {})",
                    player.m_7755_().getString(), reason, removed != null);
        }
    }

    /**
     * Resolves a type id. A null or unregistered id logs a warning and yields DEFAULT.
     */
    public static @Nullable PlayerAnimType<?> getOrDefault(@Nullable ResourceLocation id) {
        if (id != null && REGISTRY.get().containsKey(id)) {
            return REGISTRY.get().getValue(id);
        }
        log.warn("Requested missing or null PlayerAnimationType ID '{}', returning EMPTY fallback", id);
        return DEFAULT.get();
    }

    /**
     * Retrieves the registry resource key associated with the provided animation type.
     *
     * @param type the player animation type instance.
     * @return the corresponding resource location key, or a fallback default resource key.
     */
    public static @Nullable ResourceLocation getKey(@NotNull PlayerAnimType<?> type) {
        // An unregistered type maps to the default id, so packets and saved data always carry an
        // id. Decoding that id later gives DEFAULT, not the original type.
        return REGISTRY.get().containsValue(type) ? REGISTRY.get().getKey(type) : SkullLIB.RESOURCE.modLoc("default");
    }

    public static @NotNull Collection<PlayerAnimType<?>> getAll() {
        return REGISTRY.get().getValues();
    }

    public static @NotNull Stream<PlayerAnimType<?>> stream() {
        return getAll().stream();
    }

    /**
     * An unknown id falls back to DEFAULT's codec. If the DEFAULT codec also rejects the tag,
     * orElseThrow throws NoSuchElementException.
     */
    public static @NotNull IPlayerAnim parse(@NotNull ResourceLocation typeId, DynamicOps<Tag> ops, Tag tag) {
        PlayerAnimType<?> type = PlayerAnims.getOrDefault(typeId);
        return type != null ? parseCast(type, ops, tag) : DEFAULT.get().codec().parse(ops, tag).result().orElseThrow();
    }

    private static @NotNull IPlayerAnim parseCast(@NotNull PlayerAnimType<?> type, DynamicOps<Tag> ops, Tag tag) {
        // The element type is cast to IPlayerAnim so one parse path serves every type. Results are
        // only used as IPlayerAnim.
        Codec<IPlayerAnim> codec = (Codec<IPlayerAnim>) type.codec();
        // When the type's own codec rejects the tag, the same tag is parsed again with DEFAULT's
        // codec. This throws if that also fails.
        return codec.parse(ops, tag).result().orElseGet(() -> {
            log.error("Failed to parse NBT data for PlayerAnimType '{}', falling back to EMPTY instance", type.id());
            return DEFAULT.get().codec().parse(ops, tag).result().orElseThrow();
        });
    }

    /**
     * One map per f_46443_ side keeps animators apart when both sides run in one process. Weak
     * keys let an unreachable Player drop its animator without clear. The synchronized wrapper
     * covers single calls, not sequences of calls in callers.
     */
    private static final Map<Player, PlayerAnimator> CLIENT_ANIMATORS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<Player, PlayerAnimator> SERVER_ANIMATORS = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * The lookup runs when the optional is resolved and creates an animator on demand. Read-only
     * queries such as isPlay therefore create one for a player that never played anything.
     */
    public static @NotNull LazyOptional<PlayerAnimator> getAnimator(@NotNull Player player) {
        return LazyOptional.of(() -> player.m_9236_().f_46443_ ?
                CLIENT_ANIMATORS.computeIfAbsent(player, PlayerAnimator::new) :
                SERVER_ANIMATORS.computeIfAbsent(player, PlayerAnimator::new));
    }

    /**
     * Plays an animation of a specified type on the given layer of a player.
     *
     * @return true if successfully played, false otherwise.
     */
    public static <T extends IPlayerAnim> boolean play(@NotNull Player player, @NotNull PlayerAnimType<T> type, @NotNull T animData, @NotNull PlayerAnimLayer layer) {
        // Always requests network sync.
        return PlayerAnims.play(player, type, animData, layer, true);
    }

    /**
     * Plays an animation of a specified type on the given layer of a player.
     *
     * @param player the target player to apply the animation to.
     * @param type the animation type to play.
     * @param animData the instance data or parameters for the animation.
     * @param layer the animation layer to use.
     * @param syncNetwork true if the animation should be synchronized over the network directly.
     *
     * @return true if successfully played, false otherwise.
     */
    public static <T extends IPlayerAnim> boolean play(@NotNull Player player, @NotNull PlayerAnimType<T> type, @NotNull T animData, @NotNull PlayerAnimLayer layer, boolean syncNetwork) {
        // The one-element array lets the lambda report the result. A cancelled PlayerAnimPlayEvent
        // returns false without touching the animator.
        boolean[] result = {false};
        if (!MinecraftForge.EVENT_BUS.post(new PlayerAnimPlayEvent(player, type, animData))) {
            PlayerAnims.getAnimator(player).ifPresent(animator -> {
                result[0] = animator.play(type, animData, layer);
                if (result[0]) {
                    log.info("Played animation type '{}' for player: {} on layer: {}",
                            type.id(), player.m_7755_().getString(), layer.getId());
                    // Sync happens only when requested, the data is a BasePlayerAnim, and its
                    // synced flag is set. When f_46443_ is set, the packet goes to the server.
                    // Otherwise it goes to nearby players and the player itself, since nothing is
                    // excluded.
                    if (syncNetwork && animData instanceof BasePlayerAnim anim && anim.synced) {
                        ResourceLocation key = PlayerAnims.getKey(type);
                        if (player.m_9236_().f_46443_) {
                            SkullLIB.NETWORK.sendToServer(new PlayPlayerAnimPacket(player.m_19879_(), key, animData, layer));
                        } else if (player instanceof ServerPlayer serverPlayer) {
                            PlayerAnims.broadcastToTracking(serverPlayer, new PlayPlayerAnimPacket(serverPlayer.m_19879_(), key, animData, layer), null);
                        }
                    }
                }
            });
        }
        return result[0];
    }

    /**
     * Creates and plays a new instance of a specified animation type on a players base layer.
     *
     * @param player the target player to apply the animation to.
     * @param type the animation type to play.
     * @param animData the instance data or parameters for the animation.
     *
     * @return true if successfully played, false otherwise.
     */
    public static <T extends IPlayerAnim> boolean playOnBaseLayer(@NotNull Player player, @NotNull PlayerAnimType<T> type, @NotNull T animData) {
        return PlayerAnims.play(player, type, animData, BASE_LAYER);
    }

    /**
     * Stops a specific player animation on the given animation layer.
     *
     * @param player the target player.
     * @param layer the animation layer to stop.
     * @return true if successfully stopped, false otherwise.
     */
    public static boolean stop(@NotNull Player player, @NotNull PlayerAnimLayer layer) {
        boolean[] result = {false};
        if (!MinecraftForge.EVENT_BUS.post(new PlayerAnimStopEvent(player, layer, false))) {
            PlayerAnims.getAnimator(player).ifPresent(animator -> {
                // The synced flag is read before animator.stop, so it comes from the animation
                // that was on the layer when stop was requested.
                BasePlayerAnim anim = animator.activeAnims.get(layer);
                boolean synced = anim != null && anim.synced;
                result[0] = animator.stop(layer);
                if (result[0]) {
                    log.info("Stopped animation for player: {} at layer: {}", player.m_7755_().getString(), layer);
                    if (synced) {
                        if (player.m_9236_().f_46443_) {
                            SkullLIB.NETWORK.sendToServer(new StopPlayerAnimPacket(player.m_19879_(), layer, false));
                        } else if (player instanceof ServerPlayer serverPlayer) {
                            PlayerAnims.broadcastToTracking(serverPlayer, new StopPlayerAnimPacket(serverPlayer.m_19879_(), layer, false), null);
                        }
                    }
                }
            });
        }
        return result[0];
    }

    /**
     * Stops all active player animations.
     */
    public static void stopAll(@NotNull Player player) {
        // PlayerAnimLayer.NONE with the true flag marks stop-all in both the event and the packet.
        // Unlike stop, the packet ignores each animation's synced flag. It is sent only when
        // something was active.
        if (!MinecraftForge.EVENT_BUS.post(new PlayerAnimStopEvent(player, PlayerAnimLayer.NONE, true))) {
            PlayerAnims.getAnimator(player).ifPresent(animator -> {
                if (!animator.activeAnims.isEmpty()) {
                    animator.stopAll();
                    log.info("Stopped all animations for player: {}", player.m_7755_().getString());
                    if (player.m_9236_().f_46443_) {
                        SkullLIB.NETWORK.sendToServer(new StopPlayerAnimPacket(player.m_19879_(), PlayerAnimLayer.NONE, true));
                    } else if (player instanceof ServerPlayer serverPlayer) {
                        PlayerAnims.broadcastToTracking(serverPlayer, new StopPlayerAnimPacket(serverPlayer.m_19879_(), PlayerAnimLayer.NONE, true), null);
                    }
                }
            });
        }
    }

    /**
     * Removes the animator instance associated with the given player from its tracking maps.
     *
     * @param player the target player whose animator should be cleaned up.
     */
    public static void removeAnimator(@NotNull Player player) {
        // Unlike clear, this fires no PlayerAnimClearEvent and never saves data.
        PlayerAnimator removed;
        if (player.m_9236_().f_46443_) {
            removed = CLIENT_ANIMATORS.remove(player);
        } else {
            removed = SERVER_ANIMATORS.remove(player);
        }
        log.info("Removed PlayerAnimator for player: {} (found: {})", player.m_7755_().getString(), removed != null);
    }

    /**
     * Restarts the currently active animation on the given layer, resetting its progress to the first tick.
     *
     * @param player the target player.
     * @param layer the animation layer.
     * @return true if successfully restarted, false otherwise.
     */
    public static boolean restartAnim(@NotNull Player player, @NotNull PlayerAnimLayer layer) {
        // Resets the tick and sets firstTick and dirty directly on the active animation. This
        // fires no PlayerAnimPlayEvent and sends no packet here. Returns false when the layer is
        // empty.
        return PlayerAnims.getActiveAnimInternal(player, layer).map(anim -> {
            anim.tick = 0;
            anim.firstTick = true;
            anim.dirty = true;
            log.info("Restarted animation for player: {} on layer: {}", player.m_7755_().getString(), layer.getId());
            return true;
        }).orElse(false);
    }

    /**
     * Checks if a player is currently playing the animation type associated with the given ID.
     *
     * @param player the target player.
     * @param typeId the resource location of the animation type.
     * @return true if the animation is currently playing, false otherwise.
     */
    public static boolean isPlay(@NotNull Player player, @NotNull ResourceLocation typeId) {
        // Compares the animation's own getId, not its type's registry key. For example, the
        // IPlayerAnim EMPTY reports the empty id while its type is DEFAULT.
        return PlayerAnims.getAnimator(player).map(animator -> animator.activeAnims.values()
                .stream().anyMatch(anim -> anim.isPlaying() && anim.getAnim().getId().equals(typeId))).orElse(false);
    }

    /**
     * Returns the current playback tick of the active animation on the specified layer.
     *
     * @param player the target player.
     * @param layer the animation layer.
     * @return the current tick, or 0 if the layer has no active animation.
     */
    public static int getTick(@NotNull Player player, @NotNull PlayerAnimLayer layer) {
        return PlayerAnims.getActiveAnimInternal(player, layer).map(anim -> anim.tick).orElse(0);
    }

    /**
     * Checks if the current animation tick falls between the specified minimum and maximum tick values.
     *
     * @param player the target player.
     * @param layer the animation layer.
     * @param minTick the minimum tick boundary.
     * @param maxTick the maximum tick boundary.
     * @return true if the current tick is within the specified range, false otherwise.
     */
    public static boolean isBetweenTicks(@NotNull Player player, @NotNull PlayerAnimLayer layer, int minTick, int maxTick) {
        // Both bounds are inclusive: min 5 and max 10 match ticks 5 through 10. An animation that
        // is not playing never matches, even at a matching tick.
        return PlayerAnims.getActiveAnimInternal(player, layer).map(anim -> anim.playing && anim.tick >= minTick && anim.tick <= maxTick).orElse(false);
    }

    /**
     * Checks if the animation on the specified layer is currently at the target tick.
     *
     * @param player the target player.
     * @param layer the animation layer.
     * @param targetTick the tick to check against.
     * @return true if the current tick matches the target tick, false otherwise.
     */
    public static boolean isAtTick(@NotNull Player player, @NotNull PlayerAnimLayer layer, int targetTick) {
        return PlayerAnims.getActiveAnimInternal(player, layer).map(anim -> anim.playing && anim.tick == targetTick).orElse(false);
    }

    /**
     * Executes a custom runnable action when the animation reaches a specific tick.
     *
     * @param player the target player.
     * @param layer the animation layer.
     * @param targetTick the target tick to trigger the action.
     * @param action the runnable action to execute.
     * @return true if the action was triggered, false otherwise.
     */
    public static boolean runOnTick(@NotNull Player player, @NotNull PlayerAnimLayer layer, int targetTick, @NotNull Runnable action) {
        // Fires only when called while the tick equals targetTick, so callers must poll every
        // tick. Two calls within the same tick run the action twice.
        return PlayerAnims.getActiveAnimInternal(player, layer)
                .filter(anim -> anim.playing && anim.tick == targetTick)
                .map(anim -> {
                    action.run();
                    log.info("Triggered action for player: {} at tick: {} on layer: {}",
                            player.m_7755_().getString(), targetTick, layer.getId());
                    return true;
                }).orElse(false);
    }

    /**
     * Gets the total duration of the specified animation on the player's layer.
     *
     * @param player the target player.
     * @param layer the animation layer.
     * @return the total animation tick count, or 0 if idle.
     */
    public static int getDuration(@NotNull Player player, @NotNull PlayerAnimLayer layer) {
        return PlayerAnims.getActiveAnimInternal(player, layer).map(anim -> anim.duration).orElse(0);
    }

    /**
     * Retrieves the number of remaining game ticks for a currently active animation on the given layer.
     * <p>
     * The remaining ticks are calculated as the difference between the total duration and the current tick.
     * If the player is not currently playing any animation on the layer, this method safely returns 0.
     * </p>
     *
     * @param player the target player.
     * @param layer the animation layer to evaluate.
     * @return the remaining ticks of the active animation, or 0 if no animation is running.
     */
    public static int getRemainingTicks(@NotNull Player player, @NotNull PlayerAnimLayer layer) {
        // Clamped at zero: duration 40 and tick 45 give 0, not -5.
        return PlayerAnims.getActiveAnimInternal(player, layer)
                .map(anim -> Math.max(0, anim.duration - anim.tick))
                .orElse(0);
    }

    /**
     * Checks if the active animation on the specified layer is currently paused.
     *
     * @param player the target player.
     * @param layer the animation layer.
     * @return true if the animation is paused, false otherwise.
     */
    public static boolean isPaused(@NotNull Player player, @NotNull PlayerAnimLayer layer) {
        return PlayerAnims.getActiveAnimInternal(player, layer).map(BasePlayerAnim::isPaused).orElse(false);
    }

    /**
     * Checks if the animation on the specified layer has reached its end and finished playing.
     *
     * @param player the target player.
     * @param layer the animation layer.
     * @return true if no animation is playing or the current animation has finished, false otherwise.
     */
    public static boolean isFinished(@NotNull Player player, @NotNull PlayerAnimLayer layer) {
        return PlayerAnims.getAnimator(player).map(animator -> {
            BasePlayerAnim anim = animator.activeAnims.get(layer);
            // Finished means one of: no animation, not playing, or a ONCE animation whose tick
            // reached a positive duration. A looping animation, or one whose duration is 0 or
            // less, never counts as finished while it is playing.
            return anim == null || !anim.playing || (anim.duration > 0 && anim.tick >= anim.duration && anim.loopMode == PlayerAnimLoopMode.ONCE);
        }).orElse(true);
    }

    /**
     * Sends to each player in the target's ServerLevel whose m_20280_ value to the target is below
     * 16384, then to the target itself. A player matching excluded by m_20148_ is skipped in both
     * cases. Nothing is sent when the level is not a ServerLevel.
     */
    public static <P extends AbstractNetworkPacket<P>> void broadcastToTracking(@NotNull Player targetPlayer, @NotNull P packet, @Nullable Player excluded) {
        if (targetPlayer.m_9236_() instanceof ServerLevel level) {
            level.m_6907_().forEach(trackingPlayer -> {
                if ((excluded == null || !trackingPlayer.m_20148_().equals(excluded.m_20148_()))
                        && trackingPlayer != targetPlayer
                        && trackingPlayer.m_20280_(targetPlayer) < 16384.00) {
                    SkullLIB.NETWORK.sendToClient(trackingPlayer, packet);
                }
            });
            if (excluded == null || !targetPlayer.m_20148_().equals(excluded.m_20148_())) {
                if (targetPlayer instanceof ServerPlayer player) {
                    SkullLIB.NETWORK.sendToClient(player, packet);
                }
            }
        }
    }

    /**
     * Returns a new map of layer to the animation's getId, including animations that are not
     * playing. Changing the map does not affect the animator.
     */
    public static @NotNull Map<PlayerAnimLayer, ResourceLocation> getActiveAnimTypes(@NotNull Player player) {
        Map<PlayerAnimLayer, ResourceLocation> types = new HashMap<>();
        PlayerAnims.getAnimator(player).ifPresent(animator -> animator.activeAnims.forEach((layer, anim) ->
                types.put(layer, anim.getAnim().getId())));
        return types;
    }

    /**
     * Empty when the layer has no active animation.
     */
    public static @NotNull Optional<BasePlayerAnim> getActiveAnimInternal(@NotNull Player player, @NotNull PlayerAnimLayer layer) {
        return PlayerAnims.getAnimator(player).map(animator -> animator.activeAnims.get(layer))
                .filter(Objects::nonNull);
    }

    public static <T extends IPlayerAnim> @NotNull Optional<T> getActiveAnim(@NotNull Player player, @NotNull PlayerAnimLayer layer) {
        // The cast is unchecked. A wrong T only fails with ClassCastException where the caller
        // uses the value.
        return PlayerAnims.getActiveAnimInternal(player, layer).map(anim -> (T) anim.getAnim());
    }

    /**
     * Matches the type by reference, unlike isPlay, which compares ids.
     */
    public static <T extends IPlayerAnim> boolean isPlayType(@NotNull Player player, @NotNull PlayerAnimType<T> type) {
        return PlayerAnims.getAnimator(player).map(animator -> animator.activeAnims.values()
                .stream().anyMatch(anim -> anim.playing && anim.getAnim().getType() == type)).orElse(false);
    }

    public static boolean hasAnyAnim(@NotNull Player player) {
        return PlayerAnims.getAnimator(player).map(animator -> animator.activeAnims.values()
                .stream().anyMatch(BasePlayerAnim::isPlaying)).orElse(false);
    }

    /**
     * Serializes and persists all active player animations into the entity's extra characteristic tag.
     */
    public static void writeData(@NotNull Player player) {
        // Each layer becomes one compound keyed by String.valueOf(layer). It holds LayerId,
        // TypeId, three flags and AnimData. readData takes the layer from LayerId, so the key only
        // has to be unique per layer.
        PlayerAnims.getAnimator(player).ifPresent(animator -> {
            CompoundTag rootAnimsTag = new CompoundTag();
            animator.activeAnims.forEach((layer, animInst) -> {
                CompoundTag tag = new CompoundTag();
                IPlayerAnim anim = animInst.getAnim();
                PlayerAnimType<IPlayerAnim> type = (PlayerAnimType<IPlayerAnim>) anim.getType();
                ResourceLocation typeKey = PlayerAnims.getKey(type);
                if (typeKey != null) {
                    for (Object[] entry : new Object[][]{{"LayerId", layer.getId().toString()}, {"TypeId", typeKey.toString()}}) {
                        tag.m_128359_((String) entry[0], (String) entry[1]);
                    }
                    for (Object[] entry : new Object[][]{{"IsPlaying", animInst.playing}, {"IsPaused", animInst.paused}, {"Synced", animInst.synced}}) {
                        tag.m_128379_((String) entry[0], (boolean) entry[1]);
                    }
                    // Encoding errors are logged. AnimData is written only if a result or partial
                    // result exists. Without it, readData skips the layer.
                    type.codec().encodeStart(NbtOps.f_128958_, anim)
                            .resultOrPartial(log::error)
                            .ifPresent(encodedDataTag -> tag.m_128365_("AnimData", encodedDataTag));
                    rootAnimsTag.m_128365_(String.valueOf(layer), tag);
                }
            });
            // What gets stored is the event's data tag, not necessarily rootAnimsTag. An empty tag
            // is still written and replaces any earlier saved animations.
            PlayerAnimDataSaveEvent saveEvent = new PlayerAnimDataSaveEvent(player, animator, rootAnimsTag);
            boolean isCanceled = MinecraftForge.EVENT_BUS.post(saveEvent);
            log.info("Saving player animations for: {}, active layers count: {}, event canceled: {}",
                    player.m_7755_().getString(), rootAnimsTag.m_128431_().size(), isCanceled);
            if (!isCanceled) {
                ((IEntityData) player).modifyDirty(extendedTag -> {
                    extendedTag.m_128365_("PlayerAnims", saveEvent.getDataTag());
                    log.info("Successfully wrote PlayerAnims tag to ExtendedCompoundTag for player: {}",
                            player.m_7755_().getString());
                });
            }
        });
    }

    /**
     * Reads and deserializes player animations from the entity's extra characteristics tag to restore them on login.
     */
    public static void readData(@NotNull Player player) {
        ExtendedCompoundTag entityData = IEntityData.get(player);
        // Without a saved PlayerAnims compound, nothing is restored and no animator is created
        // here.
        if (entityData.m_128425_("PlayerAnims", 10)) {
            CompoundTag rootAnimsTag = entityData.m_128469_("PlayerAnims");
            PlayerAnims.getAnimator(player).ifPresent(animator -> {
                PlayerAnimDataReadEvent event = new PlayerAnimDataReadEvent(player, animator, rootAnimsTag);
                // A cancelled PlayerAnimDataReadEvent skips restoring every layer.
                if (!MinecraftForge.EVENT_BUS.post(event)) {
                    event.dataTag.m_128431_().forEach(layerKeyString -> {
                        CompoundTag tag = event.getDataTag().m_128469_(layerKeyString);
                        if (tag.m_128425_("LayerId", 8)) {
                            ResourceLocation layerId = new ResourceLocation(tag.m_128461_("LayerId"));
                            // An unknown layer id falls back to PlayerAnimLayer.NONE rather than
                            // skipping the entry.
                            PlayerAnimLayer layer = PlayerAnimLayer.getIfPresent(layerId).orElse(PlayerAnimLayer.NONE);
                            if (tag.m_128425_("TypeId", 8)) {
                                ResourceLocation typeId = new ResourceLocation(tag.m_128461_("TypeId"));
                                PlayerAnimType<?> type = PlayerAnims.getOrDefault(typeId);
                                if (type != null && tag.m_128441_("AnimData")
                                        && (!tag.m_128441_("IsPlaying") || tag.m_128471_("IsPlaying"))) {
                                    Tag animDataTag = tag.m_128423_("AnimData");
                                    IPlayerAnim parsedAnim = parseCast(type, NbtOps.f_128958_, animDataTag);
                                    // Paused and synced are applied before play, so the synced
                                    // check inside play sees the saved value.
                                    if (parsedAnim instanceof BasePlayerAnim baseAnim) {
                                        if (tag.m_128441_("IsPaused")) {
                                            baseAnim.setPaused(tag.m_128471_("IsPaused"));
                                        }
                                        if (tag.m_128441_("Synced")) {
                                            baseAnim.setSynced(tag.m_128471_("Synced"));
                                        }
                                    }
                                    // Going through play means PlayerAnimPlayEvent can still
                                    // cancel a restore, and synced layers are broadcast.
                                    PlayerAnims.play(player, (PlayerAnimType<IPlayerAnim>) type, parsedAnim, layer, true);
                                    log.info("Successfully restored animation layer {} with type {} for player: {}",
                                            layer.getId(), typeId, player.m_7755_().getString());
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    public static final RegistryObject<PlayerAnimType<PlayerTestAnim>> TEST_ANIM = ANIMATIONS.register("test_anim", () -> PlayerTestAnim.TYPE);

    /**
     * Base animation layer.
     */
    public static final PlayerAnimLayer BASE_LAYER = new PlayerAnimLayer(SkullLIB.RESOURCE.modLoc("base_layer"), 100);

    /**
     * Layer for riding animations.
     */
    public static final PlayerAnimLayer RIDING_LAYER = new PlayerAnimLayer(SkullLIB.RESOURCE.modLoc("riding_layer"), 0);

    /**
     * Throws, so even reflective construction yields no instance.
     */
    private PlayerAnims() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
