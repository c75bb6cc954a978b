// Stand-in for Minecraft's net.minecraft.world.level.gameevent.GameEvent, written for SkullLIB from the mod's calls.
// A kind of in-world event (like a roar) with the range listeners hear it from.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class GameEvent {
    /** A block was broken (an egg cracked away). */
    public static final GameEvent f_157794_ = new GameEvent("block_destroy", 16);
    /** A block was placed. */
    public static final GameEvent f_157797_ = new GameEvent("block_place", 16);
    /** A mob ate something. */
    public static final GameEvent f_157806_ = new GameEvent("eat", 16);

    private final String name;
    private final int notificationRadius;

    public GameEvent(String name, int notificationRadius) {
        this.name = name;
        this.notificationRadius = notificationRadius;
    }

    @Override
    public String toString() {
        return "Game Event{ " + name + " , " + notificationRadius + "}";
    }

    /** What caused an event: an entity and the block state involved, either may be null. */
    public record Context(Entity sourceEntity, BlockState affectedState) {
        /** The context of an event about a block state. */
        public static Context m_223722_(BlockState state) {
            return new Context(null, state);
        }

        /** The context of an event an entity caused with a block state. */
        public static Context m_223719_(Entity entity, BlockState state) {
            return new Context(entity, state);
        }
    }

    /** A jukebox started playing; heard from ten blocks away. */
    public static final GameEvent f_238690_ = new GameEvent("jukebox_play", 10);
    /** A jukebox stopped playing. */
    public static final GameEvent f_238649_ = new GameEvent("jukebox_stop_play", 10);

    /** How far away listeners hear the event. */
    public int m_157827_() {
        return notificationRadius;
    }
}
