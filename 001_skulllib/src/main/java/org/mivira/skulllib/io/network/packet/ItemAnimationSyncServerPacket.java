/*
 * Handles a client's request to start or stop a named animation on an item it holds, then relays
 * the change to players in the level. The payload holds the item UUID, the animation name, the
 * stop flag and an optional follow-up name. The sender comes from the network context, not from
 * the payload. executeServer() finds the stack tagged with that UUID in either hand, or tags the
 * first untagged animateable stack, and applies start or stop on its BaseItemAnimation. It then
 * sends an ItemAnimationSyncClientPacket with the sender's entity id so that clients replay the
 * same change.
 */
package org.mivira.skulllib.io.network.packet;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.ServerPacketContext;
import org.mivira.skulllib.io.network.Side;
import org.mivira.skulllib.server.anim.BaseItemAnimation;
import org.mivira.skulllib.server.anim.IAnimateableItem;
import org.mivira.skulllib.server.anim.ItemAnimatorManager;

@PacketSide(side = Side.SERVER)
public final class ItemAnimationSyncServerPacket extends AbstractNetworkPacket<ItemAnimationSyncServerPacket> {

    /**
     * Compared with, or written into, the "SkullAnimID" tag of a held stack.
     */
    private UUID itemUuid;
    private String animName;
    private boolean stop;
    /**
     * Follow-up animation name, or null; it is encoded behind a presence boolean.
     */
    @Nullable private String next;

    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        this.itemUuid = buf.m_130259_();
        this.animName = buf.m_130277_();
        this.stop = buf.readBoolean();
        if (buf.readBoolean()) {
            this.next = buf.m_130277_();
        }
    }

    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.m_130077_(itemUuid);
        buf.m_130070_(animName);
        buf.writeBoolean(stop);
        buf.writeBoolean(next != null);
        if (next != null) buf.m_130070_(next);
    }

    @Override
    protected void executeServer(@NotNull ServerPacketContext context) {
        LivingEntity emitter = context.getRaw().getSender();
        // Without a sending player there is no holder whose items could be searched.
        if (emitter == null) return;

        ItemStack held = ItemStack.f_41583_;
        ItemStack untagged = ItemStack.f_41583_;
        // The loop does not stop at a match, so every hand is scanned. Only the first untagged
        // animateable stack is claimed, and only when no stack is already tagged with itemUuid.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = emitter.m_21120_(hand);
            // A stack whose item is not an IAnimateableItem is never matched or claimed.
            if (!(stack.m_41720_() instanceof IAnimateableItem)) continue;
            if (!stack.m_41782_() || !stack.m_41784_().m_128403_("SkullAnimID")) {
                // Untagged animateable item: remember the first one as a fallback
                if (untagged.m_41619_()) {
                    untagged = stack;
                }
                continue;
            }
            // Because the loop does not break, the hand that comes later in InteractionHand order
            // is kept when both hands carry this UUID.
            if (itemUuid.equals(stack.m_41784_().m_128342_("SkullAnimID"))) {
                held = stack;
            }
        }

        // Example: nothing in either hand has this UUID and the main hand holds an untagged
        // animateable item. That item gets the UUID written into its tag and becomes held, so
        // later packets find it by tag.
        if (held.m_41619_() && !untagged.m_41619_()) {
            untagged.m_41784_().m_128362_("SkullAnimID", itemUuid);
            held = untagged;
        }

        // With no tagged match and no untagged animateable item, the request is ignored and
        // nothing is relayed.
        if (held.m_41619_()) return;

        // The animator is obtained for this exact stack and entity; an unknown name stops here,
        // before any relay.
        if (!(ItemAnimatorManager.getOrCreateAnimator(held, emitter).getByName(animName) instanceof BaseItemAnimation itemAnim)) return;

        if (stop) {
            itemAnim.stopInternal();
        } else {
            // The follow-up name is stored before startInternal() runs. Clients perform their own
            // start steps in ItemAnimationSyncClientPacket and do not call startInternal().
            itemAnim.setNextAnimation(next);
            itemAnim.startInternal();
        }

        // The relay is sent only after the server-side change, and the sender's entity id lets
        // each client find the holder in its own level.
        SkullLIB.NETWORK.sendToPlayersInLevel((ServerLevel) emitter.m_9236_(), new ItemAnimationSyncClientPacket(emitter.m_19879_(), itemUuid, animName, stop, next));
    }

    public UUID getItemUuid() {
        return itemUuid;
    }

    public String getAnimName() {
        return animName;
    }

    public boolean isStop() {
        return stop;
    }

    @Nullable
    public String getNext() {
        return next;
    }

    public void setItemUuid(UUID itemUuid) {
        this.itemUuid = itemUuid;
    }

    public void setAnimName(String animName) {
        this.animName = animName;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void setNext(@Nullable String next) {
        this.next = next;
    }

    public ItemAnimationSyncServerPacket() {
    }

    public ItemAnimationSyncServerPacket(UUID itemUuid, String animName, boolean stop, @Nullable String next) {
        this.itemUuid = itemUuid;
        this.animName = animName;
        this.stop = stop;
        this.next = next;
    }
}
