// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket, written for SkullLIB from the mod's calls.
// Tells the client that an entity has (or now has changed) an effect. The stand-in host does not replicate
// entities to the client, so handling it changes nothing there.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class ClientboundUpdateMobEffectPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final MobEffect effect;
    private final int duration;
    private final byte amplifier;
    private final byte flags;

    public ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance instance) {
        this.entityId = entityId;
        this.effect = instance.m_19544_();
        this.duration = instance.m_19557_();
        this.amplifier = (byte) (instance.m_19564_() & 255);
        this.flags = (byte) ((instance.m_19571_() ? 1 : 0) | (instance.m_19572_() ? 2 : 0) | (instance.m_19575_() ? 4 : 0));
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        buf.m_130085_(id != null ? id : new ResourceLocation("empty"));
        buf.writeByte(amplifier);
        buf.m_130130_(duration);
        buf.writeByte(flags);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
    }
}
