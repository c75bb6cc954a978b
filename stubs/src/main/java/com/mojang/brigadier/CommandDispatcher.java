// Stand-in for brigadier's com.mojang.brigadier.CommandDispatcher, written for SkullLIB from the mod's calls.
// Holds the registered command tree; execute parses a command line for a source (honouring requires) and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(new StringReader(input), source);
    }

    /** Parses the rest of the reader against the tree and runs the matched command. */
    public int execute(StringReader input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        Command<S> command = parseChildren(root, new StringReader(input), source, arguments);
        return command.run(new CommandContext<>(source, input.getString(), arguments));
    }

    /**
     * Tries the usable children of node in order (literals first); the first that reads its part and
     * whose subtree consumes the whole input wins. Otherwise the error reached furthest is thrown.
     */
    private Command<S> parseChildren(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandSyntaxException best = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            StringReader copy = new StringReader(reader);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(copy, childArguments);
                if (copy.canRead() && copy.peek() != ' ') {
                    throw error("Expected whitespace to end one argument, but found trailing data", copy);
                }
                if (!copy.canRead()) {
                    if (child.getCommand() == null) {
                        throw error("Unknown or incomplete command", copy);
                    }
                    arguments.putAll(childArguments);
                    return child.getCommand();
                }
                copy.skip();
                Command<S> command = parseChildren(child, copy, source, childArguments);
                arguments.putAll(childArguments);
                return command;
            } catch (CommandSyntaxException e) {
                if (best == null || e.getCursor() > best.getCursor()) {
                    best = e;
                }
            }
        }
        throw best != null ? best : error(node == root ? "Unknown command" : "Incorrect argument for command", reader);
    }

    private static CommandSyntaxException error(String message, StringReader reader) {
        return new CommandSyntaxException(new LiteralMessage(message), reader.getString(), reader.getCursor());
    }
}
