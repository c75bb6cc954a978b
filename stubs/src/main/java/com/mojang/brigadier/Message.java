// Stand-in for brigadier's com.mojang.brigadier.Message, written for SkullLIB.
// A text that a command error carries.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
