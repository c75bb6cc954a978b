package org.mivira.skulllib.io.network.packet;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.overlay.OverlayInstance;
import org.mivira.skulllib.client.gui.overlay.OverlayManager;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.ClientPacketContext;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.Side;

/**
 * ShowOverlayPacket is a network packet that is used to send overlay data to the client.
 */
@PacketSide(side = Side.CLIENT)
public final class ShowOverlayPacket extends AbstractNetworkPacket<ShowOverlayPacket> {

  /**
   * Filled by the sending constructor, or by read when decoding with the default constructor.
   */
  private OverlayInstance overlay;

  @Override
  protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
    // Must use the same codec as write so the byte layout matches.
    this.overlay = OverlayInstance.STREAM_CODEC.decode(buf);
  }

  @Override
  protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
    OverlayInstance.STREAM_CODEC.encode(buf, this.overlay);
  }

  @Override
  protected void executeClient(@NotNull ClientPacketContext ctx) {
    // Runs on the client; every received packet adds its overlay.
    OverlayManager.addOverlay(this.overlay);
  }

  public ShowOverlayPacket(final OverlayInstance overlay) {
    this.overlay = overlay;
  }

  // -- Default constructor for client
  public ShowOverlayPacket() {
    // default constructor required for the client
  }
}
