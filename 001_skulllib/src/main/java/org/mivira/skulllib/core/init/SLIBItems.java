package org.mivira.skulllib.core.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.mivira.skulllib.server.builder.ItemBuilder;
import org.mivira.skulllib.server.item.RedBallItem;

public final class SLIBItems {
    private SLIBItems() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Declared first: SLIBBlocks hands it to its BlockBuilder, which registers the block items here.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "skulllib");

    /**
     * The ball a RedBall entity shows and drops; using it charges a throw.
     */
    public static final RegistryObject<Item> RED_BALL = new ItemBuilder(ITEMS)
            .custom("red_ball", () -> new RedBallItem(new Item.Properties()))
            .build();
}
