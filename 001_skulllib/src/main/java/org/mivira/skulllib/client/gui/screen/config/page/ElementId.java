/*
 * Identifies an element by its path plus a number from a process-wide counter, so two elements
 * created with the same path still get unequal ids.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public record ElementId(int numeric, String path) {
    private static final Logger log = LoggerFactory.getLogger(ElementId.class);
    private static final AtomicInteger COUNTER = new AtomicInteger();

    @Contract("_ -> new")
    public static @NotNull ElementId create(String path) {
        int num = COUNTER.getAndIncrement();
        return new ElementId(num, path);
    }

    @Override
    public @NotNull String toString() {
        // For example, path "natural_spawn/label" with number 3 prints "natural_spawn/label#3".
        return path + "#" + numeric;
    }
}
