// Stand-in for Minecraft's net.minecraft.world.InteractionResult, written for SkullLIB from the mod's calls.
// The outcome of using an item or block, or of interacting with an entity.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    CONSUME_PARTIAL,
    PASS,
    FAIL;

    /** SUCCESS on the client, CONSUME on the server. */
    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }

    /** Whether the interaction used the action up (nothing else should run). */
    public boolean m_19077_() {
        return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL;
    }
}
