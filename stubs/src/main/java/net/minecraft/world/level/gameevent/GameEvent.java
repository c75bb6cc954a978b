// Stand-in for Minecraft's net.minecraft.world.level.gameevent.GameEvent, written for SkullLIB from the mod's calls.
// A kind of in-world event (like a roar) with the range listeners hear it from.
package net.minecraft.world.level.gameevent;

public class GameEvent {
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
}
