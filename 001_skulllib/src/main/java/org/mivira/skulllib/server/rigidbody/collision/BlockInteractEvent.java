/*
 * Describes a rigid body touching a block. It adds the terrain chunk body, block position and
 * block state to the contact point, normal and impulse that BodyInteractEvent carries. Every value
 * is set once in the constructor and only read afterwards.
 */
package org.mivira.skulllib.server.rigidbody.collision;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.body.BaseRigidBody;
import org.mivira.skulllib.server.rigidbody.terrain.TerrainChunkBody;

public final class BlockInteractEvent extends BodyInteractEvent {
    /**
     * The terrain body that holds the block, kept with the block position and state so handlers
     * need no extra lookup.
     */
    private final TerrainChunkBody chunk;
    private final BlockPos pos;
    private final BlockState state;

    public BlockInteractEvent(
            @NotNull BaseRigidBody body,
            @NotNull TerrainChunkBody chunk,
            @NotNull BlockPos pos,
            @NotNull BlockState state,
            @NotNull Vec3 contactPoint,
            @NotNull Vec3 normal,
            float appliedImpulse
    ) {
        // The contact data goes to the base class first. The block-specific fields are filled
        // after it.
        super(body, contactPoint, normal, appliedImpulse);
        this.chunk = chunk;
        this.pos = pos;
        this.state = state;
    }

    public TerrainChunkBody chunk() {
        return chunk;
    }

    public BlockPos pos() {
        return pos;
    }

    public BlockState state() {
        return state;
    }
}
