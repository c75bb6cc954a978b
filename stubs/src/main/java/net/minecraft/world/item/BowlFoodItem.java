// Stand-in for Minecraft's net.minecraft.world.item.BowlFoodItem, written for SkullLIB from the mod's calls.
// Food served in a bowl (stews and soups).
package net.minecraft.world.item;

public class BowlFoodItem extends Item {
    public BowlFoodItem(Properties properties) {
        super(properties);
    }
}
