/*
 * Server-bound animation request with the same layout as the client-bound animation packets: an
 * int, a name, a stop flag and an optional next name. executeServer finds the entity in the
 * sender's level. For a BaseAnimation it applies the stop or start with stopInternal or
 * startInternal, then calls syncStop or syncPlay on it with the same values.
 */
package org.mivira.skulllib.io.network.packet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.ServerPacketContext;
import org.mivira.skulllib.io.network.Side;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.mivira.skulllib.server.anim.IAnimation;

@PacketSide(side = Side.SERVER)
public final class AnimationSyncServerPacket extends AbstractNetworkPacket<AnimationSyncServerPacket> {
    
    private int entityId;
    private String animationName;
    private boolean stopFlag;
    private String next;
    
    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        entityId = buf.m_130242_();
        animationName = buf.m_130277_();
        stopFlag = buf.readBoolean();
        // read must mirror write field by field, and both must match the client packets that share
        // this layout.
        next = buf.readBoolean() ? buf.m_130277_() : null;
    }
    
    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130070_(animationName);
        buf.writeBoolean(stopFlag);
        // l'ordine e tipo di '.writeBoolean', così il client sa quando ne sta leggendo una
        if (next != null) {
            buf.writeBoolean(true);
            buf.m_130070_(next);
        } else {
            buf.writeBoolean(false);
        }
    }
    
    @Override
    protected void executeServer(@NotNull ServerPacketContext context) {
        Level level = context.level;
        // A null context.level ends handling before any lookup.
        if (level == null) return;
        
        // Only the sender's own player is animated, as BaseAnimation.syncPlay and syncStop send it.
        Entity entity = level.m_6815_(entityId);
        // The identity check drops requests naming any entity other than context.player.
        if (entity == context.player && entity instanceof IAnimateable<?> animateable) {
            IAnimation animation = animateable.getAnimator().getByName(animationName);
            if (animation instanceof BaseAnimation base) {
                if (stopFlag) {
                    base.stopInternal();
                    base.syncStop((LivingEntity) entity);
                } else {
                    // next is stored before startInternal runs, and syncPlay is handed the
                    // packet's own name and next.
                    base.setNextAnimation(next);
                    base.startInternal();
                    base.syncPlay((LivingEntity) entity, animationName, next);
                }
            }
        }
    }
    
    public AnimationSyncServerPacket(int entityId, String animationName, boolean stopFlag, String next) {
        this.entityId = entityId;
        this.animationName = animationName;
        this.stopFlag = stopFlag;
        this.next = next;
    }
    
    public AnimationSyncServerPacket() {}
}
