// Stand-in for Minecraft's net.minecraft.world.entity.EntitySelector, written for SkullLIB from the mod's calls.
// Common entity predicates.
package net.minecraft.world.entity;

import java.util.function.Predicate;

import net.minecraft.world.entity.player.Player;

public final class EntitySelector {
    /** Alive, and not a spectator or creative player: an entity that may be attacked. */
    public static final Predicate<Entity> f_20406_ = entity -> entity.m_6084_()
            && !(entity instanceof Player player && (player.m_5833_() || player.m_7500_()));

    private EntitySelector() {
    }
}
