// Stand-in for Mojang's com.mojang.authlib.GameProfile, written for SkullLIB from the mod's calls.
// A player's account identity: its UUID and name.
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
