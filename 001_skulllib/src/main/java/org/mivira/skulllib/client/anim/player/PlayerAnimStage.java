package org.mivira.skulllib.client.anim.player;

import lombok.Getter;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Enum that declares the ordered list of animation stages
 */
@OnlyIn(Dist.CLIENT)
public enum PlayerAnimStage {
    /**
     * The order numbers rise with declaration order. New stages must keep order and declaration
     * position in step.
     */
    BLEND(1), //blend value between animations
    CHANNEL_INTERPOLATION(2), //interpolation between channels
    BONE(3), //processing bone after keyframe interpolation completes
    HIERARCHY(4), //hierarchy (if head is rotated, all children also moving)
    ;

    @Getter
    private final int order;

    PlayerAnimStage(int order) {
        this.order = order;
    }
}
