// Stand-in for Minecraft's net.minecraft.world.entity.Entity, written for SkullLIB from the mod's calls.
// An entity: its level, id, uuid, position, rotation, motion, a few flags, its vehicle, tick count
// and synched data. Ticking only moves the old position along and counts; there is no physics.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    /** The level the entity is in. */
    public Level f_19853_;
    /** Ticks the entity has lived. */
    public int f_19797_;
    /** The entity's synched data. */
    public final SynchedEntityData f_19804_;
    /** The position at the start of the current tick. */
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    /** The rotation at the start of the current tick. */
    public float f_19859_;
    public float f_19860_;

    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround;
    private boolean removed;
    private Entity vehicle;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    /** Defines the entity's synched data entries; called once from the constructor. */
    protected abstract void m_8097_();

    /** Reads the entity's own saved fields. */
    public abstract void m_7378_(CompoundTag tag);

    /** Writes the entity's own saved fields. */
    public abstract void m_7380_(CompoundTag tag);

    /** One game tick: remembers the old position and rotation and counts the tick. */
    public void m_8119_() {
        f_19790_ = position.f_82479_;
        f_19791_ = position.f_82480_;
        f_19792_ = position.f_82481_;
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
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

    public UUID m_20148_() {
        return uuid;
    }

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

    /** The eye position; entities have no size here, so it is the position itself. */
    public Vec3 m_146892_() {
        return position;
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** The block the entity stands in. */
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(position.f_82479_), (int) Math.floor(position.f_82480_),
                (int) Math.floor(position.f_82481_));
    }

    /** The chunk the entity is in. */
    public ChunkPos m_146902_() {
        return new ChunkPos((int) Math.floor(position.f_82479_) >> 4, (int) Math.floor(position.f_82481_) >> 4);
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

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    public boolean m_20096_() {
        return onGround;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_213877_() {
        return removed;
    }

    /** Removes the entity from the world. */
    public void m_146870_() {
        removed = true;
    }

    /** Mounts another entity; fails when that is this entity or it already rides. */
    public boolean m_20329_(Entity vehicle) {
        if (vehicle == this || vehicle == null || this.vehicle != null) {
            return false;
        }
        this.vehicle = vehicle;
        return true;
    }

    public void m_8127_() {
        vehicle = null;
    }

    public Entity m_20202_() {
        return vehicle;
    }

    public boolean m_20159_() {
        return vehicle != null;
    }

    /** The bottom of the riding stack: the entity itself when it rides nothing. */
    public Entity m_20201_() {
        Entity root = this;
        while (root.vehicle != null) {
            root = root.vehicle;
        }
        return root;
    }
}
