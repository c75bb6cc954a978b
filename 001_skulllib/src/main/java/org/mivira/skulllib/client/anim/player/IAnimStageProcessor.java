package org.mivira.skulllib.client.anim.player;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import net.minecraft.Util;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

/**
 * Represents a single processing stage in the player animation pipeline which normally executes during render.
 * <p>
 * Each implementation handles a specific phase: blending, channel interpolation, bone transformation, and hierarchy.
 * All stages implement comparable and is executed in order.
 * </p>
 */
@SuppressWarnings("unused")
@OnlyIn(Dist.CLIENT)
@ApiStatus.Internal
public interface IAnimStageProcessor extends Comparable<IAnimStageProcessor> {

    /**
     * All animation stage processors, sorted on creation to ensure correct execution order.
     */
    List<IAnimStageProcessor> STAGES = Util.m_137469_(new ArrayList<>(), (list) -> {
        // The order of adding does not matter, because the list is sorted by stage order below.
        list.add(new AnimBlendProcessor());
        list.add(new AnimChannelInterpolationProcessor());
        list.add(new AnimBoneProcessor());
        list.add(new AnimHierarchyProcessor());
        // Sorting uses getStage().getOrder(). List.sort is stable, so stages with equal order keep
        // the order in which they were added.
        list.sort(IAnimStageProcessor::compareTo);
    });

    /**
     * Returns the animation stage this processor handles.
     *
     * @return the corresponding {@link PlayerAnimStage}.
     */
    @NotNull
    PlayerAnimStage getStage();

    /**
     * Processes the given animation render data for this stage.
     *
     * @param ctx the animation render context to process.
     */
    void process(@NonNull AnimRenderData ctx);

    /**
     * Compares this processor with another based on their animation stage order.
     *
     * @param other the other processor to compare against.
     * @return a negative integer, zero, or a positive integer as this processor occurs
     * before, at the same time, or after the other in the execution pipeline.
     */
    @Override
    default int compareTo(@NonNull IAnimStageProcessor other) {
        // Integer.compare avoids the overflow that subtracting the two orders could cause.
        return Integer.compare(getStage().getOrder(), other.getStage().getOrder());
    }
}
