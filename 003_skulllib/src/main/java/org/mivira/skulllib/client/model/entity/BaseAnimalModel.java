package org.mivira.skulllib.client.model.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.anim.AnimBlend;
import org.mivira.skulllib.client.locomotion.LocomotionRig;
import org.mivira.skulllib.client.model.ModelUtils;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

/**
 * Base animal model to be used for all animal mobs
 *
 * @param <T> mob extended from {@link BaseAnimal}
 */
@OnlyIn(Dist.CLIENT)
public abstract class BaseAnimalModel<T extends BaseAnimal<T>> extends HierarchicalModel<T> {

    /**
     * Reset poses, apply animations and apply second layer animations for locomotion
     * This is the brain of animated models, all the logic goes here
     *
     * @param mob              base animal
     * @param limbSwing        distance travelled
     * @param limbSwingAmount  speed of walking
     * @param ageInTicks       animal age
     * @param headYaw          head y rotation
     * @param headPitch        head x rotation
     */
    @Override
    public void m_6973_(@NotNull T mob, float limbSwing, float limbSwingAmount, float ageInTicks, float headYaw, float headPitch) {
        // Poses are reset first so that this frame's rotations do not stack on the previous
        // frame's.
        ModelUtils.resetPoses(this);

        // Read once here and passed to the rig, so every rig step uses the same partial tick.
        float partialTick = Minecraft.m_91087_().getPartialTick();
        // Look and tail run before walking and the animation layers, so those later steps can
        // override them.
        applyLook(mob, headYaw, headPitch, limbSwingAmount, ageInTicks);
        dynamicTail(mob);

        MobAnimator<T> animator = mob.getAnimator();
        // Walking always runs, and it uses its own blend duration, separate from the layer
        // animations.
        AnimBlend.applyWalk(this, animator, limbSwing, limbSwingAmount, Minecraft.m_91087_().m_91296_(), getWalkBlendDuration()); // apply walking by default

        for (int layer : animator.getLayers().keySet()) {
            AnimBlend.applyBlended(this, animator, ageInTicks, getBlendDuration(), layer);
        }

        // The rig runs last so its procedural transforms win over walking and the layers.
        LocomotionRig<T> rig = locomotionRig();
        if (rig != null) rig.apply(mob, this, partialTick);
    }

    /**
     * Optional procedural locomotion rig.
     * When provided, its transforms are applied after walking and animation layers,
     * allowing procedural motion (such as terrain-adaptive plantigrade walking).
     */
    @Nullable
    protected LocomotionRig<T> locomotionRig() {
        // By default there is no rig, so the null check above skips it.
        return null;
    }

    /**
     * Apply any changes to the tail/s using the information from this mob
     * For example: wagging it while following or vertically stretching for a shackle or leash
     *
     * @param mob base animal
     */
    protected void dynamicTail(@NotNull T mob) {}

    /**
     * Made for rotating the head of the mob, override this and apply your own logic
     * @param mob
     * @param headYaw
     * @param headPitch
     * @param limbSwingAmount
     * @param ageInTicks
     */
    protected void applyLook(@NotNull T mob, float headYaw, float headPitch, float limbSwingAmount,
                              float ageInTicks) {
        applyHeadRotation(mob, headYaw, headPitch, ageInTicks);
    }

    /**
     * Apply headYaw and headPitch to the mob's model, when preparing for animation/rotation
     *
     * @param mob       base animal
     * @param headYaw   head y rotation
     * @param headPitch head x rotation
     */
    protected void applyHeadRotation(@NotNull T mob, float headYaw, float headPitch, float ageInTicks) {}

    /**
     * Get the texture of the entity
     *
     * @param mob base animal
     * @return {@link ResourceLocation}
     */
    @Nullable
    public ResourceLocation getTexture(@NotNull T mob) {
        return null;
    }

    /**
     * Shadow radius of the model
     *
     * @return float value
     */
    public float shadowRadius() {
        return 1f;
    }

    public long getWalkBlendDuration() {
        // This uses the same unit as getBlendDuration, which AnimBlend consumes.
        return 300;
    }

    public long getBlendDuration() {
        return 200;
    }

    /**
     * Get the path of a model part by returning a String with the part dir
     *
     * @param target model part
     * @return root part path
     */
    @Nullable
    public String getModelPartPath(@NotNull ModelPart target) {
        // Only parts below m_142109_() are matched. Passing m_142109_() itself returns null, and
        // the path starts at a top-level child's name.
        for (Map.Entry<String, ModelPart> entry : this.m_142109_().f_104213_.entrySet()) {
            String path = findPartPath(entry.getKey(), entry.getValue(), target);
            if (path != null) return path;
        }
        return null;
    }

    /**
     * Find the path of a model part by recursively traversing the model part hierarchy
     *
     * @param currentPath current path
     * @param current     current model part
     * @param target      target model part
     * @return "/" separated path of the target model part
     */
    @Nullable
    private String findPartPath(String currentPath, @NotNull ModelPart current, @NotNull ModelPart target) {
        // Parts are matched by identity, not by equals. The search is depth-first and the first
        // hit wins.
        if (current == target) return currentPath;

        for (Map.Entry<String, ModelPart> entry : current.f_104213_.entrySet()) {
            // Produces paths like "body/neck/head".
            String childPath = currentPath + "/" + entry.getKey();
            String result = findPartPath(childPath, entry.getValue(), target);
            if (result != null) return result;
        }
        return null;
    }

    /**
     * Find a model part by name, searching the whole hierarchy below the given part
     *
     * @param current Current model part
     * @param name Name of the model part
     * @return Model part {@link ModelPart} - null if not found
     */
    @Nullable
    public ModelPart findPartByName(@NotNull ModelPart current, @NotNull String name) {
        // Check direct children first
        ModelPart found = current.f_104213_.get(name);
        // Only the direct children of current are preferred. Deeper levels are searched
        // depth-first, so this is not a full breadth-first search, and current itself is never
        // matched.
        if (found != null) return found;

        // Recursively search in children
        for (ModelPart child : current.f_104213_.values()) {
            found = findPartByName(child, name);
            if (found != null) return found;
        }

        return null;
    }

    /**
     * On success the list runs from m_142109_() through every ancestor to target, both ends
     * included. It is null when target is not in the tree.
     */
    @Nullable
    public List<ModelPart> getModelPartChain(@NotNull ModelPart target) {
        List<ModelPart> chain = new ArrayList<>();
        if (buildPartChain(this.m_142109_(), target, chain)) return chain;
        return null;
    }

    private boolean buildPartChain(@NotNull ModelPart current, @NotNull ModelPart target, @NotNull List<ModelPart> out) {
        // The add and remove calls backtrack, so on a true result the list holds only the
        // successful path.
        out.add(current);
        if (current == target) return true;
        for (ModelPart child : current.f_104213_.values()) {
            if (buildPartChain(child, target, out)) return true;
        }
        out.remove(out.size() - 1);
        return false;
    }
}
