// Stand-in for Minecraft's net.minecraft.world.item.Items, written for SkullLIB from the mod's calls.
// The vanilla items the mod names. They are not registered here, so they have no ids.
package net.minecraft.world.item;

import net.minecraft.world.food.FoodProperties;

public class Items {
    /** Air: the item of an empty stack. */
    public static final Item f_41852_ = new Item(new Item.Properties());
    /** The potion bottle. */
    public static final Item f_42589_ = new Item(new Item.Properties());
    /** The item a Skullsaurus follows. */
    public static final Item f_42485_ = new Item(new Item.Properties());
    /** Raw fish, food of the sabertooth salmon. */
    public static final Item f_42526_ = food(2, 0.1F);
    public static final Item f_42527_ = food(2, 0.1F);
    /** The item shown in the EiEiEi's item particles. */
    public static final Item f_42579_ = new Item(new Item.Properties());
    /** Sweet berries, eaten from a bush. */
    public static final Item f_42780_ = food(2, 0.1F);

    private static Item food(int nutrition, float saturation) {
        Item.Properties properties = new Item.Properties();
        properties.food = new FoodProperties(nutrition, saturation);
        return new Item(properties);
    }
    /** Redstone dust: makes a potion last longer. */
    public static final Item f_42451_ = new Item(new Item.Properties());
    /** Glowstone dust: makes a potion stronger. */
    public static final Item f_42525_ = new Item(new Item.Properties());
    /** Sweet foods: honey bottle and cookie. */
    public static final Item f_42787_ = food(6, 0.1F);
    public static final Item f_42502_ = food(2, 0.1F);


    /** The water bucket, which picks up bucketable fish. */
    public static final Item f_42447_ = new Item(new Item.Properties());
}
