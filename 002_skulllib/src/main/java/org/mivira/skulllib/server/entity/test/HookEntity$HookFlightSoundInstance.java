/*
 * Plays the HOOK_FLIGHT sound under the PLAYERS source, with linear attenuation and the caller's
 * pitch, at the position of one HookEntity, and keeps moving it with the hook until the hook is
 * removed or no longer alive.
 */
package org.mivira.skulllib.server.entity.test;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.core.init.SLIBSounds;

class HookFlightSoundInstance extends AbstractTickableSoundInstance {

        final HookEntity hook;

        public HookFlightSoundInstance(@NotNull HookEntity hook, float pitch) {
            super(SLIBSounds.HOOK_FLIGHT.get(), SoundSource.PLAYERS, RandomSource.m_216327_());
            this.hook = hook;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 1.0F;
            this.f_119574_ = pitch;
            this.f_119580_ = SoundInstance.Attenuation.LINEAR;
            this.f_119575_ = hook.getX();
            this.f_119576_ = hook.getY();
            this.f_119577_ = hook.getZ();
        }

        @Override
        public void m_7788_() {
            // While the hook is present and alive, the sound's three coordinates follow it; once
            // that check fails, m_119609_ is called and the last copied position stays.
            if (!hook.isRemoved() && hook.isAlive()) {
                this.f_119575_ = hook.getX();
                this.f_119576_ = hook.getY();
                this.f_119577_ = hook.getZ();
            } else {
                m_119609_();
            }
        }
    }
