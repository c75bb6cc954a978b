// Stand-in for Forge's net.minecraftforge.event.entity.living.BabyEntitySpawnEvent, written for SkullLIB from
// the mod's calls. Posted when two mobs breed, with the child they would have; it can be canceled.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class BabyEntitySpawnEvent extends Event {
    private final AgeableMob child;

    public BabyEntitySpawnEvent(Mob parentA, Mob parentB, AgeableMob proposedChild) {
        this.child = proposedChild;
    }

    public AgeableMob getChild() {
        return child;
    }
}
