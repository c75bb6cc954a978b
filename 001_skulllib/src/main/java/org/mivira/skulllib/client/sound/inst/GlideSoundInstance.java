/*
 * Tickable sound bound to one mob that is also a FlyingAnimal, with linear attenuation set in the
 * constructor. Each tick it stops once either check on the mob fails; otherwise it copies three of
 * the mob's values into the instance and recomputes one float from the local player's distance.
 */
package org.mivira.skulllib.client.sound.inst;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public final class GlideSoundInstance<T extends Mob & FlyingAnimal> extends AbstractTickableSoundInstance {

    private final T mob;

    public GlideSoundInstance(@NotNull T mob, @NotNull SoundEvent sound) {
        super(sound, mob.m_5720_(), SoundInstance.m_235150_());
        this.mob = mob;

        this.f_119578_ = true;
        this.f_119580_ = SoundInstance.Attenuation.LINEAR;
        this.f_119579_ = 0;
    }

    @Override
    public void m_7788_() {
        // Returning right after stopping skips the refresh below, so a stopped sound keeps its
        // last values.
        if (mob.m_213877_() || !(mob.m_29443_())) {
            this.m_119609_();
            return;
        }

        this.f_119575_ = mob.m_20185_();
        this.f_119576_ = mob.m_20186_();
        this.f_119577_ = mob.m_20189_();

        Player player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            float distance = this.mob.m_20270_(player);
            // Distance is divided by 16 before the Mth call, so a player 8 away passes 0.5; with
            // no player the previous value stays.
            this.f_119573_ = Mth.m_144920_(1.0F, 0.0F, distance / 16.0F);
        }
    }
}
