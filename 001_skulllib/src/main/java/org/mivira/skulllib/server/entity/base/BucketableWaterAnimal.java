/*
 * Lets a water animal be scooped into a bucket item and released from it, carrying its state in
 * the stack's tag. m_6071_ tries Bucketable.m_148828_ when canBeBucketed allows, else falls back
 * to the superclass interaction. m_6872_ writes the Bucketable data plus age, gender, baby flag,
 * gestation, hunger, stamina, eggs and starvation, and m_142278_ reads each key back only if it is
 * present. The FromBucket tag backs m_27487_ and m_27497_ and also feeds m_8023_.
 */
package org.mivira.skulllib.server.entity.base;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Bucketable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.ai.data.Gender;
import org.mivira.skulllib.server.tag.EntityTag;
import org.mivira.skulllib.server.tag.TagBuilder;
import org.mivira.skulllib.server.tag.TagType;

public abstract class BucketableWaterAnimal<T extends BucketableWaterAnimal<T>> extends BaseWaterAnimal<T> implements Bucketable {
    public static final EntityTag<Boolean> FROM_BUCKET = new EntityTag<>(BucketableWaterAnimal.class, "FromBucket", TagType.BOOLEAN);
    /**
     * Stored as passed in and returned as this same instance by both m_28282_ and getBucket.
     */
    private final ItemStack bucket;

    protected BucketableWaterAnimal(@NotNull EntityType<? extends TamableAnimal> type, @NotNull Level level, @NotNull ItemStack bucket) {
        super(type, level);
        this.bucket = bucket;
    }

    @Override
    public void addTags(@NotNull TagBuilder tags) {
        super.addTags(tags);
        tags.add(FROM_BUCKET);
    }

    @Override
    public boolean m_27487_() {
        return FROM_BUCKET.get(this);
    }

    @Override
    public void m_27497_(boolean value) {
        FROM_BUCKET.set(this, value);
    }

    @Override
    public void m_6872_(@NotNull ItemStack stack) {
        // Bucketable.m_148822_ writes its fields first, then the extra keys go into the same tag
        // obtained from m_41784_.
        Bucketable.m_148822_(this, stack);
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_("Age", this.m_146764_());
        // Stored by toString; m_142278_ upper-cases the text before Gender.valueOf, so it must
        // match a constant name apart from case, or valueOf throws.
        tag.m_128359_("Gender", GENDER.get(this).toString());
        // Written as 1 or 0; on release only the value 1 counts as baby.
        tag.m_128405_("isBaby", this.m_6162_() ? 1 : 0);
        tag.m_128405_("GestationTicks", GESTATION_TICKS.get(this));
        tag.m_128405_("Hunger", HUNGER.get(this));
        tag.m_128350_("Stamina", STAMINA.get(this));
        tag.m_128379_("HasEggs", HAS_EGGS.get(this));
        tag.m_128405_("StarvationTicks", STARVATION_TICKS.get(this));
    }

    @Override
    public void m_142278_(@NotNull CompoundTag tag) {
        // Every key is optional: a stack lacking one leaves that field as the entity already holds
        // it, so a stack without Stamina keeps the current stamina.
        Bucketable.m_148825_(this, tag);
        if (tag.m_128441_("Age")) {
            this.m_146762_(tag.m_128451_("Age"));
        }
        if (tag.m_128441_("Gender")) {
            GENDER.set(this, Gender.valueOf(tag.m_128461_("Gender").toUpperCase()));
        }
        if (tag.m_128441_("isBaby")) {
            this.m_6863_(tag.m_128451_("isBaby") == 1);
        }
        if (tag.m_128441_("Hunger")) {
            // Hunger goes through setHunger, while the other fields are written straight to their
            // tags.
            this.setHunger(tag.m_128451_("Hunger"));
        }
        if (tag.m_128441_("Stamina")) {
            STAMINA.set(this, tag.m_128457_("Stamina"));
        }
        if (tag.m_128441_("HasEggs")) {
            HAS_EGGS.set(this, tag.m_128471_("HasEggs"));
        }
        if (tag.m_128441_("GestationTicks")) {
            GESTATION_TICKS.set(this, tag.m_128451_("GestationTicks"));
        }
        if (tag.m_128441_("StarvationTicks")) {
            STARVATION_TICKS.set(this, tag.m_128451_("StarvationTicks"));
        }
    }


    protected boolean canBeBucketed(@NotNull Player player, @NotNull InteractionHand hand) {
        return true;
    }

    @Override
    @NotNull
    public InteractionResult m_6071_(@NotNull Player player, @NotNull InteractionHand hand) {
        if (this.canBeBucketed(player, hand)) {
            Optional<InteractionResult> result = Bucketable.m_148828_(player, hand, this);
            // An empty Optional, or a result whose m_19077_ is false, falls through to
            // super.m_6071_, so other interactions still run.
            if (result.isPresent() && result.get().m_19077_()) {
                return result.get();
            }
        }
        return super.m_6071_(player, hand);
    }

    @Override
    @NotNull
    public ItemStack m_28282_() {
        return bucket;
    }

    @Override
    @NotNull
    public SoundEvent m_142623_() {
        return SoundEvents.f_11782_;
    }

    @Override
    public boolean m_8023_() {
        // Entities released from a bucket return true here even when the superclass check is
        // false.
        return super.m_8023_() || this.m_27487_();
    }

    public @NotNull ItemStack getBucket() {
        return bucket;
    }
}
