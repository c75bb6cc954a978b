/*
 * Builds the natural-spawn settings page for one entity. It reads that entity's ConfigGroup and
 * makes sure the enable, spawn_weight, spawn_amount and biome nodes exist, creating and adding
 * defaults for any that are missing. It then builds seven elements and wires the checkbox and
 * slider widgets to write straight into those nodes. Finally it adds the elements and lets the
 * given layout initialise the page. The reload element resets each resettable element on this
 * page.
 */
package org.mivira.skulllib.client.gui.screen.config.page;

import java.util.function.Supplier;

import net.minecraft.client.model.EntityModel;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.client.gui.screen.config.Title;
import org.mivira.skulllib.client.gui.screen.config.layout.Layout;
import org.mivira.skulllib.io.config.ConfigGroup;
import org.mivira.skulllib.io.config.RangedIntNode;
import org.mivira.skulllib.io.config.SLIBEntitySpawnConfigs;
import org.mivira.skulllib.io.config.ValueNode;

@OnlyIn(Dist.CLIENT)
public final class NaturalSpawnPage extends PageContent {

    private final CheckboxElement enableSpawning;
    private final LabelElement label;
    private final SliderElement<Integer> spawnWeight;
    private final SliderElement<Integer> spawnAmount;
    private final BiomeSelectElement biomeSelect;
    private final ReloadElement reload;
    private final ModelRenderElement model;

    public NaturalSpawnPage(String entityName, Component description, @NotNull Supplier<Registry<Biome>> biomeRegistrySupplier, @NotNull EntityModel<?> model, @NotNull ResourceLocation texture, @NotNull Layout layout) {
        super(new Title(description));
        setLayout(layout);

        ConfigGroup group = SLIBEntitySpawnConfigs.getConfigGroup(entityName);

        // If an entry of another type is stored under the same key, it stays in the group, and the
        // fresh node is used only by this page and is never added.
        ValueNode<Boolean> enable = group.get("enable") instanceof ValueNode<?> v ? (ValueNode<Boolean>) v : new ValueNode<>("enable", false);
        if(group.get("enable") == null) {
            group.add(enable);
        }

        // spawn_weight and spawn_amount both default to 50 within a range of 0 to 100.
        RangedIntNode weight = group.get("spawn_weight") instanceof RangedIntNode v ? v : new RangedIntNode("spawn_weight", 50, 0, 100);
        if(group.get("spawn_weight") == null) {
            group.add(weight);
        }

        RangedIntNode amount = group.get("spawn_amount") instanceof RangedIntNode v ? v : new RangedIntNode("spawn_amount", 50, 0, 100);
        if(group.get("spawn_amount") == null) {
            group.add(amount);
        }

        ValueNode<String> biome = group.get("biome") instanceof ValueNode<?> v ? (ValueNode<String>) v : new ValueNode<>("biome", "minecraft:plains");
        if(group.get("biome") == null) {
            group.add(biome);
        }

        // Seeds the staged value from the node as it stands when the page is built.
        this.enableSpawning = new CheckboxElement("natural_spawn/" + entityName + "/enable", "Spawn", enable.get());
        // Writes checkbox changes straight into the config node, after the element's own
        // listener has staged them.
        enableSpawning.getWidget().setOnValueChanged(enableSpawning.getWidget().getOnValueChanged().andThen(enable::set));

        this.label = new LabelElement("natural_spawn/label", description.getString(), 1.3F);

        // Maps the slider value v linearly onto the node's range and rounds: v of 0 gives min and
        // 1 gives max. With min 0, max 100 and v 0.375, the result is 37.5, which rounds to 38.
        this.spawnWeight = new SliderElement<>("natural_spawn/" + entityName + "/spawn_weight", "Spawn Weight", weight, v -> Math.round(v * (weight.getMax() - weight.getMin()) + weight.getMin()));
        // Writes the same rounded mapping straight into the node on each slider change.
        spawnWeight.getWidget().setOnValueChanged(v -> weight.set(Math.round(v * (weight.getMax() - weight.getMin()) + weight.getMin())));

        this.spawnAmount = new SliderElement<>("natural_spawn/" + entityName + "/spawn_amount", "Spawn Amount", amount, v -> Math.round(v * (amount.getMax() - amount.getMin()) + amount.getMin()));
        spawnAmount.getWidget().setOnValueChanged(v -> amount.set(Math.round(v * (amount.getMax() - amount.getMin()) + amount.getMin())));

        // The biome element wires its own node writes, so no extra callback is set here.
        this.biomeSelect = new BiomeSelectElement("natural_spawn/" + entityName + "/biome", biomeRegistrySupplier, biome);
        this.reload = new ReloadElement("natural_spawn/restart", this);
        // Inside the constructor the parameter model shadows the field, so the EntityModel reaches
        // the widget, while this.model receives the element.
        this.model = new ModelRenderElement("natural_spawn/model", "Entity", model, texture);

        addElement(enableSpawning);
        addElement(label);
        addElement(spawnWeight);
        addElement(spawnAmount);
        addElement(biomeSelect);
        addElement(reload);
        addElement(this.model);

        // Runs after every addElement so the layout sees all seven elements; PageContent.open
        // calls init, which runs layout.init again.
        layout.init(this);
    }

    public CheckboxElement getEnableSpawning() {
        return enableSpawning;
    }

    public LabelElement getLabel() {
        return label;
    }

    public SliderElement<Integer> getSpawnWeight() {
        return spawnWeight;
    }

    public SliderElement<Integer> getSpawnAmount() {
        return spawnAmount;
    }

    public BiomeSelectElement getBiomeSelect() {
        return biomeSelect;
    }

    public ReloadElement getReload() {
        return reload;
    }

    public ModelRenderElement getModel() {
        return model;
    }
}
