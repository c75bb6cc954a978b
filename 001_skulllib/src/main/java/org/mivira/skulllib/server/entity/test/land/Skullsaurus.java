/*
 * Defines a faster-turning land test creature built the same way as SkullTyrant: a
 * DirectionalMoveControl, a SmoothBodyRotationControl, float and tempt goals, and idle plus walk
 * animations. Only the numbers differ: turn speeds of 12 and 20 instead of 4 and 7, 0.5f passed to
 * m_274367_, a tempt speed of 0.75 with a different item, and 1.55f as the walk selector's first
 * value. The hunger hooks return no controller, a maximum of zero and a new MobDiet.
 */
package org.mivira.skulllib.server.entity.test.land;

import java.util.Optional;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.control.BodyRotationControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.anim.entity.test.land.SkullsaurusAnims;
import org.mivira.skulllib.server.anim.AnimData;
import org.mivira.skulllib.server.anim.BaseAnimation;
import org.mivira.skulllib.server.anim.Loop;
import org.mivira.skulllib.server.anim.MobAnimator;
import org.mivira.skulllib.server.anim.SimpleAnimation;
import org.mivira.skulllib.server.entity.ai.hunger.HungerController;
import org.mivira.skulllib.server.entity.ai.hunger.diet.MobDiet;
import org.mivira.skulllib.server.entity.ai.pathing.DirectionalMoveControl;
import org.mivira.skulllib.server.entity.ai.rotation.SmoothBodyRotationControl;
import org.mivira.skulllib.server.entity.base.BaseAnimal;

public final class Skullsaurus extends BaseAnimal<Skullsaurus> {

    public final AnimData walkData = new AnimData( () -> SkullsaurusAnims.WALK );
    public final AnimData idleData = new AnimData( () -> SkullsaurusAnims.IDLE );

    /**
     * Idle loops with 2f as its last argument, against 2.5f for SkullTyrant, and is registered
     * through register rather than registerWalk.
     */
    public final BaseAnimation idleAnim = new SimpleAnimation("idle", this.idleData, Loop.CYCLE, 0, 2, 2f )
            .setCanInterrupt( true );

    // Tune these to match your model feel
    private static final float TURN_SPEED = 12.0f;         // normal turn speed
    private static final float COMBAT_TURN_SPEED = 20.0f;  // when targeting something
    private static final double FACE_LOCK_RADIUS = 10.0;  // face within this radius

    private static final float BODY_LAG_MOVING = 0.09f;   // higher = body catches up faster
    private static final float BODY_LAG_STILL  = 0.02f;   // slower in idle
    private static final float BODY_MAX_TURN   = 10.0f;    // max body-head offset before clamp

    public Skullsaurus(@NotNull EntityType<? extends BaseAnimal<Skullsaurus>> type, @NotNull Level level) {
        super(type, level);
        this.m_274367_(0.5f);

        // Installed after super returns, replacing the base f_21342_. FACE_LOCK_RADIUS of 10.0 is
        // the same as SkullTyrant's, so only the two turn speeds differ here.
        this.f_21342_ = new DirectionalMoveControl<>( this )
                .setTurnSpeed( TURN_SPEED )
                .setCombatTurnSpeed( COMBAT_TURN_SPEED )
                .setFaceLockRadius(FACE_LOCK_RADIUS);
    }

    @Override
    protected @NotNull BodyRotationControl m_7560_() {
        // Builds a fresh controller on each call. The body constants match SkullTyrant, so the two
        // creatures differ in turning only through the move control.
        var bc = new SmoothBodyRotationControl<Skullsaurus>( this );
        bc.bodyLagMoving = BODY_LAG_MOVING;
        bc.bodyLagStill = BODY_LAG_STILL;
        bc.bodyMax = BODY_MAX_TURN;
        return bc;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();

        // FloatGoal at priority 0 outranks the TemptGoal at 1. The tempt speed of 0.75 and the
        // ingredient item are the only goal differences from SkullTyrant.
        this.f_21345_.m_25352_(0, new FloatGoal( this ));
        this.f_21345_.m_25352_(1, new TemptGoal( this, 0.75D, Ingredient.m_43929_( Items.f_42485_ ), false ));
    }

    @Override
    public void initAnimations() {
        MobAnimator< Skullsaurus > anim = this.getAnimator();
        anim.register( idleAnim );

        anim.registerWalk( "walk", walkData );
        // Always selects "walk", the name registered on the line above, with 1.55f and 1.3f,
        // whatever the mob's state.
        anim.setWalkSelector( (mob, controller) -> controller.setWalk( "walk", 1.55f, 1.3f ));
    }

    @Override
    public @NotNull Optional<HungerController<Skullsaurus>> getHungerControl() {
        return Optional.empty();
    }

    @Override
    public int getMaxHunger() {
        return 0;
    }

    @Override
    public @NotNull MobDiet getDiet() {
        // Builds a new MobDiet on every call, as the other two creatures do.
        return new MobDiet();
    }
}
