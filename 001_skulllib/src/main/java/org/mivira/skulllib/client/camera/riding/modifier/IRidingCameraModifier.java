/*
 * Lets a mount type shape the rider's camera: the riding camera manager looks it up by entity
 * type, calling computeCameraAngles per angle event and onClientTick per tick.
 */
package org.mivira.skulllib.client.camera.riding.modifier;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
@OnlyIn(Dist.CLIENT)
public interface IRidingCameraModifier<T extends LivingEntity> {
    void computeCameraAngles(ViewportEvent.@NotNull ComputeCameraAngles event, @NotNull Camera camera, @NotNull Player player, @NotNull T vehicle, float partialTicks, boolean firstPerson);
    default void onClientTick(@NotNull Player player, T vehicle) {}

    /**
     * Called on the previous mount's modifier when the ridden entity changes; it does nothing by
     * default.
     */
    default void onReset() {}
}
