/*
 * Sorts a Forge interaction key event into use-item, attack or unknown. On the client, it cancels
 * that event when the entity from the local player's m_20202_ is an Inputable that denies the
 * action. The check is skipped when there is no player.
 */
package org.mivira.skulllib.io.input;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public enum ActionType {

    USE_ITEM(0),
    ATTACK(1),
    UNKNOWN(-1);

    private final int id;

    @NotNull
    public static ActionType fromEvent(InputEvent.@NotNull InteractionKeyMappingTriggered event) {
        // Use-item is tested before attack, so an event reporting both maps to USE_ITEM; an event
        // reporting neither gives UNKNOWN.
        return event.isUseItem() ? USE_ITEM : event.isAttack() ? ATTACK : UNKNOWN;
    }

    public int getId() {
        return id;
    }

    ActionType(int id) {
        this.id = id;
    }

    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    private static final class Events {

        static final Minecraft mc = Minecraft.m_91087_();

        /**
         * HIGH priority lets the cancel happen before listeners at normal priority receive the
         * event.
         */
        @SubscribeEvent(priority = EventPriority.HIGH)
        public static void onInteractionKeyMappingTriggered(InputEvent.@NotNull InteractionKeyMappingTriggered event) {
            if (mc.f_91074_ == null || !(mc.f_91074_.m_20202_() instanceof Inputable inputable)) {
                return;
            }
            ActionType type = ActionType.fromEvent(event);
            // Cancelling stops the interaction, and setSwingHand(false) keeps the hand from
            // swinging for the denied action.
            if (inputable.isActionDenied(type)) {
                event.setSwingHand(false);
                event.setCanceled(true);
            }
        }

        private Events(ActionType type) {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

    }

}
