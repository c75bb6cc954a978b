/*
 * Defines a throwable ball projectile whose flight and bounces are driven by a synced physics
 * profile (mass, area, air density, drag, restitution and friction). The profile is registered
 * with defaults when the entity's synced data is set up, then saved to and loaded from the entity
 * tag under "BounceData" through BounceData.CODEC. Each tick on the server the interface's
 * applyDrag slows the ball. Entity hits deal damage scaled from kinetic energy and deflect the
 * ball, and block hits call bounce with the struck face. Every getter and setter reads or writes
 * that one synced entry.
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
import net.minecraft.world.phys.Vec3;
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
     * The accessor is registered against RedBall with the serializer from SLIBData.BOUNCE_DATA.
     * That get() runs in the static initializer, so the serializer must already be resolvable when
     * this class first loads.
     */
    private static final EntityDataAccessor<BounceData> BOUNCE_DATA = SynchedEntityData.m_135353_(RedBall.class, SLIBData.BOUNCE_DATA.get());

    public RedBall(@NotNull EntityType<? extends RedBall> type, @NotNull Level level) {
        super(type, level);
    }

    /**
     * Uses the registered RED_BALL type and passes shooter to both the super constructor and
     * m_5602_.
     */
    public RedBall(@NotNull Level level, @NotNull LivingEntity shooter) {
        super(SLIBEntities.RED_BALL.get(), shooter, level);
        this.m_5602_(shooter);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defines the synced entry with this default profile, so every new ball starts from these
        // values until a saved tag replaces them.
        this.f_19804_.m_135372_(BOUNCE_DATA,
                new BounceData(0.45,    // mass
                        0.015,         // frontal cross-sectional area (m²)
                        1.225,         // air density (kg/m³)
                        0.47,          // drag coefficient (typical for sphere~0.47)
                        0.82,          // restitution (bounciness)
                        0.15,          // kinetic friction coefficient
                        0.05));        // static friction threshold
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Contract(pure = true)
    @Override
    public @NotNull EntityDataAccessor<BounceData> getBounceData() {
        // Returns the single static accessor that every getter and setter below reads through.
        return BOUNCE_DATA;
    }

    @Override
    public void m_7380_(@NotNull CompoundTag tag) {
        super.m_7380_(tag);
        // Encodes the current profile to NBT. An encoding error is logged and the "BounceData" key
        // is left out instead of failing the save.
        BounceData.CODEC
                .encodeStart(NbtOps.f_128958_, this.f_19804_.m_135370_(BOUNCE_DATA))
                .resultOrPartial(log::error)
                .ifPresent(nbt -> tag.m_128365_("BounceData", nbt));
    }

    @Override
    public void m_7378_(@NotNull CompoundTag tag) {
        super.m_7378_(tag);
        // Parses only when a "BounceData" entry of the expected type exists. Otherwise, or on a
        // parse error that is logged, the registered defaults stay in place.
        if (tag.m_128425_("BounceData", 10)) {
            BounceData.CODEC
                    .parse(NbtOps.f_128958_, tag.m_128423_("BounceData"))
                    .resultOrPartial(log::error)
                    .ifPresent(profile -> this.f_19804_.m_135381_(BOUNCE_DATA, profile));
        }
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    protected @NotNull Item m_7881_() {
        return SLIBItems.RED_BALL.get();
    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        // Builds the spawn packet through Forge's NetworkHooks instead of a vanilla packet.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Drag is applied only when the level's f_46443_ flag is false, so the synced velocity and
        // profile change on one side only.
        if (!this.m_9236_().f_46443_) {
            this.applyDrag();
        }
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    protected void m_5790_(@NotNull EntityHitResult result) {
        // Hits on the entity returned by m_19749_ are ignored entirely: no damage, no deflection
        // and no sound.
        if (result.m_82443_() != this.m_19749_()) {
            // Damage is 10% of the kinetic energy. For example, an energy of 20 deals 2.0 after
            // the cast to float.
            double energy = this.getKineticEnergy() * 0.1F;
            result.m_82443_().m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), (float) energy);
            // The ball's motion is replaced outright by the deflection vector, with 0.5 passed to
            // calculateDeflection.
            Vec3 direction = this.calculateDeflection(result.m_82443_(), 0.5);
            this.m_20256_(direction);
            this.m_9236_().m_6263_(null,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_12384_,
                    SoundSource.NEUTRAL,
                    1.0F,
                    1.0F);
        }
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    protected void m_8060_(@NotNull BlockHitResult result) {
        // Passes the hit face and a property of the struck block's m_49958_ to bounce, which
        // updates the motion before the sound plays.
        this.bounce(result.m_82434_(), this.m_9236_().m_8055_(result.m_82425_()).m_60734_().m_49958_());
        this.m_9236_().m_6263_(null,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12446_,
                SoundSource.NEUTRAL,
                (float) Math.min(this.m_20184_().m_82553_(), 1.0),
                1.0F);
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public double getMass() {
        return this.f_19804_.m_135370_(BOUNCE_DATA).getMass();
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public void setMass(double mass) {
        // Each setter changes one field through updateBounceData, so all writes to the profile go
        // through the same path.
        this.updateBounceData((data) -> data.setMass(mass));
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public double getRestitution() {
        return this.f_19804_.m_135370_(BOUNCE_DATA).getRestitution();
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public void setRestitution(double restitution) {
        this.updateBounceData((data) -> data.setRestitution(restitution));
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public double getKineticFriction() {
        return this.f_19804_.m_135370_(BOUNCE_DATA).getKineticFriction();
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public void setKineticFriction(double friction) {
        this.updateBounceData((data) -> data.setKineticFriction(friction));
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public double getStaticThreshold() {
        return this.f_19804_.m_135370_(BOUNCE_DATA).getStaticThreshold();
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public void setStaticThreshold(double threshold) {
        this.updateBounceData((data) -> data.setStaticThreshold(threshold));
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public double getCrossSectionalArea() {
        return this.f_19804_.m_135370_(BOUNCE_DATA).getCrossSectionalArea();
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public void setCrossSectionalArea(double area) {
        this.updateBounceData((data) -> data.setCrossSectionalArea(area));
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public double getAirDensity() {
        return this.f_19804_.m_135370_(BOUNCE_DATA).getAirDensity();
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public void setAirDensity(double density) {
        this.updateBounceData((data) -> data.setAirDensity(density));
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public double getDragCoefficient() {
        return this.f_19804_.m_135370_(BOUNCE_DATA).getDragCoefficient();
    }

    /**
     *
     * {@inheritDoc}
     * */
    @Override
    public void setDragCoefficient(double coefficient) {
        this.updateBounceData((data) -> data.setDragCoefficient(coefficient));
    }

}
