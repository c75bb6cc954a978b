package org.mivira.skulllib.server.anim.player;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;

/**
 * An IPlayerAnim whose type is DEFAULT and whose id is empty. Playing it has no effect, so it can
 * stand wherever an animation is required.
 */
class PlayerAnims$1 implements IPlayerAnim {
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
}
