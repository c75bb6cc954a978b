// Stand-in for Forge's net.minecraftforge.common.data.GlobalLootModifierProvider, written for SkullLIB from the
// mod's calls. The base of a global-loot-modifier generator: subclasses add modifiers by name in start(); their
// names are written as the entries of data/forge/loot_modifiers/global_loot_modifiers.json under the output
// folder (the stand-in's modifiers have no codec, so they get no file of their own).
package net.minecraftforge.common.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public abstract class GlobalLootModifierProvider implements DataProvider {
    private final PackOutput output;
    private final String modid;
    private final Map<String, IGlobalLootModifier> toSerialize = new LinkedHashMap<>();

    public GlobalLootModifierProvider(PackOutput output, String modid) {
        this.output = output;
        this.modid = modid;
    }

    protected abstract void start();

    public void add(String modifier, IGlobalLootModifier instance) {
        toSerialize.put(modifier, instance);
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        toSerialize.clear();
        start();
        com.google.gson.JsonArray entries = new com.google.gson.JsonArray();
        toSerialize.keySet().forEach(name -> entries.add(modid + ":" + name));
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("replace", false);
        json.add("entries", entries);
        return DataProvider.m_253162_(cache, json, output.m_247566_(PackOutput.Target.DATA_PACK)
                .resolve("forge/loot_modifiers/global_loot_modifiers.json"));
    }

    @Override
    public String m_6055_() {
        return "Global Loot Modifiers : " + modid;
    }
}
