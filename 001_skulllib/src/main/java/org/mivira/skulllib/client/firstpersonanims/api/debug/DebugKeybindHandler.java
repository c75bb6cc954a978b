/*
 * Turns keypad and function-key presses into live edits of first-person arm and item transforms,
 * once per client tick. Each tick it sets the speed mode from Shift or Ctrl, drains the toggle
 * key, and stops unless DebugState reports debug mode. It then drains the mode, arm, gizmo, save,
 * load, reset and print keys in that fixed order, and finally sums the six direction keys into one
 * adjustment. Arm edits change the offset fields in FirstPersonRenderHandler directly; item edits
 * change DebugState's seven values and push them to FirstPersonAnimAPI so the render picks them
 * up. Saving folds the arm offsets into the item's arm transform and clears them.
 */
package org.mivira.skulllib.client.firstpersonanims.api.debug;

import com.mojang.logging.LogUtils;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.glfw.GLFW;
import org.mivira.skulllib.client.firstpersonanims.api.FirstPersonAnimAPI;
import org.mivira.skulllib.client.firstpersonanims.api.FirstPersonRenderHandler;
import org.slf4j.Logger;

/**
 * Registers the 14 debug keybinds and processes them each client tick when debug mode is active.
 *
 * Arm modes (0): modifies debugRightTx/Ty/Tz and debugLeftTx/Ty/Tz in FirstPersonRenderHandler
 * Item modes (1-3): modifies DebugState.setItemTransformValues() values, sent via API
 */
@OnlyIn(Dist.CLIENT)
public class DebugKeybindHandler {

    /**
     * All feedback from this handler, including printed values, goes to this log rather than to
     * chat.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    // Base step sizes (per key press)
    private static final float ARM_STEP   = 0.05f;   // arm position
    /**
     * Each step is scaled by the net press count and the speed multiplier; for example, two
     * presses of keypad 6 in rotation mode add 2 × 5 = 10 degrees when the multiplier is 1.
     */
    private static final float ROT_STEP   = 5.0f;    // degrees for item rotation
    private static final float POS_STEP   = 0.5f;    // item position
    private static final float SCALE_STEP = 0.05f;   // scale factor for item scale

    // ========== 14 Keybinds ==========

    public static final KeyMapping DEBUG_TOGGLE  = new KeyMapping("key.fp.debug",  GLFW.GLFW_KEY_KP_ENTER,      "key.categories.firstpersonanims.debug");
    /**
     * All fourteen mappings share one category so they are listed together in the controls screen,
     * and players can rebind them there.
     */
    public static final KeyMapping MODE_CYCLE   = new KeyMapping("key.fp.mode",   GLFW.GLFW_KEY_KP_MULTIPLY,   "key.categories.firstpersonanims.debug");

    public static final KeyMapping ADJUST_X_NEG = new KeyMapping("key.fp.x-",    GLFW.GLFW_KEY_KP_4,          "key.categories.firstpersonanims.debug");
    public static final KeyMapping ADJUST_X_POS = new KeyMapping("key.fp.x+",    GLFW.GLFW_KEY_KP_6,          "key.categories.firstpersonanims.debug");
    /**
     * Keypad 8 raises Y and keypad 7 raises Z, matching the "8/2=Y" and "7/9=Z" hints on the HUD.
     */
    public static final KeyMapping ADJUST_Y_POS = new KeyMapping("key.fp.y+",    GLFW.GLFW_KEY_KP_8,          "key.categories.firstpersonanims.debug");
    public static final KeyMapping ADJUST_Y_NEG = new KeyMapping("key.fp.y-",    GLFW.GLFW_KEY_KP_2,          "key.categories.firstpersonanims.debug");
    public static final KeyMapping ADJUST_Z_POS = new KeyMapping("key.fp.z+",    GLFW.GLFW_KEY_KP_7,          "key.categories.firstpersonanims.debug");
    public static final KeyMapping ADJUST_Z_NEG = new KeyMapping("key.fp.z-",    GLFW.GLFW_KEY_KP_9,          "key.categories.firstpersonanims.debug");

    public static final KeyMapping RESET        = new KeyMapping("key.fp.reset",  GLFW.GLFW_KEY_KP_5,          "key.categories.firstpersonanims.debug");
    public static final KeyMapping PRINT        = new KeyMapping("key.fp.print",  GLFW.GLFW_KEY_KP_0,          "key.categories.firstpersonanims.debug");
    public static final KeyMapping ARM_CYCLE    = new KeyMapping("key.fp.arm",    GLFW.GLFW_KEY_F4,            "key.categories.firstpersonanims.debug");

    public static final KeyMapping GIZMO_TOGGLE = new KeyMapping("key.fp.gizmo",  GLFW.GLFW_KEY_F9,            "key.categories.firstpersonanims.debug");
    public static final KeyMapping SAVE         = new KeyMapping("key.fp.save",   GLFW.GLFW_KEY_F10,           "key.categories.firstpersonanims.debug");
    public static final KeyMapping LOAD         = new KeyMapping("key.fp.load",   GLFW.GLFW_KEY_KP_DIVIDE,           "key.categories.firstpersonanims.debug");

    /**
     * Only mappings registered here are handled by the game; a new KeyMapping needs its own
     * register call as well as a drain loop in onClientTick.
     */
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(DEBUG_TOGGLE);
        event.register(MODE_CYCLE);
        event.register(ADJUST_X_NEG);
        event.register(ADJUST_X_POS);
        event.register(ADJUST_Y_POS);
        event.register(ADJUST_Y_NEG);
        event.register(ADJUST_Z_POS);
        event.register(ADJUST_Z_NEG);
        event.register(RESET);
        event.register(PRINT);
        event.register(ARM_CYCLE);
        event.register(GIZMO_TOGGLE);
        event.register(SAVE);
        event.register(LOAD);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The client tick event fires in both the START and END phases, so filtering to START
        // handles each key once per tick.
        if (event.phase != TickEvent.Phase.START) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Skip when any GUI/screen is open
        if (mc.f_91080_ != null) return;

        // ---- Speed detection (Shift/Ctrl on held state) ----
        long window = mc.m_91268_().m_85439_();
        boolean shiftHeld = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                         || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
        boolean ctrlHeld = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
                        || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
        // Shift wins when both modifiers are held. Speed mode is set on every tick, even outside
        // debug mode, so the HUD indicator always follows the live modifier state.
        if (shiftHeld) {
            DebugState.setSpeedMode(DebugState.SpeedMode.FINE);
        } else if (ctrlHeld) {
            DebugState.setSpeedMode(DebugState.SpeedMode.FAST);
        } else {
            DebugState.setSpeedMode(DebugState.SpeedMode.NORMAL);
        }

        // ---- DEBUG_TOGGLE (consume all clicks) ----
        while (DEBUG_TOGGLE.m_90859_()) {
            DebugState.toggleDebugMode();
            if (DebugState.isDebugMode()) {
                loadItemFromAPI();
            }
            LOGGER.info("[FPAnims] Debug: {}", DebugState.isDebugMode() ? "ON" : "OFF");
        }

        if (!DebugState.isDebugMode()) return;

        // ---- Cache step multiplier ----
        float mult = DebugState.getStepMultiplier();

        // ---- MODE_CYCLE (consume all clicks) ----
        while (MODE_CYCLE.m_90859_()) {
            DebugState.cycleEditMode();
            // Reloading when landing on an item mode keeps stale values from another item or arm
            // from being applied to the held item.
            if (DebugState.isEditingItem()) {
                loadItemFromAPI(); // sync values when switching to item mode
            }
            LOGGER.info("[FPAnims] Mode: {}", DebugState.getEditModeName());
        }

        // ---- ARM_CYCLE (consume all clicks) ----
        while (ARM_CYCLE.m_90859_()) {
            DebugState.cycleArmSelection();
            if (DebugState.isEditingItem()) {
                loadItemFromAPI(); // sync when arm changes in item mode
            }
            LOGGER.info("[FPAnims] Arm: {}", DebugState.getArmSelectionName());
        }

        // ---- GIZMO_TOGGLE (consume all clicks) ----
        while (GIZMO_TOGGLE.m_90859_()) {
            DebugState.toggleGizmos();
            LOGGER.info("[FPAnims] Gizmos: {}", DebugState.isGizmosEnabled() ? "ON" : "OFF");
        }

        // ---- SAVE (consume all clicks) ----
        while (SAVE.m_90859_()) {
            // Nothing is saved when the edited hand is empty. The arm offsets are folded into the
            // item's arm transform before saving, so the file holds the arm position as it is
            // currently shown.
            Item heldItem = getEditItem();
            if (heldItem != Items.f_41852_) {
                consolidateArmOffsets(heldItem);
                TransformConfigIO.saveItemTransforms(heldItem);
            }
        }

        // ---- LOAD (consume all clicks) ----
        while (LOAD.m_90859_()) {
            Item heldItem = getEditItem();
            // The state is refreshed only when the load reports success; afterwards the arm debug
            // state is reset so leftover offsets are not stacked on the loaded transform.
            if (heldItem != Items.f_41852_ && TransformConfigIO.loadItemTransforms(heldItem)) {
                loadItemFromAPI();
                FirstPersonRenderHandler.resetToDefaults();
            }
        }

        // ---- RESET (consume all clicks) ----
        while (RESET.m_90859_()) {
            doReset();
        }

        // ---- PRINT (consume all clicks) ----
        while (PRINT.m_90859_()) {
            doPrint();
        }

        // ---- Adjustment keybinds (direction accumulator) ----
        float dx = 0, dy = 0, dz = 0;
        while (ADJUST_X_NEG.m_90859_()) dx -= 1;
        while (ADJUST_X_POS.m_90859_()) dx += 1;
        while (ADJUST_Y_POS.m_90859_()) dy += 1;
        while (ADJUST_Y_NEG.m_90859_()) dy -= 1;
        while (ADJUST_Z_POS.m_90859_()) dz += 1;
        while (ADJUST_Z_NEG.m_90859_()) dz -= 1;

        // The multiplier is applied once to the net counts, so Shift or Ctrl scales every axis
        // equally.
        if (dx != 0 || dy != 0 || dz != 0) {
            applyAdjustment(dx * mult, dy * mult, dz * mult);
        }
    }

    // ========== Helpers ==========

    /** Returns the item held in the hand of the arm being edited, or AIR if there is no player. */
    private static Item getEditItem() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return Items.f_41852_;
        HumanoidArm editingArm = DebugState.getItemEditArm();
        // The arm is compared with the player's main arm rather than assumed to be right, so a
        // left-handed player editing LEFT gets the main-hand item.
        boolean isMainArm = editingArm == mc.f_91074_.m_5737_();
        return isMainArm
                ? mc.f_91074_.m_21205_().m_41720_()
                : mc.f_91074_.m_21206_().m_41720_();
    }

    // ========== Adjustment Logic ==========

    private static void applyAdjustment(float dx, float dy, float dz) {
        int mode = DebugState.getEditMode();
        // Arm mode changes the global offsets even when the hand is empty. Selection 0 moves both
        // arms, 1 only the right and 2 only the left.
        if (mode == 0) {
            float step = ARM_STEP;
            int pendingArm = DebugState.getArmSelection();
            if (pendingArm == 0 || pendingArm == 1) {
                FirstPersonRenderHandler.debugRightTx += dx * step;
                FirstPersonRenderHandler.debugRightTy += dy * step;
                FirstPersonRenderHandler.debugRightTz += dz * step;
            }
            if (pendingArm == 0 || pendingArm == 2) {
                FirstPersonRenderHandler.debugLeftTx += dx * step;
                FirstPersonRenderHandler.debugLeftTy += dy * step;
                FirstPersonRenderHandler.debugLeftTz += dz * step;
            }
        } else {
            // Item modes need a held item, because the API stores transforms per item and arm.
            Item heldItem = getEditItem();
            if (heldItem == Items.f_41852_) return;
            float[] vals = DebugState.getItemTransformValues();
            // Indices 0–2 hold rotation, 3–5 position and 6 scale.
            if (mode == 1) {
                float step = ROT_STEP;
                vals[0] += dx * step;
                vals[1] += dy * step;
                vals[2] += dz * step;
            } else if (mode == 2) {
                float step = POS_STEP;
                vals[3] += dx * step;
                vals[4] += dy * step;
                vals[5] += dz * step;
            } else if (mode == 3) {
                float step = SCALE_STEP;
                // Scale reacts only to Y and never drops below 0.05; for example, from 0.08 one
                // keypad 2 press gives max(0.05, 0.03) = 0.05.
                vals[6] = Math.max(0.05f, vals[6] + dy * step);
            }
            // The values are written back to DebugState and sent to the API together, so the HUD
            // values, print output and live render agree.
            DebugState.setItemTransformValues(vals[0], vals[1], vals[2],
                    vals[3], vals[4], vals[5], vals[6]);
            // Send to API so the live render uses it
            FirstPersonAnimAPI.setItemTransformDebug(heldItem, DebugState.getItemEditArm(),
                    new FirstPersonAnimAPI.ItemTransformData(vals[0], vals[1], vals[2],
                            vals[3], vals[4], vals[5], vals[6]));
        }
    }

    private static void doReset() {
        int mode = DebugState.getEditMode();
        // Arm mode resets the render handler's arm state; item modes reset the API transform for
        // the held item and arm, then reload its defaults into DebugState.
        if (mode == 0) {
            FirstPersonRenderHandler.resetToDefaults();
            LOGGER.info("[FPAnims] Arm position RESET");
        } else {
            Item heldItem = getEditItem();
            if (heldItem == Items.f_41852_) return;
            HumanoidArm arm = DebugState.getItemEditArm();
            FirstPersonAnimAPI.resetItemTransform(heldItem, arm);
            loadItemDefaults();
            LOGGER.info("[FPAnims] Item transform RESET for {}", arm);
        }
    }

    private static void doPrint() {
        int mode = DebugState.getEditMode();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        if (mode == 0) {
            // The printed values are absolute positions, the item's base arm transform plus the
            // debug offset; for example, a base tx of 0.5 with an offset of 0.1 prints 0.600.
            float rTx = getArmBase(mc, HumanoidArm.RIGHT, 0) + FirstPersonRenderHandler.debugRightTx;
            float rTy = getArmBase(mc, HumanoidArm.RIGHT, 1) + FirstPersonRenderHandler.debugRightTy;
            float rTz = getArmBase(mc, HumanoidArm.RIGHT, 2) + FirstPersonRenderHandler.debugRightTz;
            float lTx = getArmBase(mc, HumanoidArm.LEFT, 0) + FirstPersonRenderHandler.debugLeftTx;
            float lTy = getArmBase(mc, HumanoidArm.LEFT, 1) + FirstPersonRenderHandler.debugLeftTy;
            float lTz = getArmBase(mc, HumanoidArm.LEFT, 2) + FirstPersonRenderHandler.debugLeftTz;

            LOGGER.info("[FPAnims] ARM | R=({},{},{}) L=({},{},{})",
                    f(rTx), f(rTy), f(rTz),
                    f(lTx), f(lTy), f(lTz));

            // These lines are formatted as constructor calls with F suffixes so they can be pasted
            // straight into Java code.
            LOGGER.info("[FPAnims] Code R: new ArmTransformData({}F, {}F, {}F)", f(rTx), f(rTy), f(rTz));
            LOGGER.info("[FPAnims] Code L: new ArmTransformData({}F, {}F, {}F)", f(lTx), f(lTy), f(lTz));
        } else {
            // Item output comes from DebugState's values, so it shows the last adjusted or loaded
            // transform for the edited arm.
            float[] v = DebugState.getItemTransformValues();
            String armName = DebugState.getItemEditArm() == HumanoidArm.RIGHT ? "RIGHT" : "LEFT";
            LOGGER.info("[FPAnims] ITEM [{}] rot=({},{},{}) pos=({},{},{}) scale={}",
                    armName, f(v[0]), f(v[1]), f(v[2]),
                                   f(v[3]), f(v[4]), f(v[5]),
                                   f(v[6]));

            LOGGER.info("[FPAnims] Code: new ItemTransformData({}F, {}F, {}F, {}F, {}F, {}F, {}F)",
                    f(v[0]), f(v[1]), f(v[2]),
                             f(v[3]), f(v[4]), f(v[5]),
                             f(v[6]));
        }
    }

    // ========== API integration helpers ==========

    private static void loadItemFromAPI() {
        Item heldItem = getEditItem();
        if (heldItem == Items.f_41852_) return;
        FirstPersonAnimAPI.ItemTransformData t =
                FirstPersonAnimAPI.getItemTransform(heldItem, DebugState.getItemEditArm());
        if (t != null) {
            DebugState.setItemTransformValues(t.rotX, t.rotY, t.rotZ, t.posX, t.posY, t.posZ, t.scale);
        } else {
            // Without a stored transform, editing starts from zero rotation and position and a
            // scale of 1.
            DebugState.setItemTransformValues(0, 0, 0, 0, 0, 0, 1); // fallback defaults
        }
    }

    /**
     * Unlike loadItemFromAPI, this reads the API's default transform, so after a reset DebugState
     * matches what the API now holds.
     */
    private static void loadItemDefaults() {
        Item heldItem = getEditItem();
        if (heldItem == Items.f_41852_) return;
        FirstPersonAnimAPI.ItemTransformData t =
                FirstPersonAnimAPI.getItemTransformDefault(heldItem, DebugState.getItemEditArm());
        if (t != null) {
            DebugState.setItemTransformValues(t.rotX, t.rotY, t.rotZ, t.posX, t.posY, t.posZ, t.scale);
        } else {
            DebugState.setItemTransformValues(0, 0, 0, 0, 0, 0, 1); // fallback defaults
        }
    }

    private static void consolidateArmOffsets(Item item) {
        consolidateArm(item, HumanoidArm.RIGHT,
                FirstPersonRenderHandler.debugRightTx,
                FirstPersonRenderHandler.debugRightTy,
                FirstPersonRenderHandler.debugRightTz);
        consolidateArm(item, HumanoidArm.LEFT,
                FirstPersonRenderHandler.debugLeftTx,
                FirstPersonRenderHandler.debugLeftTy,
                FirstPersonRenderHandler.debugLeftTz);
        // After the offsets are folded into the stored transforms, the debug state is reset so the
        // offsets are not added a second time on top of the new base.
        FirstPersonRenderHandler.resetToDefaults();
    }

    private static void consolidateArm(Item item, HumanoidArm arm,
                                         float dx, float dy, float dz) {
        // A zero offset is skipped, so saving never creates an arm transform for an arm that was
        // not moved.
        if (dx == 0 && dy == 0 && dz == 0) return;
        FirstPersonAnimAPI.ArmTransformData cur = FirstPersonAnimAPI.getArmTransform(item, arm);
        // An item with no arm transform takes the handler's default position as its base; for
        // example, an offset of 0.1 becomes DEFAULT_TX + 0.1.
        float bx = cur != null ? cur.tx() : FirstPersonRenderHandler.DEFAULT_TX;
        float by = cur != null ? cur.ty() : FirstPersonRenderHandler.DEFAULT_TY;
        float bz = cur != null ? cur.tz() : FirstPersonRenderHandler.DEFAULT_TZ;
        FirstPersonAnimAPI.setArmTransformDebug(item, arm,
                new FirstPersonAnimAPI.ArmTransformData(bx + dx, by + dy, bz + dz));
    }

    /**
     * Axis 0 gives tx, 1 gives ty and any other value gives tz. The hand is picked by comparing
     * the arm with the main arm, as in getEditItem.
     */
    private static float getArmBase(Minecraft mc, HumanoidArm arm, int axis) {
        if (mc.f_91074_ != null) {
            ItemStack stack = arm == mc.f_91074_.m_5737_()
                    ? mc.f_91074_.m_21205_() : mc.f_91074_.m_21206_();
            // An empty hand, or an item with no arm transform, falls through to the handler's
            // default constants.
            if (!stack.m_41619_()) {
                FirstPersonAnimAPI.ArmTransformData data =
                        FirstPersonAnimAPI.getArmTransform(stack.m_41720_(), arm);
                if (data != null) {
                    return axis == 0 ? data.tx()
                         : axis == 1 ? data.ty()
                         : data.tz();
                }
            }
        }
        // Fallback defaults when no API data available
        return axis == 0 ? FirstPersonRenderHandler.DEFAULT_TX
             : axis == 1 ? FirstPersonRenderHandler.DEFAULT_TY
             : FirstPersonRenderHandler.DEFAULT_TZ;
    }

    /** Format a float to 3 decimal places for compact debug output. */
    private static String f(float value) {
        // Locale.ROOT always gives a dot as the decimal separator, so the printed numbers stay
        // valid Java literals in any system locale; for example, 0.1f prints as 0.100.
        return String.format(java.util.Locale.ROOT, "%.3f", value);
    }
}
