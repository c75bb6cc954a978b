/*
 * Keeps all debug and edit state for the client in static fields, so every caller reads and
 * changes one shared copy. Edit mode and arm selection are integer cycles moved on by
 * cycleEditMode and cycleArmSelection. Queries such as getArmSelectionName and shouldShowGizmos
 * read either armSelection or itemEditArm, depending on whether an arm mode or an item mode is
 * current. The seven item transform values are set together and read back together as one array.
 * The speed mode maps to a step multiplier.
 */
package org.mivira.skulllib.client.firstpersonanims.api.debug;

import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Static holder for all debug/edit state.
 */
@OnlyIn(Dist.CLIENT)
public class DebugState {

    // ---- Core flags ----
    private static boolean debugMode = false;

    // ---- Edit mode cycle: 0=ARM_POS, 1=ITEM_ROT, 2=ITEM_POS, 3=ITEM_SCALE ----
    private static int editMode = 0;
    /**
     * The item modes are numbered 1 to 3, all at or above MODE_ITEM_ROT. isEditingItem depends on
     * this order. MODE_COUNT must equal the number of modes, or the wraparound in cycleEditMode
     * breaks.
     */
    public static final int MODE_ARM_POS = 0;
    public static final int MODE_ITEM_ROT = 1;
    public static final int MODE_ITEM_POS = 2;
    public static final int MODE_ITEM_SCALE = 3;
    public static final int MODE_COUNT = 4;

    // ---- Speed mode ----
    public enum SpeedMode { FINE, NORMAL, FAST }
    private static SpeedMode speedMode = SpeedMode.NORMAL;

    // ---- Arm selection for arm position editing: 0=BOTH, 1=RIGHT, 2=LEFT ----
    private static int armSelection = 0;

    // ---- Which arm we're editing for item transforms ----
    private static HumanoidArm itemEditArm = HumanoidArm.RIGHT;

    // ---- Item visual transform values ----
    private static float itemRotX, itemRotY, itemRotZ;
    private static float itemPosX, itemPosY, itemPosZ;
    /**
     * Scale starts at 1, while rotations and positions start at 0, so the initial values leave the
     * item unchanged.
     */
    private static float itemScale = 1.0f;

    // ---- Gizmo visibility ----
    private static boolean gizmosEnabled = true;

    // ---- Getters ----
    public static boolean isDebugMode() { return debugMode; }
    public static int getEditMode() { return editMode; }
    public static int getArmSelection() { return armSelection; }
    public static HumanoidArm getItemEditArm() { return itemEditArm; }
    public static SpeedMode getSpeedMode() { return speedMode; }
    public static boolean isGizmosEnabled() { return gizmosEnabled; }

    // ---- Convenience helpers ----

    public static boolean isEditingArm() {
        return editMode == MODE_ARM_POS;
    }

    public static boolean isEditingItem() {
        // editMode only changes through cycleEditMode, so it stays in 0..3, and every nonzero
        // value counts as item editing.
        return editMode >= MODE_ITEM_ROT;
    }

    public static String getEditModeName() {
        return switch (editMode) {
            case MODE_ARM_POS -> "Arm Position";
            case MODE_ITEM_ROT -> "Item Rotation";
            case MODE_ITEM_POS -> "Item Position";
            case MODE_ITEM_SCALE -> "Item Scale";
            default -> "?";
        };
    }

    public static String getArmSelectionName() {
        // In item modes the label comes from itemEditArm, not armSelection, so the same state can
        // show a different arm after a mode change.
        if (isEditingItem()) {
            return itemEditArm == HumanoidArm.RIGHT ? "RIGHT" : "LEFT";
        }
        return switch (armSelection) {
            case 0 -> "BOTH";
            case 1 -> "RIGHT";
            case 2 -> "LEFT";
            default -> "?";
        };
    }

    /** Returns arm selection mode: 0=BOTH, 1=RIGHT, 2=LEFT */
    public static int getArmEditMode() {
        return armSelection;
    }

    /** Returns item edit mode: 0=none, 1=ROT, 2=POS, 3=SCALE */
    public static int getItemEditMode() {
        // Arm mode maps to 0. The item modes map to 1..3, which today equal their editMode
        // constants.
        return switch (editMode) {
            case MODE_ITEM_ROT -> 1;
            case MODE_ITEM_POS -> 2;
            case MODE_ITEM_SCALE -> 3;
            default -> 0;
        };
    }

    public static float[] getItemTransformValues() {
        // Builds a new array on each call, in the same order as the parameters of
        // setItemTransformValues. Writing into the array does not change the stored values.
        return new float[]{itemRotX, itemRotY, itemRotZ, itemPosX, itemPosY, itemPosZ, itemScale};
    }

    // ---- Should show gizmos for a given arm? ----

    public static boolean shouldShowGizmos(HumanoidArm arm) {
        // Both flags must be on. After that, item modes show the gizmo only for itemEditArm, and
        // arm mode uses armSelection; for example, selection 1 shows it only for the right arm.
        if (!debugMode || !gizmosEnabled) return false;
        if (isEditingItem()) {
            return arm == itemEditArm;
        }
        return switch (armSelection) {
            case 0 -> true; // BOTH
            case 1 -> arm == HumanoidArm.RIGHT;
            case 2 -> arm == HumanoidArm.LEFT;
            default -> false;
        };
    }

    // ---- Mutators ----

    public static void setDebugMode(boolean mode) { debugMode = mode; }

    public static void toggleDebugMode() { debugMode = !debugMode; }

    public static void cycleEditMode() {
        // Example: from MODE_ITEM_SCALE, (3 + 1) % 4 = 0, which returns to MODE_ARM_POS.
        editMode = (editMode + 1) % MODE_COUNT;
    }

    public static void cycleArmSelection() {
        // The same action cycles through three arm selections in arm mode but flips between two
        // arms in item modes. Each of the two selections is kept while the other mode is active.
        if (isEditingArm()) {
            // Cycle BOTH -> RIGHT -> LEFT -> BOTH
            armSelection = (armSelection + 1) % 3;
        } else {
            // Toggle item edit arm: RIGHT <-> LEFT
            itemEditArm = itemEditArm == HumanoidArm.RIGHT ? HumanoidArm.LEFT : HumanoidArm.RIGHT;
        }
    }

    public static void setSpeedMode(SpeedMode mode) { speedMode = mode; }

    /** Get the step multiplier based on currently selected speed mode */
    public static float getStepMultiplier() {
        // Compared with NORMAL, a step scaled by this value is one fifth as large in FINE and five
        // times as large in FAST.
        return switch (speedMode) {
            case FINE -> 0.2f;
            case NORMAL -> 1.0f;
            case FAST -> 5.0f;
        };
    }

    public static void toggleGizmos() { gizmosEnabled = !gizmosEnabled; }

    /**
     * All seven values are stored exactly as given, with no range check, so a zero or negative
     * scale is kept as it is.
     */
    public static void setItemTransformValues(float rotX, float rotY, float rotZ,
                                               float posX, float posY, float posZ, float scale) {
        itemRotX = rotX; itemRotY = rotY; itemRotZ = rotZ;
        itemPosX = posX; itemPosY = posY; itemPosZ = posZ;
        itemScale = scale;
    }
}
