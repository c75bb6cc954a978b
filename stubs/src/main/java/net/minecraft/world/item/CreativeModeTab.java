// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab, written for SkullLIB from the mod's calls.
// A creative inventory tab: title, icon and the generator of its items. Building its contents runs the generator,
// then Forge's BuildCreativeModeTabContentsEvent on the mod bus, whose listeners may add and place more entries.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegistryManager;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private Collection<ItemStack> displayItems = List.of();

    private CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator displayItemsGenerator) {
        this.displayName = displayName;
        this.iconGenerator = iconGenerator;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds the tab's items, as the game does before the creative inventory shows them. */
    public void m_269498_(ItemDisplayParameters parameters) {
        MutableHashedLinkedMap<ItemStack, TabVisibility> entries = new MutableHashedLinkedMap<>(ItemStackLinkedSet.TYPE_AND_TAG);
        displayItemsGenerator.m_257865_(parameters, (stack, visibility) -> entries.put(stack, visibility));
        ResourceLocation id = RegistryManager.ACTIVE.getRegistry(Registries.f_279569_).getKey(this);
        ResourceKey<CreativeModeTab> key = id == null ? null : ResourceKey.m_135785_(Registries.f_279569_, id);
        FMLJavaModLoadingContext.get().getModEventBus().post(new BuildCreativeModeTabContentsEvent(this, key, parameters, entries));
        List<ItemStack> items = new ArrayList<>();
        entries.forEach((stack, visibility) -> items.add(stack));
        displayItems = items;
    }

    /** The items built last. */
    public Collection<ItemStack> m_261235_() {
        return displayItems;
    }

    /** Where an entry shows: in its tab, in the search tab, or both. */
    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
    }

    /** What the game's item list is built with (whether the viewer has operator rights). */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    /** Receives a tab's entries. */
    public interface Output {
        void m_246267_(ItemStack stack, TabVisibility visibility);

        default void m_246342_(ItemStack stack) {
            m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
        }

        default void m_246326_(ItemLike item) {
            m_246342_(new ItemStack(item));
        }
    }

    /** Puts a tab's items into an output. */
    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
        };

        public Builder m_257737_(Supplier<ItemStack> iconGenerator) {
            this.iconGenerator = iconGenerator;
            return this;
        }

        public Builder m_257941_(Component displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator displayItemsGenerator) {
            this.displayItemsGenerator = displayItemsGenerator;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator);
        }
    }
}
