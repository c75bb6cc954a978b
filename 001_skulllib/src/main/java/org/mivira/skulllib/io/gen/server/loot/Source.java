package org.mivira.skulllib.io.gen.server.loot;

/** Loot table sources that modifiers can target. */
public enum Source {

    /**
     * The id has no namespace, so ResourceLocation resolves it under "minecraft".
     */
    SNIFFER_DIG("gameplay/sniffer_digging");

    final String id;

    Source(String id) {
        this.id = id;
    }

    public String getId() { return this.id; }
}
