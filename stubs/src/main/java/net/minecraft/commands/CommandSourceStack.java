// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack, written for SkullLIB from the mod's calls.
// Who runs a command and from where: the feedback target, position, level, permission level, name,
// server and the entity (null for the console).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 position, ServerLevel level, int permissionLevel,
                              String textName, MinecraftServer server, Entity entity) {
        this.source = source;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.server = server;
        this.entity = entity;
    }

    /** Whether the source has at least the permission level (0 everyone, 2 command blocks and ops, 4 the console). */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** Reports success to the source; the message is made only when it will be shown. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        if (source.acceptsSuccess()) {
            source.sendSystemMessage(message.get());
        }
    }

    /** Reports failure to the source. */
    public void m_81352_(Component message) {
        if (source.acceptsFailure()) {
            source.sendSystemMessage(message);
        }
    }

    public Vec3 getPosition() {
        return position;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The entity running the command, or null for the console. */
    public Entity getEntity() {
        return entity;
    }
}
