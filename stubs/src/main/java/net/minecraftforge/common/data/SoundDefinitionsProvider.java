// Stand-in for Forge's net.minecraftforge.common.data.SoundDefinitionsProvider, written for SkullLIB from the
// mod's calls. The base of a sounds.json generator: subclasses add a definition per sound event, written to
// assets/<mod id>/sounds.json under the output folder.
package net.minecraftforge.common.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.sounds.SoundEvent;

public abstract class SoundDefinitionsProvider implements DataProvider {
    private final PackOutput output;
    private final String modId;
    private final Map<String, SoundDefinition> definitions = new LinkedHashMap<>();

    /**
     * The helper is ignored here, so the sound files named by a definition are never checked to
     * exist, unlike Forge's provider, which validates them before saving.
     */
    protected SoundDefinitionsProvider(PackOutput output, String modId, ExistingFileHelper helper) {
        this.output = output;
        this.modId = modId;
    }

    public abstract void registerSounds();

    protected void add(SoundEvent soundEvent, SoundDefinition definition) {
        // A repeated sound event silently replaces the earlier definition in this stub; Forge's
        // provider throws for a duplicate.
        definitions.put(soundEvent.m_11660_().m_135815_(), definition);
    }

    protected void add(Supplier<SoundEvent> soundEvent, SoundDefinition definition) {
        add(soundEvent.get(), definition);
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        definitions.clear();
        registerSounds();
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        definitions.forEach((name, definition) -> json.add(name, definition.toJson()));
        return DataProvider.m_253162_(cache, json, output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve(modId).resolve("sounds.json"));
    }

    @Override
    public String m_6055_() {
        return "Sound Definitions for " + modId;
    }
}
