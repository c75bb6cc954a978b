package org.mivira.skulllib.client.model.entity.test.land;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.model.entity.BaseAnimalModel;
import org.mivira.skulllib.server.entity.test.land.SkullTyrant;

/**
 * Two-legged test model moved only by the keyframes in SkullTyrantAnims; it has no locomotion
 * rig. Part names must match the bone names used there.
 */
@OnlyIn(Dist.CLIENT)
public final class SkullTyrantModel extends BaseAnimalModel<SkullTyrant> {

	private final ModelPart root;

	/**
	 * @param root the baked layer root containing the {@code "root"} part
	 */
	public SkullTyrantModel(@NotNull final ModelPart root) {
		// Keeps only the child named root, so every part built under it in createLayer() is
		// reachable from this field.
		this.root = root.m_171324_("root");
	}

	/**
	 * Returns the root child, not the baked layer passed to the constructor.
	 */
	@Override
	@NotNull
	public ModelPart m_142109_() {
		return root;
	}

	/**
	 * Builds the part hierarchy and cube geometry. Texture {@code 128×128}.
	 */
	public static LayerDefinition createLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		PartDefinition root = partdefinition.m_171599_("root", CubeListBuilder.m_171558_(), PartPose.m_171419_(0f, 24f, 0f));

		// The pelvis sits 28 above the ground: the leg hangs from -2, the knee adds 14, the foot 14
		// and the foot cube 2, so -28 - 2 + 14 + 14 + 2 = 0 puts the soles on the ground.
		PartDefinition skullTyrant = root.m_171599_("skull_tyrant", CubeListBuilder.m_171558_(), PartPose.m_171419_(0f, -28f, 0f));

		PartDefinition body = skullTyrant.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.m_171419_(0f, 0f, 0f));

		// Belly, neck, tail and arms hang under top while the legs hang under body, so rotating
		// top moves the upper body without moving the legs.
		PartDefinition top = body.m_171599_("top", CubeListBuilder.m_171558_(), PartPose.m_171419_(0f, 0f, 0f));

		top.m_171599_("belly", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-8f, -10f, -12f, 16f, 18f, 24f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, -4f, 0f));

		PartDefinition neck = top.m_171599_("neck", CubeListBuilder.m_171558_().m_171514_(80, 0).m_171488_(-4f, -12f, -4f, 8f, 12f, 8f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, -10f, -10f));

		// The head top reaches 28 + 10 + 10 + 10 = 58 above the ground, the 3.6 block height of
		// the entity.
		PartDefinition head = neck.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 42).m_171488_(-7f, -10f, -16f, 14f, 10f, 18f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, -10f, -2f));

		head.m_171599_("jaw", CubeListBuilder.m_171558_().m_171514_(64, 42).m_171488_(-6f, 0f, -14f, 12f, 4f, 14f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, 0f, -2f));

		// The tail starts at the belly's rear face (z 12), and each segment pivots at the far end
		// of the one before it.
		PartDefinition tail = top.m_171599_("tail", CubeListBuilder.m_171558_().m_171514_(0, 70).m_171488_(-5f, -4f, 0f, 10f, 8f, 14f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, -8f, 12f));

		PartDefinition tail2 = tail.m_171599_("tail2", CubeListBuilder.m_171558_().m_171514_(48, 70).m_171488_(-3f, -3f, 0f, 6f, 6f, 14f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, 0f, 14f));

		tail2.m_171599_("tail3", CubeListBuilder.m_171558_().m_171514_(88, 70).m_171488_(-1.5f, -1.5f, 0f, 3f, 3f, 12f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, 0f, 14f));

		top.m_171599_("arm", CubeListBuilder.m_171558_().m_171514_(80, 20).m_171488_(-1.5f, -1f, -1.5f, 3f, 8f, 3f, new CubeDeformation(0.0f)), PartPose.m_171419_(8f, -2f, -10f));

		top.m_171599_("arm2", CubeListBuilder.m_171558_().m_171514_(92, 20).m_171488_(-1.5f, -1f, -1.5f, 3f, 8f, 3f, new CubeDeformation(0.0f)), PartPose.m_171419_(-8f, -2f, -10f));

		PartDefinition leg = body.m_171599_("leg", CubeListBuilder.m_171558_().m_171514_(0, 92).m_171488_(-3f, -2f, -4f, 6f, 16f, 8f, new CubeDeformation(0.0f)), PartPose.m_171419_(7f, -2f, 0f));

		// The knee pivot at y 14 lies inside the thigh cube, which spans -2 to 14, so the joint
		// closes instead of gapping.
		PartDefinition knee = leg.m_171599_("knee", CubeListBuilder.m_171558_().m_171514_(56, 92).m_171488_(-2f, 0f, -2f, 4f, 14f, 4f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, 14f, 2f));

		knee.m_171599_("foot", CubeListBuilder.m_171558_().m_171514_(88, 92).m_171488_(-3f, 0f, -7f, 6f, 2f, 9f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, 14f, 0f));

		PartDefinition leg2 = body.m_171599_("leg2", CubeListBuilder.m_171558_().m_171514_(28, 92).m_171488_(-3f, -2f, -4f, 6f, 16f, 8f, new CubeDeformation(0.0f)), PartPose.m_171419_(-7f, -2f, 0f));

		PartDefinition knee2 = leg2.m_171599_("knee2", CubeListBuilder.m_171558_().m_171514_(72, 92).m_171488_(-2f, 0f, -2f, 4f, 14f, 4f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, 14f, 2f));

		knee2.m_171599_("foot2", CubeListBuilder.m_171558_().m_171514_(88, 103).m_171488_(-3f, 0f, -7f, 6f, 2f, 9f, new CubeDeformation(0.0f)), PartPose.m_171419_(0f, 14f, 0f));

		// The texture size must cover every UV region. For example, the thigh at (0, 92) with a
		// 6×16×8 cube uses u up to 0 + 2×(8 + 6) = 28 and v up to 92 + 8 + 16 = 116.
		return LayerDefinition.m_171565_(meshdefinition, 128, 128);
	}
}
