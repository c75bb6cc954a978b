/*
 * Extends AnimationState with a lazily supplied definition object, an optional entity reference
 * and a flag about blending at the end.
 */
package org.mivira.skulllib.server.anim;

import java.util.function.Supplier;

import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public class AnimData extends AnimationState {
    private final Supplier<Object> clientAnimSupplier;
    private @Nullable LivingEntity entity;
    private boolean noBlendAtEnd = false;

    public Object getDefinition() {
	// Calls the supplier on every access; nothing is cached here.
	return clientAnimSupplier.get();
    }

    public void reset() {
	// Zeros both inherited fields; BaseAnimation uses this when no animator is attached.
	this.f_216971_ = 0;
	this.f_216970_ = 0;
    }

    @Override
    public String toString() {
	return "AnimData(clientAnimSupplier=" + this.clientAnimSupplier + ", entity=" + this.entity
		+ ", noBlendAtEnd=" + this.isNoBlendAtEnd() + ")";
    }

    public AnimData(Supplier<Object> clientAnimSupplier) {
    	this.clientAnimSupplier = clientAnimSupplier;
    }

    /**
     * Set by BaseAnimation.attachAnimator; in this class it is only read by toString.
     */
    public void setEntity(@Nullable LivingEntity entity) {
    	this.entity = entity;
    }

    public void setNoBlendAtEnd(boolean noBlendAtEnd) {
    	this.noBlendAtEnd = noBlendAtEnd;
    }

    public boolean isNoBlendAtEnd() {
    	return this.noBlendAtEnd;
    }
}
