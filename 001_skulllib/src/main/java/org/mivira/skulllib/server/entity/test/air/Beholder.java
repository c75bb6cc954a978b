/*
 * Defines a flying test creature whose three looping animations are chosen by vertical motion,
 * each with sound side effects. The fly, plane and fall animations share one glide sound instance.
 * Plane and fall create and start it only when none is held. Fly stops it and clears the field, so
 * moving between plane and fall keeps a single sound running. The sound manager is looked up
 * lazily and cached. The hunger hooks return no controller, a maximum of zero and a new MobDiet.
 */
package org.mivira.skulllib.server.entity.test.air;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.anim.entity.test.air.BeholderAnims;
import org.mivira.skulllib.client.sound.inst.GlideSoundInstance;
import org.mivira.skulllib.server.anim.AnimData;
import org.mivira.skulllib.server.anim.AnimationListener;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.IPlayCondition;
import org.mivira.skulllib.server.anim.Loop;
import org.mivira.skulllib.server.anim.SimpleAnimation;
import org.mivira.skulllib.server.entity.ai.hunger.HungerController;
import org.mivira.skulllib.server.entity.ai.hunger.diet.MobDiet;
import org.mivira.skulllib.server.entity.base.BaseFlyingAnimal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Beholder extends BaseFlyingAnimal<Beholder> {

    private static final Logger log = LoggerFactory.getLogger( Beholder.class );

    @OnlyIn(Dist.CLIENT)
    @Nullable
    private GlideSoundInstance<Beholder> glideSoundInst;

    @OnlyIn(Dist.CLIENT)
    private SoundManager manager;

    /**
     * Resolves the manager on the first call and reuses the cached field after that. It is only
     * reached from branches that require m_9236_().f_46443_, which matches the client-only fields
     * it serves.
     */
    @OnlyIn(Dist.CLIENT)
    private SoundManager soundManager() {
        if ( manager == null ) {
            manager = Minecraft.m_91087_().m_91106_();
        }
        return manager;
    }

    // ------------------ Animations ------------------

    public final AnimData flyData = new AnimData( () -> BeholderAnims.FLY );
    /**
     * Plays while the f_82480_ component of m_20184_() exceeds 0.02 and m_29443_() holds. Plane
     * takes -0.02 to 0.02 inclusive and fall takes anything below -0.02, so the three ranges never
     * overlap: 0.05 picks fly, 0.0 picks plane and -0.1 picks fall.
     */
    public BaseAnimation flyAnim = new SimpleAnimation("fly", flyData, Loop.CYCLE, 0, 1, 0.5348f )
            .setCanInterrupt( true )
            .setPlayCondition( anim -> m_20184_().f_82480_ > 0.02f && m_29443_() )
            .addListener( new AnimationListener() {
                @Override
                public void onStart(@NotNull BaseAnimation anim) {
                    // climbing stops the glide sound
                    if ( Beholder.this.m_9236_().f_46443_ && Beholder.this.glideSoundInst != null ) {
                        Beholder.this.soundManager().m_120399_( Beholder.this.glideSoundInst );
                        Beholder.this.glideSoundInst = null;
                    }
                }

                @Override
                public void onTick(@NotNull BaseAnimation anim, int tick) {
                    // Plays one sound every nine ticks on the other side of the f_46443_ check:
                    // ticks 0, 9 and 18 play it, while ticks 1 to 8 stay silent.
                    if ( !Beholder.this.m_9236_().f_46443_ && tick%9 == 0 ) {
                        Beholder.this.m_9236_().m_5594_(null, Beholder.this.m_20183_(), SoundEvents.f_11893_, SoundSource.AMBIENT, 1F, 1F);
                    }
                }
            });

    public final AnimData planeData = new AnimData( () -> BeholderAnims.PLANE );
    public BaseAnimation planeAnim = new SimpleAnimation("plane", planeData, Loop.CYCLE, 0, 2, 1f )
            .setCanInterrupt( true )
            .setPlayCondition( new IPlayCondition() {
                @Override
                public boolean canPlay(@NotNull BaseAnimation anim) {
                    // Reads the same vector the fly and fall conditions use; only the component
                    // cast to y is tested against the inclusive 0.02 band.
                    Vec3 delta = Beholder.this.m_20184_();
                    final float y = (float) delta.f_82480_;
                    final float h = (float) Math.sqrt( delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_ );
                    return y >= -0.02f && y <= 0.02f && Beholder.this.m_29443_();
                }
            } ).addListener( new AnimationListener() {
                @Override
                public void onStart(@NotNull BaseAnimation anim) {
                    // The null check keeps a single glide sound when plane follows fall or fall
                    // follows plane, since only fly clears the field.
                    if ( Beholder.this.m_9236_().f_46443_ && Beholder.this.glideSoundInst == null ) {
                        Beholder.this.glideSoundInst = new GlideSoundInstance<>( Beholder.this, SoundEvents.f_11886_ );
                        Beholder.this.soundManager().m_120367_( Beholder.this.glideSoundInst );
                    }
                }
            });


    public final AnimData fallData = new AnimData( () -> BeholderAnims.FALL );
    public BaseAnimation fallAnim = new SimpleAnimation("fall", fallData, Loop.CYCLE, 0, 1, 0.5f )
            .setCanInterrupt( true )
            .setPlayCondition( anim -> m_20184_().f_82480_ < -0.02f && m_29443_() )
            .addListener( new AnimationListener() {
                @Override
                public void onStart(@NotNull BaseAnimation anim) {
                    // Uses the same start logic as plane, so whichever of the two starts first
                    // owns the sound and the other leaves it running.
                    if ( Beholder.this.m_9236_().f_46443_ && Beholder.this.glideSoundInst == null ) {
                        Beholder.this.glideSoundInst = new GlideSoundInstance<>( Beholder.this, SoundEvents.f_11886_ );
                        Beholder.this.soundManager().m_120367_( Beholder.this.glideSoundInst );
                    }
                }
            });

    public Beholder(@NotNull EntityType<? extends BaseFlyingAnimal<Beholder>> type, @NotNull Level level) {
        super(type, level);
    }

    @Override
    public void initAnimations() {
        // Registers only the three vertical-motion animations; unlike the land creatures, nothing
        // is registered through registerWalk.
        getAnimator().register( flyAnim, planeAnim, fallAnim );
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
    }

    @Override
    public @NotNull Optional<HungerController<Beholder>> getHungerControl() {
        return Optional.empty();
    }

    @Override
    public int getMaxHunger() {
        return 0;
    }

    @Override
    public @NotNull MobDiet getDiet() {
        // Builds a new MobDiet on every call instead of returning a shared one.
        return new MobDiet();
    }
}
