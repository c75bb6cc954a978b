package org.mivira.skulllib.server.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.RecordItem;

import org.jetbrains.annotations.NotNull;

/**
 * A {@link RecordItem} with a stack size of 1 and
 * {@link Rarity#RARE} rarity.
 */
public final class SLIBRecordItem extends RecordItem {
    /**
     * Minimal constructor.
     *
     * @param output the comparator output of the record
     * @param sound the sound
     * @param lengthInSeconds the length
     */
    public SLIBRecordItem(final int output, final @NotNull SoundEvent sound, final int lengthInSeconds) {
        // Every record built here gets stack size 1 and Rare rarity; the supplier always returns
        // the same sound instance.
        super(output, () -> sound, new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), lengthInSeconds);
    }
}
