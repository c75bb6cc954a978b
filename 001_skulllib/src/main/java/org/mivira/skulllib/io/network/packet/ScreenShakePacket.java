/*
 * Sends a camera shake description to a client and starts it there through ShakeManager. write()
 * emits the ShakeType name and six numeric settings, then an optional origin and maximum distance
 * behind a presence boolean, then the blend mode and positioning names. read() consumes the same
 * order and rebuilds a ShakeData with chained setters. Enums travel by constant name, so both
 * sides need matching names.
 */
package org.mivira.skulllib.io.network.packet;

import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.camera.ShakeBlendMode;
import org.mivira.skulllib.client.camera.ShakeData;
import org.mivira.skulllib.client.camera.ShakeManager;
import org.mivira.skulllib.client.camera.ShakePositioning;
import org.mivira.skulllib.client.camera.ShakeType;
import org.mivira.skulllib.io.network.AbstractNetworkPacket;
import org.mivira.skulllib.io.network.BufUtils;
import org.mivira.skulllib.io.network.ClientPacketContext;
import org.mivira.skulllib.io.network.ExtendedFriendlyByteBuf;
import org.mivira.skulllib.io.network.PacketSide;
import org.mivira.skulllib.io.network.Side;

@PacketSide(side = Side.CLIENT)
public final class ScreenShakePacket extends AbstractNetworkPacket<ScreenShakePacket> {

    private ShakeData data;

    @Override
    protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
        // The type name is read first but resolved only after all other fields are consumed;
        // valueOf throws on a name with no matching constant.
        String typeName = buf.m_130277_();

        float intensity = buf.readFloat();
        int ticks = buf.readInt();
        int priority = buf.readInt();
        float frequency = buf.readFloat();
        float fadeIn = buf.readFloat();
        float fadeOut = buf.readFloat();

        @Nullable Vec3 origin = null;
        // maxDistance matters only with an origin. Without one it stays 0 and setOrigin is
        // skipped.
        float maxDistance = 0.0f;
        if (buf.readBoolean()) {
            origin = BufUtils.readVec3(buf);
            maxDistance = buf.readFloat();
        }
        // Blend mode and positioning follow the origin block, so the presence flag must be read
        // first to keep the stream aligned.
        ShakeBlendMode blendMode = ShakeBlendMode.valueOf(buf.m_130277_());
        ShakePositioning positioning = ShakePositioning.valueOf(buf.m_130277_());

        this.data = new ShakeData(ShakeType.valueOf(typeName))
                .setIntensity(intensity)
                .setTicks(ticks)
                .setPriority(priority)
                .setFrequency(frequency)
                .setFadeIn(fadeIn)
                .setFadeOut(fadeOut)
                .setBlendMode(blendMode)
                .setPositioning(positioning);
        if (origin != null) {
            this.data.setOrigin(origin, maxDistance);
        }
    }

    @Override
    protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
        buf.m_130070_(this.data.getType().name());

        buf.writeFloat(this.data.getIntensity());
        buf.writeInt(this.data.getTicks());
        buf.writeInt(this.data.getPriority());
        buf.writeFloat(this.data.getFrequency());
        buf.writeFloat(this.data.getFadeIn());
        buf.writeFloat(this.data.getFadeOut());

        Vec3 origin = this.data.getOrigin();
        // Mirrors read(): when the flag is false, neither the origin nor the maximum distance is
        // written.
        buf.writeBoolean(origin != null);
        if (origin != null) {
            BufUtils.writeVec3(buf, origin);
            buf.writeFloat(this.data.getMaxDistance());
        }
        buf.m_130070_(this.data.getBlendMode().name());
        buf.m_130070_(this.data.getPositioning().name());
    }

    @Override
    protected void executeClient(@NotNull ClientPacketContext ctx) {
        // The ShakeData instance built in read() is passed to the manager as it is.
        ShakeManager.INSTANCE.start(this.data);
    }

    public ScreenShakePacket(ShakeData data) {
        this.data = data;
    }

    public ScreenShakePacket() {}
}
