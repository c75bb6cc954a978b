// Stand-in for Minecraft's net.minecraft.world.entity.Entity, written for SkullLIB from the mod's calls.
// An entity: its level, id, uuid, position, rotation, motion, size and pose, a few flags, its vehicle and
// passengers, tick count, synched data and saved basics (NBT). Ticking remembers the old position and counts;
// moving adds the motion to the position with no collision; there is no physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    /** The level the entity is in. */
    public Level f_19853_;
    /** Ticks the entity has lived. */
    public int f_19797_;
    /** The entity's synched data. */
    public final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** The position at the start of the current tick (kept for interpolation). */
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    /** The position at the start of the previous tick. */
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    /** The rotation at the start of the current tick. */
    public float f_19859_;
    public float f_19860_;
    public boolean f_19862_;
    public boolean f_19863_;
    /** Set when the motion was changed from outside, so it gets sent to clients. */
    public boolean f_19812_;
    /** Ticks left in which the entity takes no further damage. */
    public int f_19802_;
    /** A flag the mod reads as making an animal's inventory unusable; never set here. */
    public boolean f_19817_;

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround;
    private boolean removed;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private EntityDimensions dimensions;
    private float eyeHeight;
    private AABB bb;
    private Pose pose = Pose.STANDING;
    private boolean wasTouchingWater;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean swimming;
    private boolean silent;
    private int airSupply;
    private float maxUpStep = 0.6F;
    private Component customName;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.airSupply = m_6062_();
        this.dimensions = type == null ? EntityDimensions.m_20395_(0.6F, 1.8F) : type.m_20680_();
        this.bb = dimensions.m_20384_(position);
        this.eyeHeight = m_6431_(Pose.STANDING, dimensions);
    }

    /** Defines the entity's synched data entries; called once from the constructor. */
    protected abstract void m_8097_();

    /** Reads the entity's own saved fields. */
    protected abstract void m_7378_(CompoundTag tag);

    /** Writes the entity's own saved fields. */
    protected abstract void m_7380_(CompoundTag tag);

    /** One game tick: the base tick. */
    public void m_8119_() {
        m_6075_();
    }

    /** Remembers the old position and rotation, counts the tick and updates the water flag. */
    public void m_6075_() {
        f_19790_ = f_19854_;
        f_19791_ = f_19855_;
        f_19792_ = f_19856_;
        f_19854_ = position.f_82479_;
        f_19855_ = position.f_82480_;
        f_19856_ = position.f_82481_;
        f_19859_ = yRot;
        f_19860_ = xRot;
        if (f_19802_ > 0) {
            f_19802_--;
        }
        wasTouchingWater = fluidAt(m_20183_(), FluidTags.f_13131_);
        f_19797_++;
    }

    private boolean fluidAt(BlockPos pos, TagKey<Fluid> tag) {
        if (f_19853_ == null) {
            return false;
        }
        FluidState fluid = f_19853_.m_6425_(pos);
        return fluid != null && fluid.m_205070_(tag);
    }

    public Level m_9236_() {
        return f_19853_;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    /** The network id, unique among entities of this run. */
    public int m_19879_() {
        return id;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public UUID m_20148_() {
        return uuid;
    }

    /** Called when a synched value arrives from the server; nothing to do here. */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    // ---- position and rotation

    public Vec3 m_20182_() {
        return position;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    /** x plus a random offset within scale times the half width. */
    public double m_20208_(double scale) {
        return position.f_82479_ + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale;
    }

    /** The height at a fraction of the entity's height. */
    public double m_20227_(double fraction) {
        return position.f_82480_ + m_20206_() * fraction;
    }

    public double m_20187_() {
        return m_20227_(f_19796_.m_188500_());
    }

    public double m_20262_(double scale) {
        return position.f_82481_ + m_20205_() * (2.0 * f_19796_.m_188500_() - 1.0) * scale;
    }

    public double m_20188_() {
        return position.f_82480_ + eyeHeight;
    }

    public float m_20192_() {
        return eyeHeight;
    }

    /** The eye height in a pose, at that pose's size. */
    public float m_20236_(Pose pose) {
        return m_6431_(pose, m_6972_(pose));
    }

    public Vec3 m_146892_() {
        return new Vec3(position.f_82479_, m_20188_(), position.f_82481_);
    }

    /** The eye position between the last tick and this one. */
    public Vec3 m_20299_(float partialTick) {
        double x = Mth.m_14139_(partialTick, f_19854_, position.f_82479_);
        double y = Mth.m_14139_(partialTick, f_19855_, position.f_82480_) + eyeHeight;
        double z = Mth.m_14139_(partialTick, f_19856_, position.f_82481_);
        return new Vec3(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions == null ? null : dimensions.m_20384_(position);
    }

    /** Moves to a place and facing, and makes it the old position too (no interpolation from before). */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x;
        f_19855_ = f_19791_ = y;
        f_19856_ = f_19792_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** The block the entity stands in. */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    public int m_146903_() {
        return Mth.m_14107_(position.f_82479_);
    }

    public int m_146904_() {
        return Mth.m_14107_(position.f_82480_);
    }

    public int m_146907_() {
        return Mth.m_14107_(position.f_82481_);
    }

    /** The chunk the entity is in. */
    public ChunkPos m_146902_() {
        return new ChunkPos(m_146903_() >> 4, m_146907_() >> 4);
    }

    /** The block state under the entity's feet. */
    public BlockState m_20075_() {
        return f_19853_.m_8055_(BlockPos.m_274561_(position.f_82479_, position.f_82480_ - 0.2, position.f_82481_));
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** The head's yaw; an entity without a head turns it with the body. */
    public float m_6080_() {
        return yRot;
    }

    public void m_5616_(float yHeadRot) {
    }

    public void m_5618_(float yBodyRot) {
    }

    /** The facing's horizontal direction. */
    public Direction m_6374_() {
        return Direction.m_122364_(yRot);
    }

    /** The unit vector the entity looks along. */
    public Vec3 m_20154_() {
        return Vec3.m_82498_(xRot, yRot);
    }

    public Vec3 m_20252_(float partialTick) {
        float x = Mth.m_14179_(partialTick, f_19860_, xRot);
        float y = Mth.m_14179_(partialTick, f_19859_, yRot);
        return Vec3.m_82498_(x, y);
    }

    // ---- motion

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    /** Adds to the motion. */
    public void m_5997_(double x, double y, double z) {
        m_20334_(deltaMovement.f_82479_ + x, deltaMovement.f_82480_ + y, deltaMovement.f_82481_ + z);
        f_19812_ = true;
    }

    /** Moves by delta; nothing is in the way here. */
    public void m_6478_(MoverType type, Vec3 delta) {
        m_6034_(position.f_82479_ + delta.f_82479_, position.f_82480_ + delta.f_82480_, position.f_82481_ + delta.f_82481_);
        f_19862_ = false;
        f_19863_ = false;
    }

    /** Adds input (strafe, up, forward), turned to the facing and scaled by speed, to the motion. */
    public void m_19920_(float speed, Vec3 input) {
        double length = input.m_82556_();
        if (length < 1.0E-7) {
            return;
        }
        Vec3 scaled = (length > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        float sin = Mth.m_14031_(yRot * ((float) Math.PI / 180F));
        float cos = Mth.m_14089_(yRot * ((float) Math.PI / 180F));
        Vec3 turned = new Vec3(scaled.f_82479_ * cos - scaled.f_82481_ * sin, scaled.f_82480_,
                scaled.f_82481_ * cos + scaled.f_82479_ * sin);
        deltaMovement = deltaMovement.m_82549_(turned);
    }

    /** Whether this side moves the entity: the server, or the client for what its player steers. */
    public boolean m_6109_() {
        return !f_19853_.f_46443_;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean m_6094_() {
        return false;
    }

    // ---- size and pose

    public AABB m_20191_() {
        if (bb == null) {
            bb = dimensions.m_20384_(position);
        }
        return bb;
    }

    public float m_20205_() {
        return dimensions.f_20377_;
    }

    public float m_20206_() {
        return dimensions.f_20378_;
    }

    /** The size in a pose: the type's size. */
    public EntityDimensions m_6972_(Pose pose) {
        return type == null ? dimensions : type.m_20680_();
    }

    /** The eye height in a pose at a size: 85% of the height. */
    protected float m_6431_(Pose pose, EntityDimensions size) {
        return size.f_20378_ * 0.85F;
    }

    /** Recomputes size, box and eye height (after the pose or age changed). */
    public void m_6210_() {
        dimensions = m_6972_(pose);
        eyeHeight = m_6431_(pose, dimensions);
        bb = dimensions.m_20384_(position);
    }

    public Pose m_20089_() {
        return pose;
    }

    public void m_20124_(Pose pose) {
        this.pose = pose;
    }

    // ---- state flags

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_213877_() {
        return removed;
    }

    /** Removes the entity from the world. */
    public void m_146870_() {
        removed = true;
        m_8127_();
        for (Entity passenger : List.copyOf(passengers)) {
            passenger.m_8127_();
        }
    }

    public boolean m_20069_() {
        return wasTouchingWater;
    }

    /** In water or a bubble column (there are no bubble columns here). */
    public boolean m_20072_() {
        return wasTouchingWater;
    }

    /** In lava; there is no lava check here. */
    public boolean m_20077_() {
        return false;
    }

    /** How deep the entity stands in a fluid: from its feet to the fluid's surface in its block. */
    public double m_204036_(TagKey<Fluid> fluid) {
        BlockPos pos = m_20183_();
        if (!fluidAt(pos, fluid)) {
            return 0.0;
        }
        double surface = pos.m_123342_() + f_19853_.m_6425_(pos).m_76155_(f_19853_, pos);
        return Math.max(0.0, surface - position.f_82480_);
    }

    public int m_20146_() {
        return airSupply;
    }

    public void m_20301_(int air) {
        this.airSupply = air;
    }

    public int m_6062_() {
        return 300;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public boolean m_20161_() {
        return shiftKeyDown;
    }

    public boolean m_6047_() {
        return pose == Pose.CROUCHING;
    }

    public boolean m_6069_() {
        return swimming;
    }

    public boolean m_6067_() {
        return pose == Pose.SWIMMING;
    }

    public boolean m_20067_() {
        return silent;
    }

    /** Whether sprint particles show: sprinting on foot, out of water. */
    public boolean m_5843_() {
        return m_20142_() && !m_20069_() && !m_5833_() && !m_6047_() && !m_20077_() && m_6084_();
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_5825_() {
        return type != null && type.m_20672_();
    }

    public boolean m_6097_() {
        return true;
    }

    public boolean m_7307_(Entity other) {
        return false;
    }

    // ---- distances

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_());
    }

    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = position.f_82479_ - x;
        double dy = position.f_82480_ - y;
        double dz = position.f_82481_ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- riding

    /** Mounts another entity; fails when that is this entity or it already rides. */
    public boolean m_20329_(Entity vehicle) {
        if (vehicle == this || vehicle == null || this.vehicle != null) {
            return false;
        }
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public Entity m_20202_() {
        return vehicle;
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    public List<Entity> m_20197_() {
        return List.copyOf(passengers);
    }

    public Entity m_146895_() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    /** The passenger that steers; none for a plain entity. */
    public LivingEntity m_6688_() {
        return null;
    }

    /** The bottom of the riding stack: the entity itself when it rides nothing. */
    public Entity m_20201_() {
        Entity root = this;
        while (root.vehicle != null) {
            root = root.vehicle;
        }
        return root;
    }

    /** Where a passenger gets off: beside the vehicle. */
    public Vec3 m_7688_(LivingEntity passenger) {
        return new Vec3(position.f_82479_, m_20191_().f_82292_, position.f_82481_);
    }

    // ---- names, sounds, damage

    public Component m_7755_() {
        return customName != null ? customName : Component.m_237115_(type == null ? "entity.unknown" : type.m_20675_());
    }

    public Component m_7770_() {
        return customName;
    }

    public boolean m_8077_() {
        return customName != null;
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent) {
            f_19853_.m_6263_(null, position.f_82479_, position.f_82480_, position.f_82481_, sound, m_5720_(), volume, pitch);
        }
    }

    public void m_216990_(SoundEvent sound) {
        m_5496_(sound, 1.0F, 1.0F);
    }

    public DamageSources m_269291_() {
        return f_19853_.m_269111_();
    }

    /** Takes damage; a plain entity ignores it. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** Drops a stack as an item entity at the entity's position, yOffset higher; null for an empty stack. */
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || f_19853_.f_46443_) {
            return null;
        }
        ItemEntity item = new ItemEntity(f_19853_, position.f_82479_, position.f_82480_ + yOffset, position.f_82481_, stack);
        f_19853_.m_7967_(item);
        return item;
    }

    /** A slot of the entity's items; a plain entity has none. */
    public SlotAccess m_141942_(int slot) {
        return SlotAccess.f_147290_;
    }

    /** The packet that spawns the entity on clients; the stand-in does not replicate entities. */
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    /** Called when a player starts tracking the entity. */
    public void m_6457_(ServerPlayer player) {
    }

    // ---- Forge capabilities

    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
    }

    /** How high the entity steps up (Forge). */
    public float getStepHeight() {
        return maxUpStep;
    }

    public void m_274367_(float maxUpStep) {
        this.maxUpStep = maxUpStep;
    }

    // ---- saving

    /** Writes the entity's type id and everything else; false (and nothing written) if it is removed. */
    public boolean m_20223_(CompoundTag tag) {
        if (removed || type == null || !type.m_20584_()) {
            return false;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (id == null) {
            return false;
        }
        tag.m_128359_("id", id.toString());
        m_20240_(tag);
        return true;
    }

    /** Writes position, motion, rotation, flags and uuid, then the entity's own fields. */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(position.f_82479_, position.f_82480_, position.f_82481_));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128379_("OnGround", onGround);
        tag.m_128376_("Air", (short) airSupply);
        tag.m_128362_("UUID", uuid);
        if (customName != null) {
            tag.m_128359_("CustomName", customName.getString());
        }
        if (silent) {
            tag.m_128379_("Silent", true);
        }
        m_7380_(tag);
        return tag;
    }

    /** Reads what saveWithoutId wrote. */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        if (pos.size() == 3) {
            m_7678_(number(pos, 0), number(pos, 1), number(pos, 2), yRot, xRot);
        }
        ListTag motion = tag.m_128437_("Motion", 6);
        if (motion.size() == 3) {
            m_20334_(number(motion, 0), number(motion, 1), number(motion, 2));
        }
        ListTag rotation = tag.m_128437_("Rotation", 5);
        if (rotation.size() == 2) {
            m_146922_((float) number(rotation, 0));
            m_146926_((float) number(rotation, 1));
            f_19859_ = yRot;
            f_19860_ = xRot;
        }
        onGround = tag.m_128471_("OnGround");
        if (tag.m_128441_("Air")) {
            airSupply = tag.m_128448_("Air");
        }
        if (tag.m_128403_("UUID")) {
            uuid = tag.m_128342_("UUID");
        }
        if (tag.m_128425_("CustomName", 8)) {
            customName = Component.m_237113_(tag.m_128461_("CustomName"));
        }
        silent = tag.m_128471_("Silent");
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double value : values) {
            list.add(DoubleTag.m_128500_(value));
        }
        return list;
    }

    private static double number(ListTag list, int index) {
        return list.get(index) instanceof NumericTag numeric ? numeric.m_8103_().doubleValue() : 0.0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + position.f_82479_
                + ", y=" + position.f_82480_ + ", z=" + position.f_82481_ + "]";
    }

    /** The counter that gives each new entity its id. */
    public static final AtomicInteger f_19843_ = ENTITY_COUNTER;

    /** Sets the network id (a client's copy of an entity takes the server's id). */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** Names the entity (as a name tag does); null clears the name. */
    public void m_6593_(Component name) {
        customName = name;
    }

    /** Whether this is the given entity, or stands for it. */
    public boolean m_7306_(Entity entity) {
        return this == entity;
    }

    /** Whether a player's aim can pick the entity. */
    public boolean m_6087_() {
        return false;
    }

    /** How far the entity has fallen since it last stood on something. */
    public float f_19789_;
    private boolean noGravity;

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** Whether the entity is in any fluid (Forge's fluid types): water or lava. */
    public boolean isInFluidType() {
        return m_20069_() || m_20077_();
    }
}
