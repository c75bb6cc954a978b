package org.mivira.skulllib.client.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Event fired when rendering the outline of a block that the player is targeting.
 * <p>
 * Allows modifying the RGBA color of the outline, or canceling the default outline rendering.
 * <strong>Cancelable: if cancelled, no outline will be drawn around the block.</strong>
 * </p>
 */
@OnlyIn(Dist.CLIENT)
@Cancelable
public final class RenderHitOutlineEvent extends Event {

    /** The entity performing the interaction */
    public final Entity entity;

    /** The block position being outlined */
    public final BlockPos pos;

    /** The current block state */
    public final BlockState state;

    /** The collision shape of the block */
    public final VoxelShape shape;

    /**
     * Constructs a new RenderHitOutlineEvent.
     *
     * @param entity the entity performing the action
     * @param pos    the block position
     * @param state  the block state
     * @param shape  the block's voxel shape
     */
    public RenderHitOutlineEvent(Entity entity, BlockPos pos, BlockState state, VoxelShape shape) {
        // Colour starts as black at 0.4 alpha unless a listener changes it. The entity, position,
        // state and shape are stored as given.
        this.entity = entity;
        this.pos = pos;
        this.state = state;
        this.shape = shape;
    }

    /** Default red component */
    private float red = 0f;

    /**
     * No range check is made here. Any float is stored as given, including values outside 0 to 1.
     */
    public void setRed(float red) {
        this.red = red;
    }

    public float getRed() {
        return red;
    }

    /** Default green component */
    private float green = 0f;

    public void setGreen(float green) {
        this.green = green;
    }

    public float getGreen() {
        return green;
    }

    /** Default blue component */
    private float blue = 0f;

    public void setBlue(float blue) {
        this.blue = blue;
    }

    public float getBlue() {
        return blue;
    }

    /** Default alpha component */
    private float alpha = 0.4f;

    /**
     * Defaults to 0.4, which makes the outline partly transparent until a listener overrides it.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }
}
