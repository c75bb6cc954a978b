// Stand-in for brigadier's com.mojang.brigadier.arguments.ArgumentType, written for SkullLIB from the mod's calls.
// Parses one command argument from a StringReader.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
