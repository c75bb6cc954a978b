// Stand-in for Minecraft's net.minecraft.world.entity.player.Player, written for SkullLIB from the mod's calls.
// A player: a living entity with a name.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** The players' entity type (the host registers it as minecraft:player); players are never made from it. */
    public static final EntityType<Player> PLAYER_TYPE = new EntityType<>(null, MobCategory.MISC);

    private final String name;

    protected Player(Level level, String name) {
        super(PLAYER_TYPE, level);
        this.name = name;
    }

    @Override
    public String toString() {
        return "Player[" + name + "]";
    }
}
