/*
 * Client-bound animation packet with the same wire layout as AnimationSyncClientPacket: an int, a
 * name, a stop flag and an optional next name. On receipt it finds the entity in the client level.
 * If the entity is IAnimateable, the named animation is stopped or started through the IAnimation
 * methods stop and start. Before a start, the next animation is set first when the animation is a
 * BaseAnimation.
 */
package org.mivira.skulllib.io.network.packet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ClientPacketContext;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.Side;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.IAnimateable;
import org.mivira.skulllib.server.anim.IAnimation;

@PacketSide(side = Side.CLIENT)
public final class AnimationSyncPacket extends AbstractNetworkPacket<AnimationSyncPacket> {

    private int entityId;
    private String animationName;
    /**
     * Starts as false, so an instance built without arguments means start until read or the
     * constructor sets it.
     */
    private boolean stopFlag = false;
    private String next;

    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        entityId = buf.m_130242_();
        animationName = buf.m_130277_();
        stopFlag = buf.readBoolean();
        next = buf.readBoolean() ? buf.m_130277_() : null;
    }

    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130070_(animationName);
        buf.writeBoolean(stopFlag);
        //Attenzione: l'ordine e tipo di '.writeBoolean'
        if (next != null) {
            buf.writeBoolean(true);
            buf.m_130070_(next);
        } else {
            buf.writeBoolean(false);
        }
    }

    @Override
    protected void executeClient(@NotNull ClientPacketContext context) {
        Level level = context.getLevel();
        if (level == null) return;

        Entity entity = level.m_6815_(entityId);
        if (entity instanceof IAnimateable<?> animateable) {
            IAnimation animation = animateable.getAnimator().getByName(animationName);

            if (stopFlag) {
                //Stoppa l'animazione
                animation.stop();
            } else {
                //Avvia l'animazione
                if (animation instanceof BaseAnimation base)
                    base.setNextAnimation(next);
                // A non-BaseAnimation starts with no next animation, since only BaseAnimation
                // takes one.
                animation.start();
            }
        }
    }

    /**
     * A null next is written as a lone false flag.
     */
    public AnimationSyncPacket(int entityId, String animationName, boolean stopFlag, String next) {
        this.entityId = entityId;
        this.animationName = animationName;
        this.stopFlag = stopFlag;
        this.next = next;
    }

    public AnimationSyncPacket() {}
}
