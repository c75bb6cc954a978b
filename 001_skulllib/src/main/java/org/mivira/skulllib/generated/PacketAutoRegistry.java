/*
 * Registers seventeen packet classes with a NetworkCreator, one regPacket call each, in the order
 * listed. The class holds no state and its single static method does all the work. What
 * registration means, such as how each packet gets its identifier, is left to the creator.
 */
package org.mivira.skulllib.generated;

import org.mivira.skulllib.io.network.NetworkCreator;
import org.mivira.skulllib.io.network.packet.AnimationSyncClientPacket;
import org.mivira.skulllib.io.network.packet.AnimationSyncPacket;
import org.mivira.skulllib.io.network.packet.AnimationSyncServerPacket;
import org.mivira.skulllib.io.network.packet.ClientEntityEventPacket;
import org.mivira.skulllib.io.network.packet.CompoundTagSyncPacket;
import org.mivira.skulllib.io.network.packet.EntityFieldSyncPacket;
import org.mivira.skulllib.io.network.packet.EntityStepPacket;
import org.mivira.skulllib.io.network.packet.ItemAnimationSyncClientPacket;
import org.mivira.skulllib.io.network.packet.ItemAnimationSyncServerPacket;
import org.mivira.skulllib.io.network.packet.PhysicsBodyPunchPacket;
import org.mivira.skulllib.io.network.packet.PhysicsTransformBatchPacket;
import org.mivira.skulllib.io.network.packet.PlayPlayerAnimPacket;
import org.mivira.skulllib.io.network.packet.PlayerInputPacket;
import org.mivira.skulllib.io.network.packet.ScreenShakePacket;
import org.mivira.skulllib.io.network.packet.ServerEntityEventPacket;
import org.mivira.skulllib.io.network.packet.ShowOverlayPacket;
import org.mivira.skulllib.io.network.packet.StopPlayerAnimPacket;

/**
 * Registers every packet class with the given network creator.
 */
public class PacketAutoRegistry {
    /**
     * api must be non-null, or the first call throws NullPointerException and nothing is
     * registered. Calling this twice passes each class to regPacket again, and how a duplicate is
     * handled is up to the creator.
     */
    public static void registerPackets(NetworkCreator api) {
        // Classes are listed alphabetically ignoring case, so PlayerInputPacket comes before
        // PlayPlayerAnimPacket. A new packet class is registered only if it is added to this list.
        api.regPacket(AnimationSyncClientPacket.class);
        api.regPacket(AnimationSyncPacket.class);
        api.regPacket(AnimationSyncServerPacket.class);
        api.regPacket(ClientEntityEventPacket.class);
        api.regPacket(CompoundTagSyncPacket.class);
        api.regPacket(EntityFieldSyncPacket.class);
        api.regPacket(EntityStepPacket.class);
        api.regPacket(ItemAnimationSyncClientPacket.class);
        api.regPacket(ItemAnimationSyncServerPacket.class);
        api.regPacket(PhysicsBodyPunchPacket.class);
        api.regPacket(PhysicsTransformBatchPacket.class);
        api.regPacket(PlayerInputPacket.class);
        api.regPacket(PlayPlayerAnimPacket.class);
        api.regPacket(ScreenShakePacket.class);
        api.regPacket(ServerEntityEventPacket.class);
        api.regPacket(ShowOverlayPacket.class);
        api.regPacket(StopPlayerAnimPacket.class);

    }
}
