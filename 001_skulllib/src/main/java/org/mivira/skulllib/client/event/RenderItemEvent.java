package org.mivira.skulllib.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Event fired when rendering an item in the world or GUI.
 * <p>
 * This event allows listeners to modify or replace the model and render type,
 * or to change the tint color of an item stack being rendered.
 * </p>
 */
@OnlyIn(Dist.CLIENT)
public abstract class RenderItemEvent extends Event {

    /**
     * Event fired before an item is rendered.
     * <p>
     * Can be canceled to prevent default rendering.
     * </p>
     */
    @OnlyIn(Dist.CLIENT)
    @Cancelable
    public static final class Pre extends RenderItemEvent {

        /** The renderer responsible for drawing the item */
        public final ItemRenderer renderer;

        /** The item stack being rendered */
        public final ItemStack stack;

        /** The rendering context */
        public final ItemDisplayContext context;

        /** The pose stack for transformations */
        public final PoseStack poseStack;

        /** The buffer source for rendering */
        public final MultiBufferSource buffer;

        /** The model being used */
        public final BakedModel model;

        /** Whether the item is rendered in the left hand */
        public final boolean left;

        /** Light level for vertex lighting */
        public final int light;

        /** Overlay color */
        public final int overlay;

        /**
         * Pre and Post carry the same nine fields. Only Pre is cancelable, so Post cannot stop
         * rendering that has already happened.
         */
        public ItemRenderer getRenderer() {
            return renderer;
        }

        public ItemStack getStack() {
            return stack;
        }

        public ItemDisplayContext getContext() {
            return context;
        }

        public PoseStack getPoseStack() {
            return poseStack;
        }

        public MultiBufferSource getBuffer() {
            return buffer;
        }

        public BakedModel getModel() {
            return model;
        }

        public boolean isLeft() {
            return left;
        }

        public int getLight() {
            return light;
        }

        public int getOverlay() {
            return overlay;
        }

        /** Constructs a new Pre event */
        public Pre(ItemRenderer renderer, ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                   MultiBufferSource buffer, BakedModel model, boolean left, int light, int overlay) {
            // No null checks are made. Each value is exposed as passed.
            this.renderer = renderer;
            this.stack = stack;
            this.context = context;
            this.poseStack = poseStack;
            this.buffer = buffer;
            this.model = model;
            this.left = left;
            this.light = light;
            this.overlay = overlay;
        }
    }

    /**
     * Event fired after an item has been rendered.
     */
    @OnlyIn(Dist.CLIENT)
    public static final class Post extends RenderItemEvent {
        /**
         * These fields mirror Pre. Post is not cancelable.
         */
        public final ItemRenderer renderer;
        public final ItemStack stack;
        public final ItemDisplayContext context;
        public final PoseStack poseStack;
        public final MultiBufferSource buffer;
        public final BakedModel model;
        public final boolean left;
        public final int light;
        public final int overlay;

        public ItemRenderer getRenderer() {
            return renderer;
        }

        public ItemStack getStack() {
            return stack;
        }

        public ItemDisplayContext getContext() {
            return context;
        }

        public PoseStack getPoseStack() {
            return poseStack;
        }

        public MultiBufferSource getBuffer() {
            return buffer;
        }

        public BakedModel getModel() {
            return model;
        }

        public boolean isLeft() {
            return left;
        }

        public int getLight() {
            return light;
        }

        public int getOverlay() {
            return overlay;
        }

        /** Constructs a new Post event */
        public Post(ItemRenderer renderer, ItemStack stack, ItemDisplayContext context, PoseStack poseStack,
                    MultiBufferSource buffer, BakedModel model, boolean left, int light, int overlay) {
            this.renderer = renderer;
            this.stack = stack;
            this.context = context;
            this.poseStack = poseStack;
            this.buffer = buffer;
            this.model = model;
            this.left = left;
            this.light = light;
            this.overlay = overlay;
        }
    }

    /**
     * Event for replacing the rendered model of an item.
     * <p>
     * Listeners can modify the model or supply a new one.
     * </p>
     */
    @OnlyIn(Dist.CLIENT)
    public static final class ReplaceModel extends RenderItemEvent {
        public final ItemRenderer renderer;
        public final ItemStack stack;
        public final ItemDisplayContext ctx;
        public final BakedModel originalModel;
        public final Level level;
        public final LivingEntity entity;
        /**
         * Public and not final, unlike the other fields, so listeners may change the seed as well
         * as the model.
         */
        public int seed;

        /** The new model to use; null if unchanged */
        public BakedModel newModel;

        public ReplaceModel(@NotNull ItemRenderer renderer,
                            @NotNull ItemStack stack,
                            @NotNull ItemDisplayContext ctx,
                            @NotNull BakedModel originalModel,
                            @NotNull Level level,
                            @NotNull LivingEntity entity,
                            int seed) {
            this.renderer = renderer;
            this.stack = stack;
            this.ctx = ctx;
            this.originalModel = originalModel;
            this.level = level;
            this.entity = entity;
            this.seed = seed;
            // null means no listener supplied a model, and the original should be kept.
            this.newModel = null;
        }

        public ItemRenderer getRenderer() {
            return renderer;
        }

        public ItemStack getStack() {
            return stack;
        }

        public ItemDisplayContext getCtx() {
            return ctx;
        }

        public BakedModel getOriginalModel() {
            return originalModel;
        }

        public Level getLevel() {
            return level;
        }

        public LivingEntity getEntity() {
            return entity;
        }

        public int getSeed() {
            return seed;
        }

        public BakedModel getNewModel() {
            return newModel;
        }

        public void setNewModel(BakedModel newModel) {
            this.newModel = newModel;
        }
    }

    /**
     * Event for replacing or adding render types for an item.
     * <p>
     * Listeners can replace the original {@link RenderType} or add additional layers.
     * </p>
     */
    @OnlyIn(Dist.CLIENT)
    public static final class ReplaceRenderType extends RenderItemEvent {

        /** The item stack being rendered */
        public final ItemStack stack;

        /** The original {@link RenderType} */
        public final RenderType original;

        /** Whether the item is being rendered as an item */
        public final boolean isItem;

        /** The rendering context */
        public final ItemDisplayContext context;

        /** Additional layers to render along with the original */
        public final List<RenderType> extraLayers = new ArrayList<>();

        /** Replacement {@link RenderType}; null if unchanged */
        public RenderType replacement;

        /** Adds an extra {@link RenderType} layer */
        public void addLayer(@NotNull RenderType type) {
            // The @NotNull annotation is not checked at runtime, so a null argument is still added
            // to the list.
            extraLayers.add(type);
        }

        public ItemStack getStack() {
            return stack;
        }

        public RenderType getOriginal() {
            return original;
        }

        public boolean isItem() {
            return isItem;
        }

        public ItemDisplayContext getContext() {
            return context;
        }

        /**
         * Returns the live list, so callers can add or remove layers directly as well as through
         * addLayer.
         */
        public List<RenderType> getExtraLayers() {
            return extraLayers;
        }

        /**
         * Stays null unless a listener sets it, which means the original is used.
         */
        public RenderType getReplacement() {
            return replacement;
        }

        public void setReplacement(RenderType replacement) {
            this.replacement = replacement;
        }

        public ReplaceRenderType(@NotNull ItemStack stack,
                                 @NotNull RenderType original,
                                 boolean isItem,
                                 @NotNull ItemDisplayContext ctx) {
            this.stack = stack;
            this.original = original;
            this.isItem = isItem;
            // extraLayers starts empty, and replacement starts null.
            this.context = ctx;
        }
    }

    /**
     * Event for modifying the tint color of an item.
     * <p>
     * Listeners can replace the original tint value with a custom value.
     * </p>
     */
    @OnlyIn(Dist.CLIENT)
    public static final class Tint extends RenderItemEvent {

        /** The item stack being rendered */
        public final ItemStack stack;

        /** The original tint value */
        public final int originalTint;

        /** The tint value to use for rendering */
        public int tint;

        public Tint(@NotNull ItemStack stack, int originalTint) {
            this.stack = stack;
            this.originalTint = originalTint;
            // tint starts equal to originalTint. If it still matches afterward, no listener
            // changed it.
            this.tint = originalTint;
        }

        public ItemStack getStack() {
            return stack;
        }

        public int getOriginalTint() {
            return originalTint;
        }

        public int getTint() {
            return tint;
        }

        /**
         * Any int is accepted. Nothing resets it, so the last listener to call this wins.
         */
        public void setTint(int tint) {
            this.tint = tint;
        }
    }
}
