// Stand-in for Minecraft's net.minecraft.world.entity.animal.Bucketable, written for SkullLIB from the mod's calls.
// A mob a water bucket can pick up: it is saved into its bucket item's tag and comes back from it.
package net.minecraft.world.entity.animal;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public interface Bucketable {
    boolean m_27487_();

    void m_27497_(boolean fromBucket);

    /** Writes the mob into its bucket's tag. */
    void m_6872_(ItemStack stack);

    /** Reads the mob back from a bucket's tag. */
    void m_142278_(CompoundTag tag);

    /** The filled bucket this mob goes into. */
    ItemStack m_28282_();

    SoundEvent m_142623_();

    /** Writes what every bucketed mob keeps: its health. */
    static void m_148822_(Mob mob, ItemStack stack) {
        stack.m_41784_().m_128350_("Health", mob.m_21223_());
    }

    /** Reads what m_148822_ wrote. */
    static void m_148825_(Mob mob, CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            mob.m_21153_(tag.m_128457_("Health"));
        }
    }

    /** A player's water bucket picks the mob up: the bucket becomes the filled one and the mob is gone. */
    static <T extends LivingEntity & Bucketable> Optional<InteractionResult> m_148828_(Player player, InteractionHand hand, T entity) {
        if (!player.m_21120_(hand).m_150930_(Items.f_42447_) || !entity.m_6084_()) {
            return Optional.empty();
        }
        entity.m_5496_(entity.m_142623_(), 1.0F, 1.0F);
        ItemStack filled = entity.m_28282_();
        entity.m_6872_(filled);
        player.m_21008_(hand, filled);
        entity.m_146870_();
        return Optional.of(InteractionResult.m_19078_(entity.m_9236_().f_46443_));
    }
}
