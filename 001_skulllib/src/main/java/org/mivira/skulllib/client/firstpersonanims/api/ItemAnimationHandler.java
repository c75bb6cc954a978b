/*
 * Watches the local player's hands each client tick and plays bound first-person animations. The
 * tick handler remembers the last item seen in each hand; when one changes, handleItemChange drops
 * the old item's pose on that arm and then sets the idle pose bound to the new item. Mouse presses
 * play the attack animation bound to the held item. Static state persists across ticks until
 * reset() clears it.
 */
package org.mivira.skulllib.client.firstpersonanims.api;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.slf4j.Logger;

@OnlyIn(Dist.CLIENT)
public class ItemAnimationHandler {
    
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Last item seen in each hand, with null meaning an empty hand; compared by identity against
     * the current item on every tick.
     */
    private static Item lastMainHandItem = null;
    private static Item lastOffHandItem = null;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Without this guard the check would run twice per tick, once per phase.
        if (event.phase != TickEvent.Phase.START) return;
        
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        
        if (player == null) return;
        
        // Track main hand item changes
        ItemStack mainStack = player.m_21205_();
        ItemStack offStack = player.m_21206_();
        
        // Empty stacks map to null, so an empty hand matches the initial null and starting
        // empty-handed triggers no change.
        Item mainItem = mainStack.m_41619_() ? null : mainStack.m_41720_();
        Item offItem = offStack.m_41619_() ? null : offStack.m_41720_();
        
        HumanoidArm mainArm = player.m_5737_();
        HumanoidArm offArm = mainArm.m_20828_();
        
        // Check for main hand change
        if (mainItem != lastMainHandItem) {
            // Called before the field is updated, so handleItemChange still receives the previous
            // item to clear.
            handleItemChange(lastMainHandItem, mainItem, mainArm);
            lastMainHandItem = mainItem;
        }
        
        // Check for off hand change
        if (offItem != lastOffHandItem) {
            handleItemChange(lastOffHandItem, offItem, offArm);
            lastOffHandItem = offItem;
        }
    }

    @SubscribeEvent
    public static void onMouseClick(InputEvent.MouseButton.Pre event) {
        // Only react to button presses (action 1)
        if (event.getAction() != 1) return;
        
        Minecraft mc = Minecraft.m_91087_();
        // Skips when no player exists or a screen is open, so clicks inside menus play nothing.
        if (mc.f_91074_ == null || mc.f_91080_ != null) return;
        
        LocalPlayer player = mc.f_91074_;
        
        HumanoidArm mainArm = player.m_5737_();
        HumanoidArm offArm = mainArm.m_20828_();
        
        // Button 0 is the left mouse button and 1 is the right; other buttons are ignored.
        if (event.getButton() == 0) {
            // Left Click - Main Hand
            ItemStack mainStack = player.m_21205_();
            if (!mainStack.m_41619_()) {
                FirstPersonAnimAPI.ItemBinding binding = FirstPersonAnimAPI.getItemBinding(mainStack.m_41720_(), mainArm);
                if (binding != null && binding.attackAnimId() != null) {
                    FirstPersonAnimAPI.playAnimation(binding.attackAnimId());
                }
            }
        } else if (event.getButton() == 1) {
            // Right Click - Off Hand
            ItemStack offStack = player.m_21206_();
             if (!offStack.m_41619_()) {
                FirstPersonAnimAPI.ItemBinding binding = FirstPersonAnimAPI.getItemBinding(offStack.m_41720_(), offArm);
                if (binding != null && binding.attackAnimId() != null) {
                    FirstPersonAnimAPI.playAnimation(binding.attackAnimId());
                }
            }
        }
    }
    
    private static void handleItemChange(Item oldItem, Item newItem, HumanoidArm arm) {
        // Clear old item bindings
        if (oldItem != null && FirstPersonAnimAPI.hasItemBinding(oldItem, arm)) {
            // Runs only if the old item had a binding for this arm, so poses set some other way
            // survive switching between unbound items; it also runs before the new pose is set, so
            // it never wipes that pose.
            FirstPersonAnimator.getInstance().clearIdlePose(arm);
            FirstPersonAnimator.getInstance().stopAnimation(arm);
        }
        
        // Apply new item bindings
        if (newItem != null) {
            FirstPersonAnimAPI.ItemBinding binding = FirstPersonAnimAPI.getItemBinding(newItem, arm);
            if (binding != null) {
                FirstPersonAnimAPI.setIdlePose(binding.idlePoseId());
            }
        }
    }
    
    /**
     * Forgets both tracked items, so on the next tick any held item counts as new and its idle
     * pose is applied again.
     */
    public static void reset() {
        lastMainHandItem = null;
        lastOffHandItem = null;
    }
}
