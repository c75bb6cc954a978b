// Stand-in for Forge's net.minecraftforge.client.event.MovementInputUpdateEvent, written for SkullLIB from the mod's calls.
// Forge-bus event fired after the client player's movement input is read; listeners may change the input.
package net.minecraftforge.client.event;

import net.minecraft.client.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class MovementInputUpdateEvent extends Event {
    private final Player player;
    private final Input input;

    public MovementInputUpdateEvent(Player player, Input input) {
        this.player = player;
        this.input = input;
    }

    public Player getEntity() {
        return player;
    }

    public Input getInput() {
        return input;
    }
}
