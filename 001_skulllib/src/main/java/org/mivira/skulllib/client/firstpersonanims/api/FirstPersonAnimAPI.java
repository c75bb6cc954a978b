/*
 * Static client-side registry that first-person animation code reads and writes. Animations are
 * stored by ResourceLocation; setIdlePose and playAnimation look them up and pass the
 * AnimationData to the FirstPersonAnimator singleton, throwing on an unknown id, while the other
 * control calls delegate straight to it. Per item and arm it also keeps animation bindings, item
 * transforms and arm transforms. The normal transform setters record the first value as a default
 * that the reset methods restore, while the debug setters change only the current value. All state
 * lives in plain static HashMaps.
 */
package org.mivira.skulllib.client.firstpersonanims.api;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FirstPersonAnimAPI {
    /**
     * Keyed by id, so registering an id again replaces its entry.
     */
    private static final Map<ResourceLocation, AnimationData> REGISTRY = new HashMap<>();
    private static final Map<ItemArmKey, ItemBinding> ITEM_BINDINGS = new HashMap<>();
    private static final Map<ItemArmKey, ItemTransformData> ITEM_TRANSFORMS = new HashMap<>();
    /**
     * The default maps are filled only by setItemTransform and setArmTransform and are never
     * cleared, so a default outlives later edits.
     */
    private static final Map<ItemArmKey, ItemTransformData> ITEM_TRANSFORMS_DEFAULTS = new HashMap<>();
    private static final Map<ItemArmKey, ArmTransformData> ARM_TRANSFORMS = new HashMap<>();
    private static final Map<ItemArmKey, ArmTransformData> ARM_TRANSFORMS_DEFAULTS = new HashMap<>();

    /**
     * Idle poses are always stored as looping, while registerAnimation lets the caller choose.
     */
    public static void registerIdlePose(ResourceLocation id, AnimationDefinition animation, HumanoidArm arm) {
        REGISTRY.put(id, new AnimationData(animation, arm, true));
    }

    public static void registerAnimation(ResourceLocation id, AnimationDefinition animation, HumanoidArm arm, boolean looping) {
        REGISTRY.put(id, new AnimationData(animation, arm, looping));
    }

    /**
     * Item bindings that name this id stay in place, and setIdlePose and playAnimation then throw
     * for it.
     */
    public static void unregister(ResourceLocation id) {
        REGISTRY.remove(id);
    }

    /**
     * The lookup fails with IllegalArgumentException before the animator is touched.
     */
    public static void setIdlePose(ResourceLocation id) {
        AnimationData data = REGISTRY.get(id);
        if (data == null) {
            throw new IllegalArgumentException("Unknown animation: " + id);
        }
        FirstPersonAnimator.getInstance().setIdlePose(data);
    }

    public static void clearIdlePose(HumanoidArm arm) {
        FirstPersonAnimator.getInstance().clearIdlePose(arm);
    }

    public static void playAnimation(ResourceLocation id) {
        AnimationData data = REGISTRY.get(id);
        if (data == null) {
            throw new IllegalArgumentException("Unknown animation: " + id);
        }
        FirstPersonAnimator.getInstance().playAnimation(data);
    }

    public static void stopAnimation(HumanoidArm arm) {
        FirstPersonAnimator.getInstance().stopAnimation(arm);
    }

    public static void clearAll() {
        FirstPersonAnimator.getInstance().clearAll();
    }

    /**
     * Only the first call for a key records the default: setting A then B leaves A as the default
     * and B as current, and resetArmTransform goes back to A.
     */
    public static void setArmTransform(Item item, HumanoidArm arm, ArmTransformData transform) {
        ItemArmKey key = new ItemArmKey(item, arm);
        if (!ARM_TRANSFORMS_DEFAULTS.containsKey(key)) {
            ARM_TRANSFORMS_DEFAULTS.put(key, transform);
        }
        ARM_TRANSFORMS.put(key, transform);
    }

    /**
     * Skips the default map; if no default exists yet, the next setArmTransform call still records
     * its value as the default.
     */
    public static void setArmTransformDebug(Item item, HumanoidArm arm, ArmTransformData transform) {
        ARM_TRANSFORMS.put(new ItemArmKey(item, arm), transform);
    }

    @Nullable
    public static ArmTransformData getArmTransform(Item item, HumanoidArm arm) {
        return ARM_TRANSFORMS.get(new ItemArmKey(item, arm));
    }

    @Nullable
    public static ArmTransformData getArmTransformDefault(Item item, HumanoidArm arm) {
        return ARM_TRANSFORMS_DEFAULTS.get(new ItemArmKey(item, arm));
    }

    /**
     * Does nothing when no default was ever recorded for this item and arm.
     */
    public static void resetArmTransform(Item item, HumanoidArm arm) {
        ItemArmKey key = new ItemArmKey(item, arm);
        ArmTransformData def = ARM_TRANSFORMS_DEFAULTS.get(key);
        if (def != null) {
            ARM_TRANSFORMS.put(key, def);
        }
    }

    public record ArmTransformData(float tx, float ty, float tz) {}

    /**
     * Replaces any earlier binding for the key; the ids are not checked against the registry here,
     * and attackAnimId may be null.
     */
    public static void bindItem(Item item, HumanoidArm arm, ResourceLocation idlePoseId, @Nullable ResourceLocation attackAnimId) {
        ITEM_BINDINGS.put(new ItemArmKey(item, arm), new ItemBinding(idlePoseId, attackAnimId));
    }

    public static void unbindItem(Item item, HumanoidArm arm) {
        ITEM_BINDINGS.remove(new ItemArmKey(item, arm));
    }

    @Nullable
    public static ItemBinding getItemBinding(Item item, HumanoidArm arm) {
        return ITEM_BINDINGS.get(new ItemArmKey(item, arm));
    }

    public static boolean hasItemBinding(Item item, HumanoidArm arm) {
        return ITEM_BINDINGS.containsKey(new ItemArmKey(item, arm));
    }

    public static void setItemTransform(Item item, HumanoidArm arm, ItemTransformData transform) {
        ItemArmKey key = new ItemArmKey(item, arm);
        // Only set defaults if not already set (preserves original when editing multiple times)
        if (!ITEM_TRANSFORMS_DEFAULTS.containsKey(key)) {
            ITEM_TRANSFORMS_DEFAULTS.put(key, transform);
        }
        ITEM_TRANSFORMS.put(key, transform);
    }

    /**
     * Same split as setArmTransformDebug: only the current transform changes.
     */
    public static void setItemTransformDebug(Item item, HumanoidArm arm, ItemTransformData transform) {
        ITEM_TRANSFORMS.put(new ItemArmKey(item, arm), transform);
    }

    @Nullable
    public static ItemTransformData getItemTransform(Item item, HumanoidArm arm) {
        return ITEM_TRANSFORMS.get(new ItemArmKey(item, arm));
    }

    @Nullable
    public static ItemTransformData getItemTransformDefault(Item item, HumanoidArm arm) {
        return ITEM_TRANSFORMS_DEFAULTS.get(new ItemArmKey(item, arm));
    }

    public static void resetItemTransform(Item item, HumanoidArm arm) {
        ItemArmKey key = new ItemArmKey(item, arm);
        ItemTransformData def = ITEM_TRANSFORMS_DEFAULTS.get(key);
        if (def != null) {
            ITEM_TRANSFORMS.put(key, def);
        }
    }

    /**
     * Holds rotation, position and scale in final fields; the constructor checks no values.
     */
    public static class ItemTransformData {
        public final float rotX, rotY, rotZ;
        public final float posX, posY, posZ;
        public final float scale;

        public ItemTransformData(float rotX, float rotY, float rotZ, float posX, float posY, float posZ, float scale) {
            this.rotX = rotX;
            this.rotY = rotY;
            this.rotZ = rotZ;
            this.posX = posX;
            this.posY = posY;
            this.posZ = posZ;
            this.scale = scale;
        }

        /**
         * Zero rotation and position with scale 1; the getters return null rather than this value
         * when nothing is stored.
         */
        public static final ItemTransformData DEFAULT = new ItemTransformData(0, 0, 0, 0, 0, 0, 1);
    }

    /**
     * Record equality over item and arm lets every call build a fresh key and still reach the same
     * map entry.
     */
    public record ItemArmKey(Item item, HumanoidArm arm) {}

    public record ItemBinding(ResourceLocation idlePoseId, @Nullable ResourceLocation attackAnimId) {}

    public static boolean isRenderingArm(HumanoidArm arm) {
        return FirstPersonAnimator.getInstance().shouldRenderArm(arm);
    }

    public static boolean isAnimationPlaying(HumanoidArm arm) {
        return FirstPersonAnimator.getInstance().hasActiveAnimation(arm);
    }

    /**
     * Returns null for an unknown id, unlike setIdlePose and playAnimation, which throw.
     */
    @Nullable
    public static AnimationData getRegistered(ResourceLocation id) {
        return REGISTRY.get(id);
    }
}
