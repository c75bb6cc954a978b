package org.mivira.skulllib.server.command;

import net.minecraftforge.fml.common.Mod;

/**
 * <p>
 * Test command for validating Scheduler functionality.
 * </p>
 */
@Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SchedulerTestCommand {

    /**
     * Throws so that the class cannot be instantiated, even through reflection.
     */
    private SchedulerTestCommand() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
