/*
 * Lets callers freeze a LookControl: while the flag set through an$setBlocked is true, tick and
 * all three setLookAt overloads are cancelled at their start. Calls made while blocked are
 * dropped, not queued. After unblocking, the look target stays whatever was set before blocking
 * until a new setLookAt arrives.
 */
package org.mivira.skulllib.mixin.server;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.control.Control;
import net.minecraft.world.entity.ai.control.LookControl;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.ai.rotation.IBlockableLookControl;
import org.spongepowered.asm.mixin.Implements;
import org.spongepowered.asm.mixin.Interface;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

///A LookControl mixin that adds more soft external control over the rotation inputs
///using [IBlockableLookControl]
///
///The actions of [LookControl] at the injection points
///are skipped while blocked, which is set
///by calling [IBlockableLookControl#setBlocked]
@Implements(@Interface(iface = IBlockableLookControl.class, prefix = "an$"))
@Mixin(LookControl.class)
public class LookControlMixin implements Control {
    /**
     * Per-instance flag, false by default, so every LookControl starts unblocked.
     */
    @Unique private boolean an_blocked;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    public void onTick(@NotNull CallbackInfo ci) {
        an_cancelIfBlocked(ci);
    }

    @Inject(method = "setLookAt(DDDFF)V", at = @At("HEAD"), cancellable = true)
    public void setLookAt(double x, double y, double z, float deltaYaw, float deltaPitch, @NotNull CallbackInfo ci) {
        an_cancelIfBlocked(ci);
    }

    @Inject(method = "setLookAt(DDD)V", at = @At("HEAD"), cancellable = true)
    public void setLookAt(double x, double y, double z, @NotNull CallbackInfo ci) {
        an_cancelIfBlocked(ci);
    }

    @Inject(method = "setLookAt(Lnet/minecraft/world/entity/Entity;)V", at = @At("HEAD"), cancellable = true)
    public void setLookAt(@NotNull Entity target, @NotNull CallbackInfo ci) {
        an_cancelIfBlocked(ci);
    }

    @Unique
    private void an_cancelIfBlocked(@NotNull CallbackInfo ci) {
        if (an$isBlocked()) {
            ci.cancel();
        }
    }

    /**
     * Methods prefixed an$ are matched to IBlockableLookControl by name, with the prefix removed.
     * The flag is not persisted, so it lasts only as long as this instance.
     */
    public void an$setBlocked(boolean val) {
        an_blocked = val;
    }

    public boolean an$isBlocked() {
        return an_blocked;
    }
}
