// Stand-in for Minecraft's net.minecraft.world.level.gameevent.DynamicGameEventListener, written for SkullLIB from the mod's calls.
// Wraps a game event listener that moves with its entity.
package net.minecraft.world.level.gameevent;

public class DynamicGameEventListener<T> {
    private final T listener;

    public DynamicGameEventListener(T listener) {
        this.listener = listener;
    }
}
