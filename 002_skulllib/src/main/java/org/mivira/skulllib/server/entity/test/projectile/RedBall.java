/*
 * Implements a thrown item projectile whose bounce physics parameters live in one synced
 * BounceData value. m_8097_ registers its defaults, BounceData.CODEC writes it to and reads it
 * from the "BounceData" NBT key, each physics getter reads it, and each setter routes a change
 * through updateBounceData. Each tick applies drag when f_19853_.f_46443_ is false. Hitting an
 * entity damages and deflects the ball, and hitting a block calls bounce and plays a sound.
 */
package org.mivira.skulllib.server.entity.test.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.core.init.SLIBData;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.core.init.SLIBItems;
import org.mivira.skulllib.io.network.INetworkEntity;
import org.mivira.skulllib.server.entity.ai.data.BounceData;
import org.mivira.skulllib.server.entity.base.IBounceable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RedBall extends ThrowableItemProjectile implements INetworkEntity, IBounceable {

    private static final Logger log = LoggerFactory.getLogger(RedBall.class);
    /**
     * Key for the synced BounceData slot, created once for the class with the serializer from
     * SLIBData; every getter and setter below goes through it.
     */
    private static final EntityDataAccessor<BounceData> BOUNCE_DATA = SynchedEntityData.m_135353_(RedBall.class, SLIBData.BOUNCE_DATA.get());

    public RedBall(@NotNull EntityType<? extends RedBall> entityType, @NotNull Level level) {
        super(entityType, level);
    }

    /**
     * Builds the ball with the RED_BALL entity type from the given level and thrower, then also
     * passes the thrower to m_5602_.
     */
    public RedBall(@NotNull Level level, @NotNull LivingEntity livingEntity) {
        super(SLIBEntities.RED_BALL.get(), livingEntity, level);
        m_5602_(livingEntity);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every new ball starts with these fixed values; a successful read of a saved "BounceData"
        // tag in m_7378_ or the setters below replace them.
        f_19804_.m_135372_(BOUNCE_DATA, new BounceData(
                0.45,
                0.015,
                1.225,
                0.47,
                0.82,
                0.150,
                0.05
        ));
    }

    @Contract(pure = true)
    @Override
    public @NotNull EntityDataAccessor<BounceData> getBounceData() {
        return BOUNCE_DATA;
    }

    @Override
    public void m_7380_(@NotNull CompoundTag compound) {
        super.m_7380_(compound);
        // If encoding fails, resultOrPartial logs the error and the key is written only when a
        // partial result exists, so the saved tag can lack BounceData.
        BounceData.CODEC.encodeStart(NbtOps.f_128958_, f_19804_.m_135370_(BOUNCE_DATA))
                .resultOrPartial(log::error)
                .ifPresent(nbt -> compound.m_128365_("BounceData", nbt));
    }

    @Override
    public void m_7378_(@NotNull CompoundTag compound) {
        super.m_7378_(compound);
        // 10 is the compound tag type
        if (compound.m_128425_("BounceData", 10)) {
            // A missing or non-compound entry skips this and keeps the defaults; a parse error is
            // logged, and any partial result still replaces the synced value.
            BounceData.CODEC.parse(NbtOps.f_128958_, compound.m_128423_("BounceData"))
                    .resultOrPartial(log::error)
                    .ifPresent(profile -> f_19804_.m_135381_(BOUNCE_DATA, profile));
        }
    }

    @Override
    @NotNull
    protected Item m_7881_() {
        return SLIBItems.RED_BALL.get();
    }

    @Override
    @NotNull
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Drag runs after the parent's tick, and only when the level's f_46443_ flag is false.
        if (!f_19853_.f_46443_) {
            applyDrag();
        }
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult entityHitResult) {
        // Hits on the entity returned by m_19749_() are ignored. Damage is a tenth of
        // getKineticEnergy, so 20.0 gives 2.0 as a float; the motion is then set from
        // calculateDeflection with 0.5 before a sound plays.
        if (entityHitResult.m_82443_() != m_19749_()) {
            entityHitResult.m_82443_().m_6469_(
                    m_269291_().m_269390_(this, m_19749_()),
                    (float) (getKineticEnergy() * 0.1F));

            m_20256_(calculateDeflection(entityHitResult.m_82443_(), 0.5D));
            f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12384_, SoundSource.NEUTRAL, 1.0F, 1.0F);
        }
    }

    @Override
    protected void m_8060_(@NotNull BlockHitResult blockHitResult) {
        // Passes the hit face and a value taken from the struck block to bounce; the volume is
        // m_20184_().m_82553_() capped at 1, so 0.4 stays 0.4 and 2.5 plays at 1.0.
        bounce(blockHitResult.m_82434_(), m_9236_().m_8055_(blockHitResult.m_82425_()).m_60734_().m_49958_());
        f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12446_, SoundSource.NEUTRAL, (float) Math.min(m_20184_().m_82553_(), 1), 1.0F);
    }

    @Override
    public double getMass() {
        return f_19804_.m_135370_(BOUNCE_DATA).getMass();
    }

    /**
     * Setters don't write the synced value themselves; each hands a one-field change to
     * updateBounceData.
     */
    @Override
    public void setMass(double vMass) {
        updateBounceData((data) -> data.setMass(vMass));
    }

    @Override
    public double getRestitution() {
        return f_19804_.m_135370_(BOUNCE_DATA).getRestitution();
    }

    @Override
    public void setRestitution(double vRestitution) {
        updateBounceData((data) -> data.setRestitution(vRestitution));
    }

    @Override
    public double getKineticFriction() {
        return f_19804_.m_135370_(BOUNCE_DATA).getKineticFriction();
    }

    @Override
    public void setKineticFriction(double vKineticFriction) {
        updateBounceData((data) -> data.setKineticFriction(vKineticFriction));
    }

    @Override
    public double getStaticThreshold() {
        return f_19804_.m_135370_(BOUNCE_DATA).getStaticThreshold();
    }

    @Override
    public void setStaticThreshold(double vStaticThreshold) {
        updateBounceData((data) -> data.setStaticThreshold(vStaticThreshold));
    }

    @Override
    public double getCrossSectionalArea() {
        return f_19804_.m_135370_(BOUNCE_DATA).getCrossSectionalArea();
    }

    @Override
    public void setCrossSectionalArea(double vCrossSectionalArea) {
        updateBounceData((data) -> data.setCrossSectionalArea(vCrossSectionalArea));
    }

    @Override
    public double getAirDensity() {
        return f_19804_.m_135370_(BOUNCE_DATA).getAirDensity();
    }

    @Override
    public void setAirDensity(double vAirDensity) {
        updateBounceData((data) -> data.setAirDensity(vAirDensity));
    }

    @Override
    public double getDragCoefficient() {
        return f_19804_.m_135370_(BOUNCE_DATA).getDragCoefficient();
    }

    @Override
    public void setDragCoefficient(double vDragCoefficient) {
        updateBounceData((data) -> data.setDragCoefficient(vDragCoefficient));
    }
}
