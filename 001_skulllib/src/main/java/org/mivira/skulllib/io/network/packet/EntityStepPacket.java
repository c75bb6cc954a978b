/*
 * Server-bound packet carrying an int, an event id, a cycle, a time within that cycle and a global
 * flag. The server builds a StepContext from these and passes it to onServerStep. This happens
 * only when the entity is both a LivingEntity and an ISyncedStepHandler, and the sender is in the
 * player list returned by m_183262_.
 */
package org.mivira.skulllib.io.network.packet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.ServerPacketContext;
import org.mivira.skulllib.io.network.Side;
import org.mivira.skulllib.server.anim.ISyncedStepHandler;
import org.mivira.skulllib.server.anim.StepContext;

@PacketSide(side = Side.SERVER)
public final class EntityStepPacket extends AbstractNetworkPacket<EntityStepPacket> {
    private int entityId;
    private String eventId;
    private int cycle;
    private float timeInCycle;
    private boolean global;
    
    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        // Read order must match write: int, string, int, float, boolean.
        entityId = buf.readInt();
        eventId = buf.m_130277_();
        cycle = buf.readInt();
        timeInCycle = buf.readFloat();
        global = buf.readBoolean();
    }
    
    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.m_130070_(eventId);
        buf.writeInt(cycle);
        buf.writeFloat(timeInCycle);
        buf.writeBoolean(global);
    }
    
    @Override
    protected void executeServer(@NotNull ServerPacketContext ctx) {
        // Without a level the packet is dropped silently.
        if (ctx.level != null) {
            Entity entity = ctx.level.m_6815_(entityId);
            // Only a sender that watches the entity's chunk has seen the step it reports.
            if (entity instanceof LivingEntity living && entity instanceof ISyncedStepHandler handler
                    && ctx.level.m_7726_().f_8325_.m_183262_(entity.m_146902_(), false).contains(ctx.player)) {
                // cycle, timeInCycle and global reach StepContext exactly as the client sent them.
                handler.onServerStep(new StepContext(living, eventId, cycle, timeInCycle, global));
            }
        }
    }
    
    public EntityStepPacket(int entityId, String eventId, int cycle, float timeInCycle, boolean global) {
        this.entityId = entityId;
        this.eventId = eventId;
        this.cycle = cycle;
        this.timeInCycle = timeInCycle;
        this.global = global;
        
    }
    
    public EntityStepPacket() {}
}
