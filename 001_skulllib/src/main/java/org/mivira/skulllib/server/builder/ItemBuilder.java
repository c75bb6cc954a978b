/*
 * Registers one item in a DeferredRegister under a name set by one of the naming methods, each of
 * which also picks the Supplier that creates the item. Lombok makes a constructor taking only the
 * register, getters for the other fields, and private setters. build() passes the current name and
 * Supplier to the register, so the last naming call before it wins.
 */
package org.mivira.skulllib.server.builder;

import java.awt.Color;
import java.util.function.Supplier;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.item.SLIBRecordItem;

/**
 * <p>Builder for new items registration.</p>
 * <p><strong style="color:#e13e3e;">This class is designed for a single use and must be discarded after creating a single item!</strong></p>
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
@Getter
@Setter(AccessLevel.PRIVATE)
@FieldDefaults(level = AccessLevel.PRIVATE)
@RequiredArgsConstructor
public final class ItemBuilder implements IBuilder<Item> {
    @Getter(AccessLevel.NONE)
    private final DeferredRegister<Item> register;
    Item.Properties properties = new Item.Properties();
    // The lambda reads the properties field when the item is created, so properties() may be
    // called before or after simple().
    Supplier<Item> supplier = () -> new Item(properties);
    String name;

    public @Contract(value = "_ -> this", mutates = "this") @NotNull ItemBuilder properties(final @NotNull Item.Properties properties) {
        this.properties = properties;
        return this;
    }

    // Resets the supplier to a plain Item, undoing an earlier custom, disc or spawn egg choice.
    public @Contract(value = "_ -> this", mutates = "this") @NotNull ItemBuilder simple(final String name) {
        this.name = name;
        this.supplier = () -> new Item(properties);
        return this;
    }

    public @Contract(value = "_, _ -> this", mutates = "this") @NotNull ItemBuilder custom(final String name, final Supplier<Item> supplier) {
        this.name = name;
        this.supplier = supplier;
        return this;
    }

    public @Contract(value = "_, _, _, _ -> this", mutates = "this") @NotNull ItemBuilder simpleDisc(final String name,
                                                                                                     final int comparatorValue,
                                                                                                     final int length,
                                                                                                     final SoundEvent sound) {
        // The name gets a prefix, so cat gives music_disc_cat; properties set on this builder are
        // not used by this item.
        this.name = "music_disc_" + name;
        this.supplier = () -> new SLIBRecordItem(comparatorValue, sound, length);
        return this;
    }

    public @Contract("_, _, _ -> this") <T extends Mob> @NotNull ItemBuilder spawnEgg(
            final @NotNull RegistryObject<EntityType<T>> type,
            final Color backgroundColor,
            final Color highlightColor
    ) {
        // The name is m_135815_ of the type's id plus _spawn_egg, the colors become ints through
        // getRGB(), and the egg always uses fresh Item.Properties.
        this.name = type.getId().m_135815_() + "_spawn_egg";
        this.supplier = () -> new ForgeSpawnEggItem(type, backgroundColor.getRGB(), highlightColor.getRGB(), new Item.Properties());
        return this;
    }

    /**
     * @return A new registry object of the item from this {@link ItemBuilder}
     */
    @Override
    public @NotNull RegistryObject<Item> build() {
        // An empty name is rejected as well as null, before anything reaches the register.
        if (this.name == null || this.name.isEmpty())
            throw new IllegalStateException("Item name must be set before build()");

        return this.register.register(this.name, this.supplier);
    }
}
