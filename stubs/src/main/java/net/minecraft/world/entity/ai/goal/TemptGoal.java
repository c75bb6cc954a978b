// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.TemptGoal, written for SkullLIB from the mod's calls.
// The mob follows a nearby player holding an item it likes (canScare is not modelled).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;

public class TemptGoal extends Goal {
    protected final PathfinderMob f_25924_;
    private final double speedModifier;
    private final Ingredient items;
    private final TargetingConditions targetingConditions;
    protected Player f_25925_;
    private int calmDown;

    /**
     * Minecraft uses canScare to end the goal when the tempting player moves or turns sharply
     * close by; here the flag has no effect.
     */
    public TemptGoal(PathfinderMob mob, double speedModifier, Ingredient items, boolean canScare) {
        this.f_25924_ = mob;
        this.speedModifier = speedModifier;
        this.items = items;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        this.targetingConditions = TargetingConditions.m_148353_().m_26883_(10.0).m_148355_().m_26888_(this::shouldFollow);
    }

    private boolean shouldFollow(LivingEntity entity) {
        return items.test(entity.m_21205_()) || items.test(entity.m_21206_());
    }

    @Override
    public boolean m_8036_() {
        if (calmDown > 0) {
            calmDown--;
            return false;
        }
        f_25925_ = f_25924_.m_9236_().m_45946_(targetingConditions, f_25924_);
        return f_25925_ != null;
    }

    @Override
    public boolean m_8045_() {
        return f_25925_ != null && f_25925_.m_6084_() && m_8036_();
    }

    @Override
    public void m_8041_() {
        f_25925_ = null;
        f_25924_.m_21573_().m_26573_();
        calmDown = m_186073_(100);
    }

    @Override
    public void m_8037_() {
        f_25924_.m_21563_().m_24960_(f_25925_, f_25924_.m_8085_() + 20, f_25924_.m_8132_());
        if (f_25924_.m_20280_(f_25925_) < 6.25) {
            f_25924_.m_21573_().m_26573_();
        } else {
            f_25924_.m_21573_().m_5624_(f_25925_, speedModifier);
        }
    }
}
