// Stand-in for brigadier's com.mojang.brigadier.Command, written for SkullLIB from the mod's calls.
// What a command node runs; returns a result count (1 for success, 0 for nothing done).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface Command<S> {
    int SINGLE_SUCCESS = 1;

    int run(CommandContext<S> context) throws CommandSyntaxException;
}
