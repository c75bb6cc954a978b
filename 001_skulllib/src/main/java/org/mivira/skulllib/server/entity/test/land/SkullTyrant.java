/*
 * Defines a slow-turning land test creature that wires in custom movement, smoothed body rotation,
 * two AI goals and idle/walk animations. The constructor swaps in a DirectionalMoveControl tuned
 * by the turn constants. m_7560_ supplies a SmoothBodyRotationControl fed by the body lag
 * constants. The hunger hooks return no controller, a maximum of zero and a new MobDiet.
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
import org.mivira.skulllib.client.anim.entity.test.land.SkullTyrantAnims;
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

public final class SkullTyrant extends BaseAnimal<SkullTyrant> {

    public final AnimData walkData = new AnimData( () -> SkullTyrantAnims.WALK );
    public final AnimData idleData = new AnimData( () -> SkullTyrantAnims.IDLE );

    /**
     * Registered as an ordinary animation in initAnimations, apart from the walk, which goes
     * through registerWalk.
     */
    public final BaseAnimation idleAnim = new SimpleAnimation("idle", this.idleData, Loop.CYCLE, 0, 2, 2.5f )
            .setCanInterrupt( true );

    // Tune these to match your model feel
    private static final float TURN_SPEED = 4.0f;         // normal turn speed
    private static final float COMBAT_TURN_SPEED = 7.0f;  // when targeting something
    private static final double FACE_LOCK_RADIUS = 10.0;  // face within this radius

    private static final float BODY_LAG_MOVING = 0.09f;   // higher = body catches up faster
    private static final float BODY_LAG_STILL  = 0.02f;   // slower in idle
    private static final float BODY_MAX_TURN   = 10.0f;    // max body-head offset before clamp

    public SkullTyrant(@NotNull EntityType<? extends BaseAnimal<SkullTyrant>> type, @NotNull Level level) {
        super(type, level);
        // Replaces f_21342_ after super returns, so whatever the base constructor installed is
        // discarded. The chained setters yield the control itself, which is what gets assigned.
        this.m_274367_(1f);
        this.f_21342_ = new DirectionalMoveControl<>( this )
            .setTurnSpeed( TURN_SPEED )
            .setCombatTurnSpeed( COMBAT_TURN_SPEED )
            .setFaceLockRadius(FACE_LOCK_RADIUS);
    }

    @Override
    protected @NotNull BodyRotationControl m_7560_() {
        // Builds a new controller on every call and copies the three body constants into its
        // public fields; Skullsaurus uses the same three values.
        var bc = new SmoothBodyRotationControl<SkullTyrant>( this );
        bc.bodyLagMoving = BODY_LAG_MOVING;
        bc.bodyLagStill = BODY_LAG_STILL;
        bc.bodyMax = BODY_MAX_TURN;
        return bc;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();

        // Both goals are added after the base goals. FloatGoal at priority 0 ranks ahead of the
        // TemptGoal at 1, which uses speed 0.65 and a single-item ingredient.
        this.f_21345_.m_25352_(0, new FloatGoal( this ));
        this.f_21345_.m_25352_(1, new TemptGoal( this, 0.65D, Ingredient.m_43929_( Items.f_42579_ ), false ));
    }

    @Override
    public void initAnimations() {
        MobAnimator< SkullTyrant > anim = this.getAnimator();
        anim.register( idleAnim );

        anim.registerWalk( "walk", walkData );
        // The selector ignores mob state and always picks "walk" with 1f and 1.3f. The name must
        // match the one passed to registerWalk just above.
        anim.setWalkSelector( (mob, controller) -> controller.setWalk( "walk", 1f, 1.3f ));
    }

    @Override
    public @NotNull Optional<HungerController<SkullTyrant>> getHungerControl() {
        return Optional.empty();
    }

    @Override
    public int getMaxHunger() {
        return 0;
    }

    @Override
    public @NotNull MobDiet getDiet() {
        // Builds a new MobDiet on every call.
        return new MobDiet();
    }

}
