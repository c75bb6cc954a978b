// Stand-in for Forge's net.minecraftforge.event.AddReloadListenerEvent, written for SkullLIB from the mod's calls.
// Posted on the Forge bus when the server loads its data packs; the listeners added here are then run.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public void addListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    /** Host side: the listeners to run, in the order they were added. */
    public List<PreparableReloadListener> getListeners() {
        return Collections.unmodifiableList(listeners);
    }
}
