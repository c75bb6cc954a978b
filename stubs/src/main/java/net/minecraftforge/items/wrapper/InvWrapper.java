// Stand-in for Forge's net.minecraftforge.items.wrapper.InvWrapper, written for SkullLIB from the mod's calls.
// Offers a vanilla Container as an IItemHandler.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraftforge.items.IItemHandler;

public class InvWrapper implements IItemHandler {
    private final Container inv;

    public InvWrapper(Container inv) {
        this.inv = inv;
    }

}
