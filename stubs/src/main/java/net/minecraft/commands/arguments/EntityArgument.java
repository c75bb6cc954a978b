// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument, written for SkullLIB from the mod's calls.
// A command argument naming one player: a player name or a selector (@s, @p, @r; @a only where more
// than one player is allowed). The selector is resolved when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean single;

    protected EntityArgument(boolean single) {
        this.single = single;
    }

    /** The argument type for exactly one player. */
    public static EntityArgument m_91466_() {
        return new EntityArgument(true);
    }

    /** The player picked by a named argument for the context's source. */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        EntitySelector selector;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char c = reader.canRead() ? reader.read() : ' ';
            EntitySelector.Kind kind = switch (c) {
                case 's' -> EntitySelector.Kind.SELF;
                case 'p' -> EntitySelector.Kind.NEAREST;
                case 'a' -> EntitySelector.Kind.ALL;
                case 'r' -> EntitySelector.Kind.RANDOM;
                case 'e' -> throw error("Only players may be affected by this command, but the provided selector includes entities", reader, start);
                default -> throw error("Unknown selector type '@" + c + "'", reader, start);
            };
            // Selector options in brackets, such as @a[limit=1], are rejected in this stub, unlike
            // Minecraft, which parses them.
            if (reader.canRead() && reader.peek() != ' ') {
                throw error("Selector options are not supported", reader, reader.getCursor());
            }
            selector = new EntitySelector(kind, null);
        } else {
            String name = readName(reader);
            // A UUID, being longer than 16 characters, fails here as an invalid name, unlike
            // Minecraft, which accepts a UUID in place of a player name.
            if (name.isEmpty() || name.length() > 16) {
                throw error("Invalid name or UUID", reader, start);
            }
            selector = new EntitySelector(EntitySelector.Kind.NAME, name);
        }
        if (single && selector.allowsMany()) {
            throw error("Only one player is allowed, but the provided selector allows more than one", reader, start);
        }
        return selector;
    }

    private static String readName(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        return reader.getString().substring(start, reader.getCursor());
    }

    private static CommandSyntaxException error(String message, StringReader reader, int cursor) {
        return new CommandSyntaxException(new LiteralMessage(message), reader.getString(), cursor);
    }
}
