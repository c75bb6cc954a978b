// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket, written for SkullLIB from the mod's calls.
// Tells the client that an entity lost an effect. The stand-in host does not replicate entities to the client,
// so handling it changes nothing there.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.ForgeRegistries;

public class ClientboundRemoveMobEffectPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final MobEffect effect;

    public ClientboundRemoveMobEffectPacket(int entityId, MobEffect effect) {
        this.entityId = entityId;
        this.effect = effect;
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        buf.m_130085_(id != null ? id : new ResourceLocation("empty"));
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
    }
}
