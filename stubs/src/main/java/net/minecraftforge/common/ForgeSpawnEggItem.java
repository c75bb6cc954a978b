// Stand-in for Forge's net.minecraftforge.common.ForgeSpawnEggItem, written for SkullLIB from the mod's calls.
// A spawn egg whose entity type is read from a supplier, so it can be made before the type is registered;
// the stand-in spawns nothing from it.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;

public class ForgeSpawnEggItem extends Item {
    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor,
                             Item.Properties props) {
        super(props);
    }
}
