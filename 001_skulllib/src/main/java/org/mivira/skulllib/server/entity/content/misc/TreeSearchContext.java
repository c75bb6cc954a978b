/*
 * Carries the inputs of one bfsTreeSearch run, plus rootHolder, the one-slot array through which
 * the search returns its root BlockNode.
 */
package org.mivira.skulllib.server.entity.content.misc;

import lombok.Data;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

@Data
public class TreeSearchContext {
    public final ServerLevel level;

    public final BlockPos rootPos;

    public final BlockState rootState;

    public final TreeOptions options;

    public final BlockNode[] rootHolder;
}
