/*
 * Builds the skull berserker's client-side mesh and drives its procedural pose. createLayer builds
 * the part tree, with cubes and rest poses on a 256 by 256 texture. The constructor looks up the
 * baked parts by those same names, then builds a PlantigradeRig over the four legs, their feet and
 * the mcBody pelvis. On each setup call the model first defers to the base model, then hides the
 * player subtree. applyLook clamps the look targets, runs them through HeadLookCache and writes
 * the resulting torso and head angles onto top and head, while the tail and head-rotation hooks
 * stay empty.
 */
package org.mivira.skulllib.client.model.entity.test.land;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.locomotion.LocomotionRig;
import org.mivira.skulllib.client.locomotion.LocomotionStateCache;
import org.mivira.skulllib.client.locomotion.rig.PlantigradeRig;
import org.mivira.skulllib.client.model.entity.BaseAnimalModel;
import org.mivira.skulllib.client.model.look.HeadLook;
import org.mivira.skulllib.client.model.look.HeadLookCache;
import org.mivira.skulllib.client.model.look.LookChain;
import org.mivira.skulllib.server.entity.test.land.SkullBerserker;

/**
 * The skull berserker model — a quadruped ("berserker") and a biped ("player")
 * armature in one hierarchy:
 * <pre>
 *   root
 *   ├── berserker
 *   │   └── mcBody
 *   │       ├── top      head (eyes, reins, jaw) / belly / tail → tail2
 *   │       └── leg  leg2  leg3  leg4   (each with a foot)
 *   └── player           hidden every frame
 *       ├── legRight1 / legLeft1
 *       └── body1  →  body2 / jacket / head1 / arms
 * </pre>
 * Head and torso look are driven by a {@link HeadLook} chain; the tail and the
 * vanilla head rotation are left to animations.
 */
@OnlyIn(Dist.CLIENT)
@SuppressWarnings("FieldCanBeLocal")
public final class SkullBerserkerModel extends BaseAnimalModel<SkullBerserker> {

    /**
     * Built last in the constructor, after every part field is assigned, and returned by both
     * locomotionRig() and getLocomotionRig(). The rig addresses parts by the string names from
     * createLayer, so renaming a part there means renaming it in the builder calls too.
     */
    private final PlantigradeRig<SkullBerserker> locomotionRig;

    public final ModelPart root;
    public final ModelPart berserker;
    /**
     * Holds the mesh part named "mcBody", not "body"; the rig's pelvis call refers to that same
     * part by its mesh name.
     */
    public final ModelPart body;
    public final ModelPart top;
    /**
     * Written by applyLook on three rotation fields, and also named in the rig's stabilise and
     * turnLink calls, so both systems act on it.
     */
    public final ModelPart head;
    public final ModelPart eyes;
    public final ModelPart rein;
    public final ModelPart rein2;
    public final ModelPart rein3;
    public final ModelPart rein4;
    public final ModelPart jaw;
    public final ModelPart belly;
    public final ModelPart tail;
    public final ModelPart tail2;
    public final ModelPart leg;
    public final ModelPart leg2;
    public final ModelPart leg3;
    public final ModelPart leg4;
    /**
     * Its visibility flag is cleared on every setup call, so any visibility written to it
     * elsewhere is replaced each frame.
     */
    public final ModelPart player;
    public final ModelPart legRight1;
    public final ModelPart right_pants;
    public final ModelPart right_leg;
    public final ModelPart legLeft1;
    public final ModelPart left_pants;
    public final ModelPart left_leg;
    public final ModelPart body1;
    public final ModelPart body2;
    public final ModelPart jacket;
    public final ModelPart head1;
    public final ModelPart headwear;
    public final ModelPart head2;
    public final ModelPart armLeft1;
    public final ModelPart left_arm;
    public final ModelPart left_sleeve;
    public final ModelPart armRight1;
    public final ModelPart right_arm;
    public final ModelPart right_sleeve;

    /**
     * Shared by every instance and filled once by the static block below. The torso half-life of
     * 0.4 against the head's 0.12 makes the torso settle more slowly than the head.
     */
    private static final LookChain.Config LOOK = new LookChain.Config();
    static {
        LOOK.headHalfLife = 0.12f;
        LOOK.headYawLimit = 45.0f;
        LOOK.headPitchLimit = 25.0f;
        LOOK.neckYawShare = 0.0f;          // this chain has no neck
        LOOK.neckPitchDownGain = 0.0f;
        LOOK.neckPitchUpGain = 0.0f;
        LOOK.torsoHalfLife = 0.4f;
        LOOK.torsoYawLimit = 15.0f;
        LOOK.engageHalfLife = 0.1f;
        LOOK.releaseHalfLife = 0.4f;
    }

    /**
     * Caps on the look target in degrees before it enters the chain; 60 equals LOOK.headYawLimit
     * 45 plus LOOK.torsoYawLimit 15. Upward pitch is negative here, so the allowed range runs from
     * -20 (up) to 25 (down), with 25 matching LOOK.headPitchLimit.
     */
    private static final float LOOK_YAW_LIMIT   = 60.0f;
    private static final float LOOK_PITCH_UP    = -20.0f;
    private static final float LOOK_PITCH_DOWN  = 25.0f;

    public SkullBerserkerModel(ModelPart root) {
        // The argument is the baked mesh root, and this field holds its child named "root", so
        // getRoot and m_142109_ return that child rather than the argument. Each later lookup goes
        // one level down, so a part must be fetched from the same parent it was added to in
        // createLayer.
        this.root = root.m_171324_("root");
        this.berserker = this.root.m_171324_("berserker");
        this.body = this.berserker.m_171324_("mcBody");
        this.top = this.body.m_171324_("top");
        this.head = this.top.m_171324_("head");
        // eyes, the reins and jaw hang off head, so they inherit every rotation applyLook writes
        // to head.
        this.eyes = this.head.m_171324_("eyes");
        this.rein = this.head.m_171324_("rein");
        this.rein2 = this.head.m_171324_("rein2");
        this.rein3 = this.head.m_171324_("rein3");
        this.rein4 = this.head.m_171324_("rein4");
        this.jaw = this.head.m_171324_("jaw");
        this.belly = this.top.m_171324_("belly");
        this.tail = this.top.m_171324_("tail");
        this.tail2 = this.tail.m_171324_("tail2");
        // The legs hang from mcBody, not from top, so the rotation applyLook writes to top does
        // not move them.
        this.leg = this.body.m_171324_("leg");
        this.leg2 = this.body.m_171324_("leg2");
        this.leg3 = this.body.m_171324_("leg3");
        this.leg4 = this.body.m_171324_("leg4");
        // The player branch is a sibling of berserker under root, so nothing posed on the
        // berserker branch moves it.
        this.player = this.root.m_171324_("player");
        this.legRight1 = this.player.m_171324_("legRight1");
        this.right_pants = this.legRight1.m_171324_("right_pants");
        this.right_leg = this.legRight1.m_171324_("right_leg");
        this.legLeft1 = this.player.m_171324_("legLeft1");
        this.left_pants = this.legLeft1.m_171324_("left_pants");
        this.left_leg = this.legLeft1.m_171324_("left_leg");
        this.body1 = this.player.m_171324_("body1");
        this.body2 = this.body1.m_171324_("body2");
        this.jacket = this.body1.m_171324_("jacket");
        this.head1 = this.body1.m_171324_("head1");
        this.headwear = this.head1.m_171324_("headwear");
        this.head2 = this.head1.m_171324_("head2");
        this.armLeft1 = this.body1.m_171324_("armLeft1");
        this.left_arm = this.armLeft1.m_171324_("left_arm");
        this.left_sleeve = this.armLeft1.m_171324_("left_sleeve");
        this.armRight1 = this.body1.m_171324_("armRight1");
        this.right_arm = this.armRight1.m_171324_("right_arm");
        this.right_sleeve = this.armRight1.m_171324_("right_sleeve");

        // The pelvis, leg and sole names must match the mesh names from createLayer; the two lists
        // line up by position with the foot created under each leg (leg with foot, leg2 with
        // foot2, and so on). The two turnLink calls give head a larger first value and cap (0.6,
        // 35) than top (0.25, 15), and both parts are also rotated in applyLook.
        this.locomotionRig = PlantigradeRig.builder(this)
                .pelvis("mcBody")
                .legs  ("leg", "leg2", "leg3", "leg4")
                .soles ("foot", "foot2", "foot3", "foot4")
                .maxPitch(35f).maxRoll(20f)
                .scaleLimit(0.15f)
                .disableIn("sit", "rest", "up", "wakeUp", "asleep", "sleep")
                .lag   ("top",  0.12f)
                .stabilise("head", 0.7f)
                .turnLink ("head", 0.6f, 35f, 2.4f)
                .turnLink ("top",  0.25f, 15f, 1.2f)
                .build();
    }

    @Override
    protected LocomotionRig<SkullBerserker> locomotionRig() {
        return locomotionRig;
    }

    /**
     * Static and independent of any instance; the constructor's name lookups depend on the part
     * names and nesting defined here.
     */
    public static LayerDefinition createLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // A y of 24 puts this origin at the entity's feet in the usual entity-model space, where
        // negative y goes up; the feet built below end exactly at this origin.
        PartDefinition root = partdefinition.m_171599_("root",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        PartDefinition berserker = root.m_171599_("berserker",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // Pelvis of the rig; top and all four legs hang from it, so any offset applied here
        // carries the whole berserker branch.
        PartDefinition body = berserker.m_171599_("mcBody",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, -18.3F, 0.6633F));

        // In root space this sits at y -10 (-18.3 + 8.3); head, belly and tail hang from it, so
        // the torso yaw written to top turns all three.
        PartDefinition top = body.m_171599_("top",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, 8.3F, -0.3467F));

        // The box at (124,240) repeats the box at (102,128) with a 0.1 inflation, giving a
        // slightly larger shell over the same volume. The 5-wide side boxes are x-mirrored: their
        // centres at 8.9688 and -9.0313, plus head's 0.0313 offset, land at 9.0 and -9.0.
        PartDefinition head = top.m_171599_("head",
                CubeListBuilder.m_171558_()
                        .m_171514_(68, 64).m_171488_(-10.5313F, -20.7461F, -7.5726F, 21.0F, 30.0F, 8.0F, new CubeDeformation(0.0F))
                        .m_171514_(34, 122).m_171488_(6.4688F, -33.7461F, -3.5726F, 5.0F, 16.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(26, 148).m_171488_(1.4688F, -22.7461F, -3.5726F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(34, 139).m_171488_(6.4688F, -33.7461F, -7.5726F, 5.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                        .m_171514_(102, 128).m_171488_(-6.5313F, -5.7461F, -14.5726F, 13.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
                        .m_171514_(124, 240).m_171488_(-6.5313F, -5.7461F, -14.5726F, 13.0F, 8.0F, 8.0F, new CubeDeformation(0.1F))
                        .m_171514_(72, 145).m_171488_(-2.5313F, -5.7461F, -23.5726F, 5.0F, 5.0F, 9.0F, new CubeDeformation(0.0F))
                        .m_171514_(154, 0).m_171488_(-4.5313F, -0.7461F, -23.5726F, 9.0F, 5.0F, 9.0F, new CubeDeformation(0.0F))
                        .m_171514_(154, 14).m_171488_(-4.5313F, 4.2539F, -23.5726F, 9.0F, 2.0F, 9.0F, new CubeDeformation(0.0F))
                        .m_171514_(144, 95).m_171488_(-11.5313F, -33.7461F, -7.5726F, 5.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                        .m_171514_(46, 130).m_171488_(-4.5313F, -22.7461F, -3.5726F, 3.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(154, 25).m_171488_(-11.5313F, -33.7461F, -3.5726F, 5.0F, 16.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0313F, -13.2539F, -17.744F));

        // cube_r1 and cube_r2 are x-mirrors, with origins -7.5313 and 7.4688 (about 7.5 either
        // side once head's 0.0313 is added) and their y and z rotations negated. The first cube at
        // u 246, 2 wide and 3 deep, unwraps to 2 × (2 + 3) = 10 pixels and ends at 256, the
        // texture edge.
        head.m_171599_("cube_r1",
                CubeListBuilder.m_171558_()
                        .m_171514_(246, 228).m_171480_().m_171488_(-1.0F, -3.0F, -13.0F, 2.0F, 5.0F, 3.0F, new CubeDeformation(0.1F)).m_171555_(false)
                        .m_171514_(46, 122).m_171488_(-1.0F, -8.0F, -20.0F, 2.0F, 5.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(56, 119).m_171488_(-1.0F, -3.0F, -20.0F, 2.0F, 5.0F, 21.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-7.5313F, 2.2539F, -12.5726F, 0.5705F, 0.101F, 0.6396F));

        head.m_171599_("cube_r2",
                CubeListBuilder.m_171558_()
                        .m_171514_(102, 119).m_171488_(-1.0F, -8.0F, -20.0F, 2.0F, 5.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(246, 236).m_171488_(-1.0F, -3.0F, -13.0F, 2.0F, 5.0F, 3.0F, new CubeDeformation(0.1F))
                        .m_171514_(112, 102).m_171488_(-1.0F, -3.0F, -20.0F, 2.0F, 5.0F, 21.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(7.4688F, 2.2539F, -12.5726F, 0.5705F, -0.101F, -0.6396F));

        // The eyes box spans x -6.5313 to 6.4687 and front z -14.5726 in head space, the same as
        // the snout box's front. Its 0.02 inflation puts its faces just outside that box's faces.
        head.m_171599_("eyes",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 87).m_171488_(-6.5F, -1.5F, -4.0F, 13.0F, 3.0F, 8.0F, new CubeDeformation(0.02F)),
                PartPose.m_171419_(-0.0313F, -3.2461F, -10.5726F));

        // rein and rein2 mirror each other (12.4688 and -12.5313, each 12.5 from centre after
        // head's 0.0313 offset) with their y and z rotations negated; rein3 and rein4 follow the
        // same pattern at about ±7. Their cubes have zero height, so each rein is a flat card.
        PartDefinition rein = head.m_171599_("rein",
                CubeListBuilder.m_171558_(),
                PartPose.m_171423_(12.4688F, 5.2539F, -22.5726F, -0.4373F, -0.4638F, 1.2582F));

        rein.m_171599_("cube_r3",
                CubeListBuilder.m_171558_()
                        .m_171514_(178, 177).m_171488_(1.0F, -3.0F, -12.0F, 17.0F, 0.0F, 44.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-5.0F, -1.0F, 10.0F, 0.5705F, -0.101F, -0.6396F));

        PartDefinition rein2 = head.m_171599_("rein2",
                CubeListBuilder.m_171558_(),
                PartPose.m_171423_(-12.5313F, 5.2539F, -22.5726F, -0.4373F, 0.4638F, -1.2582F));

        rein2.m_171599_("cube_r4",
                CubeListBuilder.m_171558_()
                        .m_171514_(178, 177).m_171480_().m_171488_(-18.0F, -3.0F, -12.0F, 17.0F, 0.0F, 44.0F, new CubeDeformation(0.0F)).m_171555_(false),
                PartPose.m_171423_(5.0F, -1.0F, 10.0F, 0.5705F, 0.101F, 0.6396F));

        PartDefinition rein3 = head.m_171599_("rein3",
                CubeListBuilder.m_171558_(),
                PartPose.m_171423_(6.9665F, -1.4091F, -13.9884F, -0.3064F, -0.4638F, 1.2582F));

        rein3.m_171599_("cube_r5",
                CubeListBuilder.m_171558_()
                        .m_171514_(158, 195).m_171488_(1.0F, -3.0F, -3.0F, 17.0F, 0.0F, 30.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-0.9671F, 1.745F, 3.3767F, 0.5705F, -0.101F, -0.6396F));

        PartDefinition rein4 = head.m_171599_("rein4",
                CubeListBuilder.m_171558_(),
                PartPose.m_171423_(-7.029F, -1.4091F, -13.9884F, -0.3064F, 0.4638F, -1.2582F));

        rein4.m_171599_("cube_r6",
                CubeListBuilder.m_171558_()
                        .m_171514_(158, 195).m_171480_().m_171488_(-18.0F, -3.0F, -3.0F, 17.0F, 0.0F, 30.0F, new CubeDeformation(0.0F)).m_171555_(false),
                PartPose.m_171423_(0.9671F, 1.745F, 3.3767F, 0.5705F, 0.101F, 0.6396F));

        // The middle jaw box has a -0.01 deflation, which shrinks it slightly relative to the two
        // 15-deep boxes around it.
        head.m_171599_("jaw",
                CubeListBuilder.m_171558_()
                        .m_171514_(56, 102).m_171488_(-6.5F, 6.9833F, -15.0083F, 13.0F, 2.0F, 15.0F, new CubeDeformation(0.0F))
                        .m_171514_(126, 78).m_171488_(-6.5F, -0.0167F, -0.0083F, 13.0F, 9.0F, 8.0F, new CubeDeformation(-0.01F))
                        .m_171514_(0, 102).m_171488_(-6.5F, 1.9833F, -15.0083F, 13.0F, 5.0F, 15.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-0.0313F, 2.2706F, -14.5643F));

        // The last box is zero wide, a flat vertical fin 4 tall spanning y -18.5 to -14.5, so it
        // rises from the main box's top at -14.5 along its full 34 depth. The three inflated boxes
        // (0.1, 0.2, 0.4) share that top face with growing inflations, so their shells never
        // coincide.
        top.m_171599_("belly",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171488_(-13.0F, -14.5F, -17.0F, 26.0F, 30.0F, 34.0F, new CubeDeformation(0.0F))
                        .m_171514_(166, 225).m_171488_(-13.0F, -14.5F, -9.0F, 26.0F, 12.0F, 19.0F, new CubeDeformation(0.1F))
                        .m_171514_(170, 31).m_171488_(-13.0F, -14.5F, -17.0F, 26.0F, 15.0F, 17.0F, new CubeDeformation(0.2F))
                        .m_171514_(174, 67).m_171488_(-13.0F, -14.5F, -17.0F, 26.0F, 15.0F, 13.0F, new CubeDeformation(0.4F))
                        .m_171514_(0, 64).m_171488_(0.0F, -18.5F, -17.0F, 0.0F, 4.0F, 34.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -13.5F, -0.3167F));

        // tail starts pitched at -1.0472 rad (-60 degrees). Its cube runs from z -0.25 to 6.75,
        // and tail2 is placed at z 6.75, the tail cube's far end, so it stays attached when
        // animations bend the tail.
        PartDefinition tail = top.m_171599_("tail",
                CubeListBuilder.m_171558_()
                        .m_171514_(126, 95).m_171488_(-1.0F, 0.0F, -0.25F, 2.0F, 0.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, -19.0F, 16.9333F, -1.0472F, 0.0F, 0.0F));

        tail.m_171599_("tail2",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 148).m_171488_(-3.0F, -3.0F, 0.0F, 6.0F, 6.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 6.75F));

        // Tracing down from mcBody at y -18.3: each leg sits 2.8 lower at -15.5, each foot 12.5
        // lower at -3.0, and the 3-tall foot cube spans -3 to 0, so the soles rest on root's
        // origin. The front legs at z -12.1633 and the back legs at 12.8367 are 25 apart.
        PartDefinition leg = body.m_171599_("leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(120, 0).m_171488_(-4.0F, -2.5F, -4.5F, 8.0F, 17.0F, 9.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(11.0F, 2.8F, -12.1633F));

        leg.m_171599_("foot",
                CubeListBuilder.m_171558_()
                        .m_171514_(102, 144).m_171488_(-4.5F, 0.0F, -5.0F, 9.0F, 3.0F, 10.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 12.5F, 0.0F));

        // leg and leg4 share texture offsets (120,0) and (102,144) for their feet, and leg2 and
        // leg3 share (120,26) and (144,128), so each diagonal pair draws the same pixels.
        PartDefinition leg2 = body.m_171599_("leg2",
                CubeListBuilder.m_171558_()
                        .m_171514_(120, 26).m_171488_(-4.0F, -2.5F, -4.5F, 8.0F, 17.0F, 9.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-11.0F, 2.8F, -12.1633F));

        leg2.m_171599_("foot2",
                CubeListBuilder.m_171558_()
                        .m_171514_(144, 128).m_171488_(-4.5F, 0.0F, -5.0F, 9.0F, 3.0F, 10.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 12.5F, 0.0F));

        PartDefinition leg3 = body.m_171599_("leg3",
                CubeListBuilder.m_171558_()
                        .m_171514_(120, 26).m_171488_(-4.0F, -2.5F, -4.5F, 8.0F, 17.0F, 9.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-11.0F, 2.8F, 12.8367F));

        leg3.m_171599_("foot3",
                CubeListBuilder.m_171558_()
                        .m_171514_(144, 128).m_171488_(-4.5F, 0.0F, -5.0F, 9.0F, 3.0F, 10.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 12.5F, 0.0F));

        PartDefinition leg4 = body.m_171599_("leg4",
                CubeListBuilder.m_171558_()
                        .m_171514_(120, 0).m_171488_(-4.0F, -2.5F, -4.5F, 8.0F, 17.0F, 9.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(11.0F, 2.8F, 12.8367F));

        leg4.m_171599_("foot4",
                CubeListBuilder.m_171558_()
                        .m_171514_(102, 144).m_171488_(-4.5F, 0.0F, -5.0F, 9.0F, 3.0F, 10.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 12.5F, 0.0F));

        // The player origin sits 44 above root. Its two legs are turned -1.5708 rad, a quarter
        // turn, so they point along z instead of hanging down.
        PartDefinition player = root.m_171599_("player",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, -44.0F, 0.0F));

        PartDefinition legRight1 = player.m_171599_("legRight1",
                CubeListBuilder.m_171558_(),
                PartPose.m_171423_(-2.0F, 4.0F, 0.0F, -1.5708F, 0.0F, 0.0F));

        // The pants, jacket and sleeves use a 0.25 inflation and headwear uses 0.5 over boxes the
        // same size as the parts they cover, so each overlay shell sits outside its base box.
        legRight1.m_171599_("right_pants",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 215).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.25F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        legRight1.m_171599_("right_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 199).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        PartDefinition legLeft1 = player.m_171599_("legLeft1",
                CubeListBuilder.m_171558_(),
                PartPose.m_171423_(2.0F, 4.0F, 0.0F, -1.5708F, 0.0F, 0.0F));

        legLeft1.m_171599_("left_pants",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 231).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.25F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        legLeft1.m_171599_("left_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(16, 231).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        PartDefinition body1 = player.m_171599_("body1",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, 4.0F, 0.0F));

        // body2, jacket and head1 all sit at y -12, and body2's 12-tall box spans -12 to 0, so
        // body1's origin is at the base of the torso and head1's is at its top.
        body1.m_171599_("body2",
                CubeListBuilder.m_171558_()
                        .m_171514_(16, 199).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -12.0F, 0.0F));

        body1.m_171599_("jacket",
                CubeListBuilder.m_171558_()
                        .m_171514_(16, 215).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.25F)),
                PartPose.m_171419_(0.0F, -12.0F, 0.0F));

        PartDefinition head1 = body1.m_171599_("head1",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, -12.0F, 0.0F));

        head1.m_171599_("headwear",
                CubeListBuilder.m_171558_()
                        .m_171514_(32, 183).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        head1.m_171599_("head2",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 183).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // The arm pivots sit at x ±4, the torso's side edges. left_arm at +1 with a cube from -1
        // to 3 covers x 4 to 8, and right_arm at -1 with a cube from -3 to 1 covers -8 to -4, so
        // both arms lie just outside the 8-wide torso.
        PartDefinition armLeft1 = body1.m_171599_("armLeft1",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(4.0F, -12.0F, 0.0F));

        armLeft1.m_171599_("left_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(32, 231).m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(1.0F, 2.0F, 0.0F));

        armLeft1.m_171599_("left_sleeve",
                CubeListBuilder.m_171558_()
                        .m_171514_(48, 231).m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.25F)),
                PartPose.m_171419_(1.0F, 2.0F, 0.0F));

        PartDefinition armRight1 = body1.m_171599_("armRight1",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(-4.0F, -12.0F, 0.0F));

        armRight1.m_171599_("right_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(40, 199).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-1.0F, 2.0F, 0.0F));

        armRight1.m_171599_("right_sleeve",
                CubeListBuilder.m_171558_()
                        .m_171514_(40, 215).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.25F)),
                PartPose.m_171419_(-1.0F, 2.0F, 0.0F));

        // Every texture offset above is in pixels of this 256 by 256 sheet.
        return LayerDefinition.m_171565_(meshdefinition, 256, 256);
    }

    @Override
    public void m_6973_(@NotNull SkullBerserker entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The base setup runs first, and the visibility write follows it, so that write is the
        // last one made in this method on every call.
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // Cleared on every call rather than once in the constructor, so the player branch is
        // hidden again each frame whatever was written to its visibility in between.
        player.f_104207_ = false;
    }

    /**
     * Duration used to blend the walk animation in and out.
     */
    @Override
    @Contract(pure = true)
    public long getWalkBlendDuration() {
        // Always 300, whatever the entity or its state.
        return 300L;
    }

    /**
     * No procedural tail motion; the tail is moved by animations only.
     */
    @Override
    @Contract(pure = true)
    protected void dynamicTail(@NotNull SkullBerserker entity) {}

    /** The {@link HeadLook} chain in {@link #applyLook} rotates the head instead; empty on purpose. */
    @Override
    @Contract(pure = true)
    protected void applyHeadRotation(@NotNull SkullBerserker entity, float netHeadYaw, float headPitch, float ageInTicks) {}

    @Override
    protected void applyLook(@NotNull SkullBerserker entity, float netHeadYaw, float headPitch,
                             float limbSwingAmount, float ageInTicks) {
        // Asks the rig for the yaw it delivers at head for this entity's cached locomotion state.
        // HeadLook.lookYaw combines that value with netHeadYaw under the LOOKING flag.
        float arcRad = locomotionRig.yawDeliveredAt(LocomotionStateCache.of(entity), head);
        boolean locking = SkullBerserker.LOOKING.get(entity);
        // Whatever lookYaw returns is clamped to ±60, so 75 becomes 60 and -80 becomes -60. Pitch
        // is clamped separately to -20..25, so a headPitch of -35 becomes -20.
        float worldYawTarget = Mth.m_14036_(HeadLook.lookYaw(netHeadYaw, arcRad, locking), -LOOK_YAW_LIMIT, LOOK_YAW_LIMIT);
        float worldPitchTarget = Mth.m_14036_(headPitch, LOOK_PITCH_UP, LOOK_PITCH_DOWN);
        // Animation-owned flag is the single owner for the whole look — body
        // and head alike.
        HeadLook look = HeadLookCache.update(entity, LOOK, worldYawTarget, worldPitchTarget, locking,
                entity.isHeadOwnedByAnimation());
        // The look angles are in degrees and each is multiplied by π/180. The torso yaw goes to
        // top, which also carries belly and tail, and head gets its own yaw and pitch relative to
        // top.
        top.f_104204_ = look.torsoYaw() * ((float) Math.PI / 180F);
        head.f_104204_ = look.headYaw() * ((float) Math.PI / 180F);
        head.f_104203_ = look.headPitch() * ((float) Math.PI / 180F);
        // Only a twentieth of the overall look yaw reaches this field. For example, 40 degrees
        // gives 40 × 0.01745 × 0.05 ≈ 0.0349 rad, about 2 degrees.
        head.f_104205_ = look.yaw() * ((float) Math.PI / 180F) * 0.05F;
    }

    @Override
    @Contract(pure = true)
    public @NotNull ModelPart m_142109_() {
        // Returns the child "root", not the mesh root passed to the constructor.
        return root;
    }

    public PlantigradeRig<SkullBerserker> getLocomotionRig() {
        // The same rig instance the base class receives through locomotionRig().
        return locomotionRig;
    }

    public ModelPart getRoot() {
        // The same part that m_142109_ returns.
        return root;
    }

    public ModelPart getBerserker() {
        return berserker;
    }

    public ModelPart getBody() {
        // Returns the mesh part "mcBody", the rig's pelvis.
        return body;
    }

    public ModelPart getTop() {
        // top carries head, belly and tail, and receives the torso yaw written in applyLook.
        return top;
    }

    public ModelPart getHead() {
        // applyLook overwrites three of this part's rotation fields each time it runs.
        return head;
    }

    public ModelPart getEyes() {
        return eyes;
    }

    public ModelPart getRein() {
        return rein;
    }

    public ModelPart getRein2() {
        return rein2;
    }

    public ModelPart getRein3() {
        return rein3;
    }

    public ModelPart getRein4() {
        return rein4;
    }

    public ModelPart getJaw() {
        return jaw;
    }

    public ModelPart getBelly() {
        return belly;
    }

    public ModelPart getTail() {
        // The tail gets no procedural motion, since dynamicTail is empty; only animations move it.
        return tail;
    }

    public ModelPart getTail2() {
        return tail2;
    }

    public ModelPart getLeg() {
        return leg;
    }

    public ModelPart getLeg2() {
        return leg2;
    }

    public ModelPart getLeg3() {
        return leg3;
    }

    public ModelPart getLeg4() {
        return leg4;
    }

    public ModelPart getPlayer() {
        // Its visibility is reset to false on every setup call, so making it visible through this
        // accessor lasts at most until the next call.
        return player;
    }

    public ModelPart getLegRight1() {
        // At rest it is turned a quarter turn about x, like legLeft1.
        return legRight1;
    }

    public ModelPart getRight_pants() {
        return right_pants;
    }

    public ModelPart getRight_leg() {
        return right_leg;
    }

    public ModelPart getLegLeft1() {
        return legLeft1;
    }

    public ModelPart getLeft_pants() {
        return left_pants;
    }

    public ModelPart getLeft_leg() {
        return left_leg;
    }

    public ModelPart getBody1() {
        // Its origin is at the base of the player torso, which is why its children sit 12 above
        // it.
        return body1;
    }

    public ModelPart getBody2() {
        return body2;
    }

    public ModelPart getJacket() {
        return jacket;
    }

    public ModelPart getHead1() {
        return head1;
    }

    public ModelPart getHeadwear() {
        return headwear;
    }

    public ModelPart getHead2() {
        return head2;
    }

    public ModelPart getArmLeft1() {
        return armLeft1;
    }

    public ModelPart getLeft_arm() {
        return left_arm;
    }

    public ModelPart getLeft_sleeve() {
        return left_sleeve;
    }

    public ModelPart getArmRight1() {
        return armRight1;
    }

    public ModelPart getRight_arm() {
        return right_arm;
    }

    public ModelPart getRight_sleeve() {
        // The 0.25-inflated overlay of right_arm, with the same pivot and box size.
        return right_sleeve;
    }
}
