// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal, written for SkullLIB from the mod's calls.
// An ageable mob that breeds: fed its food, an adult falls in love for a while.
package net.minecraft.world.entity.animal;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;
    private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /** Whether the animal eats (and breeds with) the stack; none by default. */
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    /** An adult not already in love may fall in love. */
    public boolean m_5957_() {
        return inLove <= 0;
    }

    /** Falls in love for 600 ticks; player is remembered as the cause. */
    public void m_27595_(Player player) {
        inLove = 600;
        loveCause = player == null ? null : player.m_20148_();
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_146764_() != 0) {
            inLove = 0;
        }
        if (inLove > 0) {
            inLove--;
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("InLove", inLove);
        if (loveCause != null) {
            tag.m_128362_("LoveCause", loveCause);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inLove = tag.m_128451_("InLove");
        loveCause = tag.m_128403_("LoveCause") ? tag.m_128342_("LoveCause") : null;
    }

    /** No longer in love. */
    public void m_27594_() {
        inLove = 0;
    }
}
