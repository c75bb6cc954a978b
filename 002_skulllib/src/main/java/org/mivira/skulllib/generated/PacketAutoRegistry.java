/*
 * Registers every packet class in the library with the given NetworkCreator, one regPacket call
 * per class, listed in alphabetical order of class name. Calling this method on both ends hands
 * the creator the same classes in the same sequence.
 */
package org.mivira.skulllib.generated;

import org.mivira.skulllib.io.network.NetworkCreator;

public class PacketAutoRegistry {
    /**
     * Any new packet class needs its own regPacket line here. The sequence of calls is the only
     * ordering the creator receives from this method.
     */
    public static void registerPackets(NetworkCreator api) {
		api.regPacket(org.mivira.skulllib.io.network.packet.AnimationSyncClientPacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.AnimationSyncPacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.AnimationSyncServerPacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.ClientEntityEventPacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.CompoundTagSyncPacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.EntityFieldSyncPacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.EntityStepPacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.ItemAnimationSyncClientPacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.ItemAnimationSyncServerPacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.PhysicsBodyPunchPacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.PhysicsTransformBatchPacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.PlayerInputPacket.class);
		// This is the play-animation packet, which is sent in both directions.
		api.regPacket(org.mivira.skulllib.io.network.packet.PlayPlayerAnimPacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.ScreenShakePacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.ServerEntityEventPacket.class);
		api.regPacket(org.mivira.skulllib.io.network.packet.ShowOverlayPacket.class);
		// This is the matching stop-animation packet.
		api.regPacket(org.mivira.skulllib.io.network.packet.StopPlayerAnimPacket.class);
    }
}
