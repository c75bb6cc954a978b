// Stand-in for brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException, written for SkullLIB from the
// mod's calls. Thrown when a command or argument can't be parsed, with the input and cursor when known.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message.getString());
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String text = message.getString();
        if (input == null || cursor < 0) {
            return text;
        }
        int at = Math.min(input.length(), cursor);
        return text + " at position " + cursor + ": " + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }

    public Message getRawMessage() {
        return message;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
