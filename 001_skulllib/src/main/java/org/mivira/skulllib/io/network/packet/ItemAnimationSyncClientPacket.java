/*
 * Carries one item animation start or stop from the server to clients and replays it on the
 * client. write() and read() move the owner entity id, the item UUID, the animation name, the stop
 * flag and an optional follow-up name in one fixed order, with a presence boolean ahead of the
 * follow-up name. executeClient() finds the owner in the client level and picks the hand whose
 * stack carries the same "SkullAnimID" UUID. It then drives that stack's BaseItemAnimation by
 * setting its state fields one by one.
 */
package org.mivira.skulllib.io.network.packet;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ClientPacketContext;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.Side;
import org.mivira.skulllib.server.anim.BaseItemAnimation;
import org.mivira.skulllib.server.anim.IAnimateableItem;
import org.mivira.skulllib.server.anim.ItemAnimatorManager;

@PacketSide(side = Side.CLIENT)
public final class ItemAnimationSyncClientPacket extends AbstractNetworkPacket<ItemAnimationSyncClientPacket> {

    /**
     * Network id of the holding entity, resolved against the client level in executeClient().
     */
    private int ownerId;
    /**
     * Compared with the "SkullAnimID" UUID in each held stack's tag to choose which hand's item is
     * animated.
     */
    private UUID itemUuid;
    private String animName;
    private boolean stop;
    /**
     * Animation to chain after this one; null means none and is sent as a false flag with no
     * string after it.
     */
    @Nullable private String next;

    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        this.ownerId = buf.m_130242_();
        this.itemUuid = buf.m_130259_();
        this.animName = buf.m_130277_();
        this.stop = buf.readBoolean();
        // A string is consumed only when the flag is true; otherwise next keeps its current value,
        // null on a packet built with the no-argument constructor.
        if (buf.readBoolean()) {
            this.next = buf.m_130277_();
        }
    }

    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.m_130130_(ownerId);
        buf.m_130077_(itemUuid);
        buf.m_130070_(animName);
        buf.writeBoolean(stop);
        buf.writeBoolean(next != null);
        if (next != null) buf.m_130070_(next);
    }

    @Override
    protected void executeClient(@NotNull ClientPacketContext context) {
        // An unknown id, or an entity that is not living, drops the packet without effect.
        Entity entity = context.getLevel().m_6815_(ownerId);
        if (!(entity instanceof LivingEntity livingEntity)) return;

        ItemStack held = ItemStack.f_41583_;
        // Hands are tried in InteractionHand order and the first stack with a matching UUID wins.
        // Untagged stacks are skipped, so unlike the server handler the client never tags a stack
        // itself.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = livingEntity.m_21120_(hand);
            if (!stack.m_41782_() || !stack.m_41784_().m_128403_("SkullAnimID")) continue;
            if (!itemUuid.equals(stack.m_41784_().m_128342_("SkullAnimID"))) continue;
            held = stack;
            break;
        }

        // held is still the empty stack when no hand matched, which ends handling here.
        if (held.m_41619_() || !(held.m_41720_() instanceof IAnimateableItem)) return;

        // An unknown name, or an entry that is not a BaseItemAnimation, is ignored.
        if (!(ItemAnimatorManager.getOrCreateAnimator(held, livingEntity).getByName(animName) instanceof BaseItemAnimation itemAnim)) return;

        if (stop) {
            itemAnim.stopInternal();
            return;
        }

        // Replays a start: chain target, playing flag, tick 0 and a countdown equal to
        // getDuration() are set, then the data is reset and given the owner's f_19797_ value. A
        // start that arrives mid-animation therefore begins again from tick 0.
        itemAnim.setNextAnimation(next);
        itemAnim.setPlaying(true);
        itemAnim.setTick(0);
        itemAnim.setTicksRemaining(itemAnim.getDuration());
        itemAnim.getData().reset();
        itemAnim.getData().m_216977_(livingEntity.f_19797_);
    }

    public int getOwnerId() {
        return ownerId;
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

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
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

    public ItemAnimationSyncClientPacket() {
    }

    /**
     * The server handler builds this from the request it has just applied and adds the sender's
     * entity id.
     */
    public ItemAnimationSyncClientPacket(int ownerId, UUID itemUuid, String animName, boolean stop, @Nullable String next) {
        this.ownerId = ownerId;
        this.itemUuid = itemUuid;
        this.animName = animName;
        this.stop = stop;
        this.next = next;
    }
}
