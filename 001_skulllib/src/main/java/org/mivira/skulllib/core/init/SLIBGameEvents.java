/*
 * Registers one game event, roar, under skulllib. Its GameEvent is built lazily from the name roar
 * and the value 16.
 */
package org.mivira.skulllib.core.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class SLIBGameEvents {
    private SLIBGameEvents() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static final DeferredRegister<GameEvent> GAME_EVENTS = DeferredRegister.create(Registries.f_256827_, "skulllib");

    /**
     * The registry id and the GameEvent's own name are two separate strings, and both are written
     * as roar here.
     */
    public static final RegistryObject<GameEvent> ROAR = GAME_EVENTS.register("roar", () -> new GameEvent("roar", 16));
}
