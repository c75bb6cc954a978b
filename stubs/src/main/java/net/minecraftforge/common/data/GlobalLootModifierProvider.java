// Stand-in for Forge's net.minecraftforge.common.data.GlobalLootModifierProvider, written for SkullLIB from the
// mod's calls. The base of a global-loot-modifier generator: subclasses add modifiers by name in start().
package net.minecraftforge.common.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraftforge.common.loot.IGlobalLootModifier;

public abstract class GlobalLootModifierProvider implements DataProvider {
    private final String modid;
    private final Map<String, IGlobalLootModifier> toSerialize = new LinkedHashMap<>();

    public GlobalLootModifierProvider(PackOutput output, String modid) {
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
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String m_6055_() {
        return "Global Loot Modifiers : " + modid;
    }
}
