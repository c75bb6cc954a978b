// Stand-in for Forge's net.minecraftforge.client.event.RenderLevelStageEvent, written for SkullLIB from the mod's calls.
// Forge-bus event fired at each stage of drawing the level, with the pose stack and the camera.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.camera = camera;
    }

    public Stage getStage() {
        return stage;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public Camera getCamera() {
        return camera;
    }

    /** A point in the level's drawing. */
    public static final class Stage {
        /** After all entities are drawn. */
        public static final Stage AFTER_ENTITIES = new Stage("after_entities");
        /** After the whole level is drawn. */
        public static final Stage AFTER_LEVEL = new Stage("after_level");

        private final String name;

        private Stage(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        /** After the sky is drawn. */
        public static final Stage AFTER_SKY = new Stage("after_sky");
    }

    /** The projection the level is drawn with (the identity here: there is no view to project to). */
    private final org.joml.Matrix4f projectionMatrix = new org.joml.Matrix4f();

    public org.joml.Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }

    private float partialTick;

    /** A stage of a frame at a partial tick. */
    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera, float partialTick) {
        this(stage, poseStack, camera);
        this.partialTick = partialTick;
    }

    public float getPartialTick() {
        return partialTick;
    }
}
