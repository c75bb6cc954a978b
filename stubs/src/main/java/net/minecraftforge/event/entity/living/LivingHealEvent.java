// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingHealEvent, written for SkullLIB from the
// mod's calls. Posted when a living entity is about to heal; canceling stops the healing.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingHealEvent extends LivingEvent {
    public LivingHealEvent(LivingEntity entity) {
        super(entity);
    }
}
