package org.mivira.skulllib.client.anim.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.ToString;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.ApiStatus;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Holds all necessary rendering data and temporary calculation buffers
 * for a single animation processing cycle.
 * <p>
 * This class acts as a context holder that is shared between all {@link IAnimStageProcessor}s
 * for a single player rendering frame. It contains the player model, partial tick,
 * the animation instances, and various temporary objects (like matrices and vectors)
 * used to avoid excessive object creation during rendering.
 * </p>
 */
@Getter
@OnlyIn(Dist.CLIENT)
@ToString
@ApiStatus.Internal
public final class AnimRenderData {

    /**
     * The player model being animated.
     */
    public final PlayerModel<AbstractClientPlayer> model;

    /**
     * The player entity being rendered.
     */
    public final AbstractClientPlayer player;

    /**
     * The partial tick for interpolation, used to smooth animations between game ticks.
     */
    public final float partialTick;

    /**
     * The list of active animation instances for the current frame.
     */
    public final List<PlayerAnimInstance> instances = new ArrayList<>();

    /**
     * The accumulated bone data, mapping bone names to targets (position, rotation, scale) and their final interpolated vectors.
     */
    public final Map<String, Map<AnimationChannel.Target, Vector3f>> accumulatedMap = new HashMap<>();
    /**
     * A cached Vector3f for temporary calculations to avoid object allocation.
     */
    public final Vector3f vectorCache = new Vector3f();
    /**
     * A cached Vector3f for storing Euler angles.
     */
    public final Vector3f eulerCache = new Vector3f();
    /**
     * A cached Matrix4f representing the body's global transformation.
     */
    public final Matrix4f bodyMatrix = new Matrix4f();
    /**
     * A cached Matrix4f for temporary bone transformations.
     */
    public final Matrix4f partMatrix = new Matrix4f();
    /**
     * A cached Matrix3f for storing the combined rotation of the body and a bone.
     */
    public final Matrix3f combinedRotation = new Matrix3f();

    /**
     * Instances and the accumulated map start empty. The cache objects are shared by the stages,
     * and the hierarchy stage rewrites bodyMatrix before reading it.
     */
    public AnimRenderData(PlayerModel<AbstractClientPlayer> model, AbstractClientPlayer player, float partialTick) {
        this.model = model;
        this.player = player;
        this.partialTick = partialTick;
    }
}
