/*
 * Base for fish with a growth counter: a negative age marks a baby, and each tick on the
 * non-f_46443_ side moves the age one step toward zero. setAge stores the age and mirrors only its
 * sign into the synced DATA_BABY_ID flag, so the f_46443_ side sees baby or not, never the count.
 * ageUp jumps ahead in larger steps and can start a short particle countdown in forcedAgeTimer.
 */
package org.mivira.skulllib.server.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

public abstract class AgeableFish extends AbstractFish {

    private static final EntityDataAccessor<Boolean> DATA_BABY_ID = SynchedEntityData.m_135353_(AgeableFish.class, EntityDataSerializers.f_135035_);

    /**
     * Starting baby age; at one step per tick it takes 24000 ticks to reach zero.
     */
    public static final int BABY_START_AGE = -24000;

    protected int age;

    /**
     * The age restored once a growth step brings the age to zero.
     */
    protected int forcedAge;
    /**
     * The age timer for particles of growth increase;
     */
    protected int forcedAgeTimer;

    public AgeableFish(EntityType<? extends AbstractFish> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_BABY_ID, false);
    }

    public int getAge() {
        // The synced flag maps to -1 or 1, so sign tests such as m_6162_ still hold on this side.
        if (this.m_9236_().f_46443_) {
            return this.f_19804_.m_135370_(DATA_BABY_ID) ? -1 : 1;
        } else {
            return this.age;
        }
    }

    public void ageUp(int pAmount, boolean pForced) {
        int i = this.getAge();
        // Example: from -24000, ageUp(100) gives -22000; from -100, ageUp(10) reaches 100 and is
        // capped to 0.
        i += pAmount * 20;
        if (i > 0) {
        	i = 0;
        }

        this.setAge(i);
        if (pForced && forcedAgeTimer == 0) {
        	forcedAgeTimer = 40;
        }

        // Reaching exactly zero swaps in forcedAge; a positive one is then counted down by
        // m_8107_.
        if (this.getAge() == 0) {
            this.setAge(this.forcedAge);
        }
    }

    public void ageUp(int pAmount) {
        this.ageUp(pAmount, false);
    }

    public void setAge(int pAge) {
        int i = this.getAge();
        this.age = pAge;
        // Going from -5 to -4 does nothing here; going from -1 to 0 flips the flag and calls
        // ageBoundaryReached.
        if (i < 0 && pAge >= 0 || i >= 0 && pAge < 0) {
            this.f_19804_.m_135381_(DATA_BABY_ID, pAge < 0);
            this.ageBoundaryReached();
        }
    }

    @Override
    public void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);
        pCompound.m_128405_("Age", this.getAge());
        pCompound.m_128405_("ForcedAge", this.forcedAge);
    }

    @Override
    public void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
        this.setAge(pCompound.m_128451_("Age"));
        this.forcedAge = pCompound.m_128451_("ForcedAge");
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> pKey) {
        if (DATA_BABY_ID.equals(pKey)) {
            this.m_6210_();
        }

        super.m_7350_(pKey);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) {
            if (forcedAgeTimer > 0) {
                // A fresh countdown of 40 emits on 40, 36, … 4, which is ten particles.
                if (forcedAgeTimer % 4 == 0) {
                    this.m_9236_()
                        .m_7106_(
                            ParticleTypes.f_123748_, this.m_20208_(1.0), this.m_20187_() + 0.5, this.m_20262_(1.0), 0.0, 0.0, 0.0
                        );
                }

                forcedAgeTimer--;
            }
        } else if (this.m_6084_()) {
            int i = this.getAge();
            if (i < 0) {
                ++i;
                this.setAge(i);
            } else if (i > 0) {
                --i;
                this.setAge(i);
            }
        }
    }

    protected void ageBoundaryReached() {
        // Acts only once the age is non-negative: a Boat vehicle failing m_271938_ for this entity
        // leads to m_8127_.
        if (!this.m_6162_() && this.m_20159_()) {
            Entity entity = this.m_20202_();
            if (entity instanceof Boat && !((Boat)entity).m_271938_(this)) {
                this.m_8127_();
            }
        }
    }

    public boolean m_6162_() {
        return this.getAge() < 0;
    }

    public void m_6863_(boolean pBaby) {
        this.setAge(pBaby ? BABY_START_AGE : 0);
    }

    public static int getSpeedUpSecondsWhenFeeding(int pTicksUntilAdult) {
        // Integer division by 20 comes before taking the tenth: 24000 gives 120, and 39 gives 0.
        return (int)((float)(pTicksUntilAdult / 20) * 0.1F);
    }
}
