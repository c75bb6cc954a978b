/*
 * Draws a three-line debug panel on the HUD while debug mode is on, reading every value from
 * DebugState each frame and keeping no state of its own. It builds a mode, arm and speed line, a
 * line of adjustment keys that depends on the edit mode, and a controls line that includes the
 * gizmo status. It then sizes one dark background to the widest line and draws the three lines
 * over it.
 */
package org.mivira.skulllib.client.firstpersonanims.api.debug;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Renders a 3-line debug HUD overlay in the top-left corner of the screen during debug mode.
 *
 * Line 1: Mode info — edit mode name, arm selection, speed indicator
 * Line 2: Adjustment keys for the current mode, plus reset/print keys
 *         Format: "  4/6=X  8/2=Y  7/9=Z"
 * Line 3: Controls reference
 */
@OnlyIn(Dist.CLIENT)
public class DebugHudOverlay {

    private static final int BG = 0xAA000000; // ~67% black
    /**
     * Inset of the text from the screen corner; it is added on both sides of the background, so
     * the box is 8 pixels wider and taller than the text block.
     */
    private static final int PAD = 4;

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // The post event fires after each HUD overlay, so drawing only after the hotbar keeps the
        // panel to once per frame.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        if (!DebugState.isDebugMode()) return;

        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn while the player field is null.
        if (mc.f_91074_ == null) return;

        GuiGraphics g = event.getGuiGraphics();
        int lh = 11; // slightly taller line height

        // ========== Line 1: Mode + Arm + Speed ==========
        String speed = switch (DebugState.getSpeedMode()) {
            case FINE -> "  \u00a72[FINE]";
            case FAST -> "  \u00a7c[FAST]";
            default -> "";
        };

        String mode = switch (DebugState.getEditMode()) {
            case 0 -> "\u00a7eArm Position";
            case 1 -> "\u00a7bItem Rotation";
            case 2 -> "\u00a7bItem Position";
            case 3 -> "\u00a7bItem Scale";
            default -> "?";
        };

        String arm;
        if (DebugState.isEditingArm()) {
            arm = switch (DebugState.getArmSelection()) {
                case 0 -> "\u00a7fBOTH";
                case 1 -> "\u00a7aRIGHT";
                case 2 -> "\u00a76LEFT";
                default -> "?";
            };
        } else {
            // Item modes edit one arm at a time, so BOTH can only appear in arm mode.
            arm = DebugState.getItemEditArm() == HumanoidArm.RIGHT ? "\u00a7aRIGHT" : "\u00a76LEFT";
        }

        // The gizmo state is computed here but shown only on the third line.
        String gizmo = DebugState.isGizmosEnabled() ? "\u00a7aON" : "\u00a7cOFF";
        String line1 = "\u00a7e\u00a7l[FPAnims] " + mode + "  \u00a7f| Arm: " + arm + speed;

        // ========== Line 2: Adjustment keys ==========
        String raw;
        switch (DebugState.getEditMode()) {
            case 0:
                raw  = "\u00a7f4/6\u00a77=X  \u00a7f8/2\u00a77=Y  \u00a7f7/9\u00a77=Z";
                break;
            case 1:
                raw  = "\u00a7f4/6\u00a77=RotX  \u00a7f8/2\u00a77=RotY  \u00a7f7/9\u00a77=RotZ";
                break;
            case 2:
                raw  = "\u00a7f4/6\u00a77=PosX  \u00a7f8/2\u00a77=PosY  \u00a7f7/9\u00a77=PosZ";
                break;
            case 3:
                raw  = "\u00a7f8/2\u00a77=Scale";
                break;
            default:
                raw = "";
                break;
        }
        // The reset and print hints are appended in every mode; an unknown mode leaves only these
        // after the leading spaces.
        String line2 = "  " + raw + "  \u00a7f| \u00a7f5\u00a77=Reset  \u00a7f0\u00a77=Print";

        // ========== Line 3: Controls ==========
        String line3 = "  \u00a7f*\u00a77=NextMode  \u00a7fF4\u00a77=Arm  \u00a7fF9\u00a77=Gizmo:" + gizmo
                + "  \u00a7fF10\u00a77=Save  \u00a7fNum/\u00a77=Load  \u00a7fNumEnter\u00a77=Exit";

        // ========== Render ==========
        int w1 = mc.f_91062_.m_92895_(line1);
        int w2 = mc.f_91062_.m_92895_(line2);
        int w3 = mc.f_91062_.m_92895_(line3);
        int maxW = Math.max(w1, Math.max(w2, w3));
        // With lh at 11 this gives 35, so the background is 43 pixels tall; the lines are drawn at
        // y 4, 15 and 26, leaving the 2-pixel gap under the last line.
        int totalH = lh * 3 + 2; // 3 lines + small gap

        // The background is drawn before the text so the text lands on top; its width follows the
        // widest line, so a longer mode or arm string widens the box.
        g.m_280509_(0, 0, maxW + PAD * 2, totalH + PAD * 2, BG);
        g.m_280056_(mc.f_91062_, line1, PAD, PAD, 0xFFFFFFFF, false);
        g.m_280056_(mc.f_91062_, line2, PAD, PAD + lh, 0xFFFFFFFF, false);
        g.m_280056_(mc.f_91062_, line3, PAD, PAD + lh * 2, 0xFFFFFFFF, false);
    }
}
