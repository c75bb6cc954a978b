/*
 * Base block state provider that takes its output and existing-file helper from the
 * GatherDataEvent, so it needs only the mod id.
 */
package org.mivira.skulllib.io.gen.client.block;

import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.data.event.GatherDataEvent;

import org.jetbrains.annotations.NotNull;

public abstract class SLIBBlockStateProvider extends BlockStateProvider {

    public SLIBBlockStateProvider(@NotNull GatherDataEvent event, String id) {
        super(event.getGenerator().getPackOutput(), id, event.getExistingFileHelper());
    }

    /**
     * Empty here, so no block states are generated unless a subclass overrides it.
     */
    @Override
    protected void registerStatesAndModels() {
    }

}
