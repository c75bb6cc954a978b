/*
 * Binds a biome picker widget to a string config node that holds a biome's ResourceLocation text.
 * The constructor stages the node's value in GuiConfigUIState, selects the matching registry entry
 * in the widget and installs a callback so that each pick writes both the node and the staged
 * value. resetToDefault pushes the node's default through the same three places.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import java.util.function.Supplier;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.client.gui.screen.config.GuiConfigUIState;
import org.mivira.skulllib.client.gui.screen.config.TempValue;
import org.mivira.skulllib.client.gui.screen.config.widget.BiomeSelectWidget;
import org.mivira.skulllib.io.config.ValueNode;
import org.mivira.skulllib.math.geometry.Scale;

@OnlyIn(Dist.CLIENT)
public final class BiomeSelectElement extends BasePageElement implements ResettableElement {
    private final BiomeSelectWidget widget;
    private final ValueNode<String> node;

    public BiomeSelectElement(String id, @NotNull Supplier<Registry<Biome>> biomeRegistrySupplier, @NotNull ValueNode<String> node) {
        super(id);
        this.node = node;
        // Must run before the widget callback can fire, because the callback fetches the staged
        // value under this id.
        GuiConfigUIState.define(id, node.get());

        widget = new BiomeSelectWidget(0, 0, Scale.ZERO, biomeRegistrySupplier);
        widget.setSelectedIndex(findIndex(node.get(), biomeRegistrySupplier));

        widget.setOnValueChanged(selected -> {
            ResourceLocation rl = widget.getSelectedBiome();
            // A null selection writes nothing, so the node and the staged value stay as they were.
            if (rl != null) {
                this.node.set(rl.toString());
                TempValue<String> v = GuiConfigUIState.get(id);
                v.setValue(rl.toString());
            }
        });
    }

    /**
     * The index is the position in the iteration order of the keys that m_6566_ yields; if
     * "minecraft:plains" is the third key, the result is 2. It returns -1 for a null name, a null
     * registry or no match.
     */
    private int findIndex(String biomeName, @NotNull Supplier<Registry<Biome>> biomeRegistrySupplier) {
        if (biomeName == null) return -1;
        Registry<Biome> registry = biomeRegistrySupplier.get();
        if (registry == null) return -1;

        int i = 0;

        for (ResourceLocation rl : registry.m_6566_()) {
            if (rl.toString().equals(biomeName)) return i;
            i++;
        }

        return -1;
    }

    @Override
    public @NotNull String getLabel() {
        return "Biome Select";
    }

    @Override
    public @Nullable AbstractWidget createWidget() {
        return widget;
    }

    @Override
    public void resetToDefault() {
        node.set(node.getDefault());
        // id.path() is the same string the constructor passed to define, so this reaches the same
        // staged value.
        TempValue<String> v = GuiConfigUIState.get(id.path());
        v.setValue(node.getDefault());
        widget.setSelectedIndex(findIndex(node.getDefault(), widget.getBiomeRegistrySupplier()));
    }

    @Override
    public BiomeSelectWidget getWidget() {
        return widget;
    }
}
