// Stand-in for Minecraft's net.minecraft.world.entity.ai.targeting.TargetingConditions, written for SkullLIB from the mod's calls.
// The tests a possible target must pass: alive, in range, matching the selector, in sight (unless ignored), and for
// combat not an invulnerable, creative or spectator player nor an ally.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions m_148352_() {
        return new TargetingConditions(true);
    }

    public static TargetingConditions m_148353_() {
        return new TargetingConditions(false);
    }

    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions m_148355_() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions m_26888_(Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    /** Whether target passes for attacker (attacker may be null: no range or sight test then). */
    public boolean m_26885_(LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.m_6084_()) {
            return false;
        }
        if (selector != null && !selector.test(target)) {
            return false;
        }
        if (isCombat && target instanceof Player player && (player.m_5833_() || player.m_7500_())) {
            return false;
        }
        if (attacker == null) {
            return true;
        }
        if (isCombat && (!attacker.m_6779_(target) || attacker.m_7307_(target))) {
            return false;
        }
        if (range > 0.0 && attacker.m_20280_(target) > range * range) {
            return false;
        }
        return !checkLineOfSight || !(attacker instanceof Mob mob) || mob.m_21574_().m_148306_(target);
    }
}
