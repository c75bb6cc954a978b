/*
 * Holds factories that each turn a GatherDataEvent into a data provider, so a mod can declare them
 * once and hand them all to the event's generator through register.
 */
package org.mivira.skulllib.io.gen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.data.DataProvider;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.LogicalSide;

import org.jetbrains.annotations.NotNull;

public final class ProviderList extends ArrayList<Function<GatherDataEvent, DataProvider>> {

    @SafeVarargs
    public static @NotNull ProviderList of(@NotNull Function<GatherDataEvent, DataProvider>... providers) {
        ProviderList list = new ProviderList();
        list.addAll(List.of(providers));
        return list;
    }

    public void register(@NotNull LogicalSide side, @NotNull GatherDataEvent event) {
        // Each factory is applied to the event before its provider is added; the run flag is
        // includeClient() for the client side and the side's own isServer() otherwise.
        forEach(provider -> event.getGenerator().addProvider(side ==
                LogicalSide.CLIENT ? event.includeClient() : side.isServer(), provider.apply(event)));
    }

}
