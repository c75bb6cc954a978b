/*
 * Builds and registers a creative mode tab through a DeferredRegister, with per-tab content
 * extensions applied from Forge events. build() hands the register a supplier that creates the tab
 * from this builder's fields, runs builderConfig and wires itemsConfig into the tab's
 * display-items callback. modify() stores actions in the static MODIFIERS map instead, and
 * ModEvents replays them for the matching tab key when Forge builds tab contents. A built tab with
 * a custom icon is recorded in the static CUSTOM_ICONS map, which ClientEvents reads on each
 * TabIconRenderEvent to draw that icon.
 */
package org.mivira.skulllib.server.builder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.registries.tags.ITag;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.event.TabIconRenderEvent;
import org.mivira.skulllib.math.geometry.Position;

/**
 * <p>
 * Fluent builder for creating custom creative mode tabs.
 * </p>
 *
 * <p>
 * Features:
 * <ul>
 * <li>Event-driven content registration</li>
 * <li>Customizable icons and display order</li>
 * <li>Integration with Forge creative tab system</li>
 * </ul>
 *
 <pre>{@code
* new TabBuilder(CREATIVE_TABS)
 *     .name("my_tab")
 *     .customIcon((graphics, pos) -> {
 *         // Custom icon drawing
 *     })
 *     .displayItems(output -> {
 *         output.accept(Items.DIAMOND_SWORD);
 *     })
 *     .build();
 * }</pre>
 *
 *
 */
public final class TabBuilder implements IBuilder<CreativeModeTab> {

    /**
     * Static, so it is shared by every TabBuilder: modify() on any instance adds actions globally,
     * whether or not build() is ever called. Each tab key's list keeps the actions in call order.
     */
    private static final Map<ResourceKey<CreativeModeTab>, List<Consumer<ExtendedOutput>>> MODIFIERS = new HashMap<>();

    private final DeferredRegister<CreativeModeTab> register;
    /**
     * Read inside the registry supplier, not when build() is called, so setting it later still
     * takes effect.
     */
    private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
    /**
     * Keyed by the built tab instance and filled only when the register runs the supplier from
     * build(); ClientEvents reads it on every icon render.
     */
    private static final Map<CreativeModeTab, Icon> CUSTOM_ICONS = new HashMap<>();
    private Icon customIcon;

    private String name;
    /**
     * Both defaults are no-ops so that config() and displayItems() can always chain with andThen.
     */
    private Consumer<CreativeModeTab.Builder> builderConfig = b -> {};
    private Consumer<ExtendedOutput> itemsConfig = o -> {};


    @Contract("_, _ -> this")
    public @NotNull TabBuilder modify(
            @NotNull ResourceKey<CreativeModeTab> tabKey,
            @NotNull Consumer<ExtendedOutput> action
    ) {
        // The same action passed twice is stored twice and runs twice.
        MODIFIERS.computeIfAbsent(tabKey, k -> new ArrayList<>()).add(action);
        return this;
    }

    @Contract(value = "_ -> this", mutates = "this")
    public @NotNull TabBuilder config(@NotNull Consumer<CreativeModeTab.Builder> config) {
        // Chains rather than replaces: config(a) then config(b) runs a, then b. The
        // builderConfig(...) setter below discards this whole chain.
        this.builderConfig = this.builderConfig.andThen(config);
        return this;
    }

    @Contract(value = "_ -> this", mutates = "this")
    public @NotNull TabBuilder displayItems(@NotNull Consumer<ExtendedOutput> consumer) {
        // Appends to the chain in call order; itemsConfig(...) replaces it entirely.
        this.itemsConfig = this.itemsConfig.andThen(consumer);
        return this;
    }

    @Override
    public @NotNull RegistryObject<CreativeModeTab> build() {
        // name is read now for the registry id. The other fields are read only when the register
        // invokes this supplier, so setters called after build() but before registration still
        // apply.
        return register.register(name, () -> {
            CreativeModeTab.Builder builder = CreativeModeTab.builder()
                    .m_257737_(icon)
                    .m_257941_(Component.m_237115_(name));

            // Runs after m_257737_ and m_257941_, so a config action can override the icon and
            // title set here.
            builderConfig.accept(builder);
            builder.m_257501_((params, output) -> {
                // The event is null on this path, so only the add methods work; after, before and
                // first dereference event.
                itemsConfig.accept(new ExtendedOutput(output, null));
            });

            CreativeModeTab tab = builder.m_257652_();
            // A null customIcon leaves the tab out of CUSTOM_ICONS.
            if(customIcon != null) {
                CUSTOM_ICONS.put(tab, customIcon);
            }

            return tab;
        });
    }

    public DeferredRegister<CreativeModeTab> register() {
        return register;
    }

    public Supplier<ItemStack> icon() {
        return icon;
    }

    public Icon customIcon() {
        return customIcon;
    }

    public String name() {
        return name;
    }

    public Consumer<CreativeModeTab.Builder> builderConfig() {
        return builderConfig;
    }

    public Consumer<ExtendedOutput> itemsConfig() {
        return itemsConfig;
    }

    public TabBuilder customIcon(Icon customIcon) {
        this.customIcon = customIcon;
        return this;
    }

    public TabBuilder name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Replaces every action added through config(), including the chain built so far.
     */
    public TabBuilder builderConfig(Consumer<CreativeModeTab.Builder> builderConfig) {
        this.builderConfig = builderConfig;
        return this;
    }

    /**
     * Replaces every action added through displayItems().
     */
    public TabBuilder itemsConfig(Consumer<ExtendedOutput> itemsConfig) {
        this.itemsConfig = itemsConfig;
        return this;
    }


    public TabBuilder(DeferredRegister<CreativeModeTab> register) {
        this.register = register;
    }


    /**
     * <p>
     * Enhanced creative tab output for dynamic content placement.
     * </p>
     *
     * <p>
     * Provides methods for:
     * <ul>
     * <li>Ordered item placement</li>
     * <li>Tag-based content</li>
     * <li>Type-safe additions</li>
     * <li>Batch operations</li>
     * </ul>
     *
     */
    public static class ExtendedOutput implements CreativeModeTab.Output {

        /**
         * Every add method forwards to this output.
         */
        private final CreativeModeTab.Output original;
        /**
         * Null when created by build(); set to the Forge event when created by ModEvents, where
         * the ordering methods need it.
         */
        private final BuildCreativeModeTabContentsEvent event;

        public ExtendedOutput(
                CreativeModeTab.Output original,
                BuildCreativeModeTabContentsEvent event
        ) {
            this.original = original;
            this.event = event;
        }

        @Override
        public void m_246267_(@NotNull ItemStack itemStack, @NotNull CreativeModeTab.TabVisibility visibility) {
            original.m_246267_(itemStack, visibility);
        }

        @Override
        public void m_246342_(@NotNull ItemStack itemStack) {
            original.m_246342_(itemStack);
        }

        public void accept(@NotNull Item item) {
            original.m_246342_(new ItemStack(item));
        }

        public void accept(@NotNull Block block) {
            original.m_246342_(new ItemStack(block));
        }

        /**
         * regObject.get() runs now, so the object must already be registered; TabContentHandler
         * then dispatches on its runtime type.
         */
        public void accept(@NotNull RegistryObject<?> regObject) {
            TabContentHandler.process(
                    original,
                    regObject.get()
            );
        }

        /**
         * Adds one stack per item in the tag's current contents in the Forge item registry.
         */
        public void acceptTag(@NotNull TagKey<Item> tagKey) {
            ITag<Item> items = ForgeRegistries.ITEMS.tags().getTag(tagKey);
            items.forEach(item -> m_246342_(new ItemStack(item)));
        }

        public void acceptMultiple(@NotNull ItemStack @NotNull ... stacks) {
            for(ItemStack stack : stacks) {
                m_246342_(stack);
            }
        }

        /**
         * Entries whose item is not a ForgeSpawnEggItem are skipped without error.
         */
        public <T extends Item> void acceptSpawnEggs(@NotNull Collection<RegistryObject<T>> entries) {
            entries.stream()
                    .map(RegistryObject::get)
                    .filter(item -> item instanceof ForgeSpawnEggItem)
                    .map(ItemStack::new)
                    .forEach(this::m_246342_);
        }

        /**
         * Places the new stack right after the anchor in the event's entries, with visibility
         * PARENT_AND_SEARCH_TABS. The anchor is turned into a stack via m_5456_.
         */
        public void after(@NotNull ItemLike anchor, @NotNull RegistryObject<? extends ItemLike> stack) {
            event.getEntries().putAfter(
                    new ItemStack(anchor.m_5456_()),
                    new ItemStack(stack.get()),
                    CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS
            );
        }

        public void before(@NotNull ItemLike anchor, @NotNull RegistryObject<? extends ItemLike> stack) {
            event.getEntries().putBefore(
                    new ItemStack(anchor.m_5456_()),
                    new ItemStack(stack.get()),
                    CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS
            );
        }

        /**
         * Moves the stack to the front of the event's entries.
         */
        public void first(@NotNull RegistryObject<? extends ItemLike> stack) {
            event.getEntries().putFirst(
                    new ItemStack(stack.get()),
                    CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS
            );
        }

        public void after(
                @NotNull RegistryObject<? extends ItemLike> anchor,
                @NotNull RegistryObject<? extends ItemLike> stack
        ) {
            event.getEntries().putAfter(
                    new ItemStack(anchor.get()),
                    new ItemStack(stack.get()),
                    CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS
            );
        }

        /**
         * process() tries the constants in declaration order and uses the first whose class
         * accepts the value. For example, a Block matches BLOCK, and an ItemStack matches
         * ITEM_STACK.
         */
        public enum TabContentHandler {
            ITEM(Item.class, (out, obj) -> out.m_246326_((Item) obj)),
            BLOCK(Block.class, (out, obj) -> out.m_246326_((Block) obj)),
            ITEM_STACK(ItemStack.class, (out, obj) -> out.m_246342_((ItemStack) obj)),
            /**
             * Calls get() on the supplier: an ItemStack result is added as is, and any other
             * result adds ItemStack.f_41583_.
             */
            SUPPLIER(Supplier.class, (out, obj) -> {
                if(((Supplier<?>) obj).get() instanceof ItemStack s) {
                    out.m_246342_(s);
                } else {
                    out.m_246342_(ItemStack.f_41583_);
                }
            });

            private final Class<?> targetClazz;
            private final BiConsumer<CreativeModeTab.Output, Object> action;

            TabContentHandler(Class<?> targetClazz, BiConsumer<CreativeModeTab.Output, Object> action) {
                this.targetClazz = targetClazz;
                this.action = action;
            }

            /**
             * A value that matches no handler, such as a String, throws IllegalArgumentException
             * naming java.lang.String.
             */
            public static void process(@NotNull CreativeModeTab.Output output, @NotNull Object value) {
                Arrays.stream(TabContentHandler.values())
                        .filter(h -> h.targetClazz.isInstance(value))
                        .findFirst()
                        .ifPresentOrElse(
                                h -> h.action.accept(output, value),
                                () -> { throw new IllegalArgumentException("Unsupported Tab content type: " + value.getClass().getName()); }
                        );
            }

        }

    }


    /**
     * Drawing callback for a tab icon; ClientEvents passes it the graphics and position carried by
     * the render event.
     */
    @FunctionalInterface
    public interface Icon {
        void render(@NotNull GuiGraphics graphics, @NotNull Position pos);
    }


    /**
     * Registered on the MOD bus, where BuildCreativeModeTabContentsEvent fires once per tab.
     */
    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.MOD)
    private static final class ModEvents {
        private ModEvents() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        @SubscribeEvent
        public static void onBuildCreativeModeTabContents(@NotNull BuildCreativeModeTabContentsEvent event) {
            // Tab keys with no modify() actions are skipped.
            List<Consumer<ExtendedOutput>> list = MODIFIERS.get(event.getTabKey());
            if(list != null) {
                // The event itself serves as the wrapped output, so plain adds go through it and
                // after, before and first use its entries.
                ExtendedOutput output = new ExtendedOutput(event, event);
                list.forEach(action -> action.accept(output));
            }
        }
    }


    /**
     * Client-only and on the FORGE bus, so this handler is not loaded on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = "skulllib", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    private static final class ClientEvents {
        private ClientEvents() {
            throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
        }

        @SubscribeEvent
        public static void onTabIconRender(@NotNull TabIconRenderEvent event) {
            // Only tabs made by build() with a non-null customIcon are found here; other tabs
            // leave the event untouched.
            Icon icon = CUSTOM_ICONS.get(event.tab);
            if(icon != null) {
                // The event is cancelled only when a custom icon exists, before that icon is drawn
                // at event.pos.
                event.setCanceled(true);
                icon.render(event.graphics, event.pos);
            }
        }
    }

}
