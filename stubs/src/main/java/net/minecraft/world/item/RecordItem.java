// Stand-in for Minecraft's net.minecraft.world.item.RecordItem, written for SkullLIB from the mod's calls.
// A music disc: the comparator signal it gives in a jukebox, its music and how long it plays.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;

public class RecordItem extends Item {
    private final int analogOutput;
    private final Supplier<SoundEvent> sound;
    private final int lengthInTicks;

    /** Forge's constructor, taking the music lazily and the length in seconds. */
    public RecordItem(int comparatorValue, Supplier<SoundEvent> sound, Item.Properties properties, int lengthInSeconds) {
        super(properties);
        this.analogOutput = comparatorValue;
        this.sound = sound;
        this.lengthInTicks = lengthInSeconds * 20;
    }
}
