// Stand-in for Minecraft's net.minecraft.world.item.ShieldItem, written for SkullLIB from the mod's calls.
// The shield.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Item.Properties properties) {
        super(properties);
    }
}
