package org.mivira.skulllib.client.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for sky-related rendering events.
 * <p>
 * Covers rendering of sun and moon textures.
 * </p>
 */
@OnlyIn(Dist.CLIENT)
@Event.HasResult
public class RenderSkyEvent extends Event {

    /**
     * Event fired when rendering the Sun.
     * <p>Allows changing the texture and specifying the slot index.</p>
     */
    @OnlyIn(Dist.CLIENT)
    public static final class Sun extends RenderSkyEvent {

        /**
         * This field is never null; the constructor and setter enforce it.
         */
        @NotNull
        private ResourceLocation texture;

        /** Slot index for multi-layered sun rendering */
        private final int slot;

        public Sun(@NotNull ResourceLocation texture, int slot) {
            // Checked explicitly because @NotNull alone does not stop a null argument at runtime.
            if (texture == null) {
                throw new NullPointerException("texture is marked non-null but is null");
            }
            this.texture = texture;
            // Final, so a listener can change the texture but not which slot it belongs to.
            this.slot = slot;
        }

        /** Sets a new texture for this layer */
        public void setTexture(@NotNull ResourceLocation texture) {
            // The same explicit check as in the constructor keeps the non-null rule after
            // construction.
            if (texture == null) {
                throw new NullPointerException("texture is marked non-null but is null");
            }
            this.texture = texture;
        }

        @NotNull
        public ResourceLocation getTexture() {
            return texture;
        }

        /** Gets the slot index of this layer */
        public int getSlot() {
            return slot;
        }
    }

    /**
     * Event fired when rendering the Moon.
     * <p>Allows changing the texture and specifying the slot index.</p>
     */
    @OnlyIn(Dist.CLIENT)
    public static final class Moon extends RenderSkyEvent {

        @NotNull
        private ResourceLocation texture;

        /** Slot index for multi-layered moon rendering */
        private final int slot;

        /**
         * Moon mirrors Sun. The texture is non-null and replaceable, and the slot is fixed at
         * construction.
         */
        public Moon(@NotNull ResourceLocation texture, int slot) {
            // Checked explicitly because @NotNull alone does not stop a null argument at runtime.
            if (texture == null) {
                throw new NullPointerException("texture is marked non-null but is null");
            }
            this.texture = texture;
            this.slot = slot;
        }

        /** Sets a new texture for this layer */
        public void setTexture(@NotNull ResourceLocation texture) {
            // The same check as in the constructor keeps the field non-null for its whole
            // lifetime.
            if (texture == null) {
                throw new NullPointerException("texture is marked non-null but is null");
            }
            this.texture = texture;
        }

        @NotNull
        public ResourceLocation getTexture() {
            return texture;
        }

        /** Gets the slot index of this layer */
        public int getSlot() {
            return slot;
        }
    }
}
