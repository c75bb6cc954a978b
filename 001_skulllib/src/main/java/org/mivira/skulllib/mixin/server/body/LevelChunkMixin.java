package org.mivira.skulllib.mixin.server.body;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.rigidbody.terrain.TerrainPhysicsManager;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to LevelChunk that forwards block state changes to the
 * TerrainPhysicsManager.
 */
@Mixin(LevelChunk.class)
public abstract class LevelChunkMixin {
   @Shadow
   @Final
   private Level f_62776_;

   @Shadow
   public abstract @NotNull BlockState m_8055_(@NotNull BlockPos pPos);

   /**
    * Called on block state change in a level chunk.
    * 
    * <ul>
    * <li>Firstly check if old state != new state (actual change)</li>
    * <li>Then forward the changed position to the TerrainPhysicsManager</li>
    * </ul>
    */
   @Inject(method = "setBlockState", at = @At("HEAD"), cancellable = true)
   private void onSetBlockState(@NotNull BlockPos pPos, @NotNull BlockState pState, boolean pIsMoving,
         @NotNull CallbackInfoReturnable<BlockState> cir) {
      // At HEAD the chunk still holds the previous state, so this reads the state being replaced.
      BlockState oldState = m_8055_(pPos);

      // Only process if state actually changed
      if (oldState != pState) {
         // Identity comparison works because block states are shared instances. The manager is
         // notified before pState is stored in the chunk.
         TerrainPhysicsManager.processBlockUpdate(f_62776_, pPos);
      }
   }
}
