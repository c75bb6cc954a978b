// Stand-in for Minecraft's net.minecraft.client.renderer.entity.player.PlayerRenderer, written for SkullLIB from the mod's calls.
// Renders client players with a PlayerModel (wide or slim arms) baked from the renderer's own biped mesh;
// the texture is the player's skin. Nothing is drawn here.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // Bakes its own mesh rather than the context's player or slim layer, as Minecraft does,
        // and adds none of the armor, held-item or cape layers that Minecraft's renderer adds.
        super(context, new PlayerModel<>(mesh(slim).m_171564_(), slim), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer player) {
        return player.m_108560_();
    }

    /** A biped of 8-unit head, 12-unit body and limbs, with 0.25-grown outer layers and a 0.5-grown hat. */
    private static LayerDefinition mesh(boolean slim) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        CubeDeformation none = new CubeDeformation(0.0F);
        CubeDeformation outer = new CubeDeformation(0.25F);
        float armWidth = slim ? 3.0F : 4.0F;
        root.m_171599_("head", box(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, none), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        root.m_171599_("hat", box(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        root.m_171599_("body", box(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, none), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        root.m_171599_("jacket", box(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, outer), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        root.m_171599_("right_arm", box(1.0F - armWidth, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, none), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        root.m_171599_("right_sleeve", box(1.0F - armWidth, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, outer), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        root.m_171599_("left_arm", box(-1.0F, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, none), PartPose.m_171419_(5.0F, 2.0F, 0.0F));
        root.m_171599_("left_sleeve", box(-1.0F, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, outer), PartPose.m_171419_(5.0F, 2.0F, 0.0F));
        root.m_171599_("right_leg", box(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, none), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        root.m_171599_("right_pants", box(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, outer), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        root.m_171599_("left_leg", box(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, none), PartPose.m_171419_(1.9F, 12.0F, 0.0F));
        root.m_171599_("left_pants", box(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, outer), PartPose.m_171419_(1.9F, 12.0F, 0.0F));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Every cube keeps texture offset 0,0 here, unlike Minecraft's player mesh, which gives each
     * part its own region of the skin.
     */
    private static CubeListBuilder box(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        return CubeListBuilder.m_171558_().m_171488_(x, y, z, w, h, d, grow);
    }
}
