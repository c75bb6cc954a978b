// Stand-in for Minecraft's net.minecraft.commands.CommandSource, written for SkullLIB.
// Where the feedback of a command goes (the server console, a player).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    /** Shows a message to this source. */
    void sendSystemMessage(Component message);

    /** Whether success feedback is shown to this source. */
    boolean acceptsSuccess();

    /** Whether failure feedback is shown to this source. */
    boolean acceptsFailure();
}
