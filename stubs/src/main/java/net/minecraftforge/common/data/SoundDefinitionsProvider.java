// Stand-in for Forge's net.minecraftforge.common.data.SoundDefinitionsProvider, written for SkullLIB from the
// mod's calls. The base of a sounds.json generator: subclasses add a definition per sound event.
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
    private final String modId;
    private final Map<String, SoundDefinition> definitions = new LinkedHashMap<>();

    protected SoundDefinitionsProvider(PackOutput output, String modId, ExistingFileHelper helper) {
        this.modId = modId;
    }

    public abstract void registerSounds();

    protected void add(SoundEvent soundEvent, SoundDefinition definition) {
        definitions.put(soundEvent.m_11660_().m_135815_(), definition);
    }

    protected void add(Supplier<SoundEvent> soundEvent, SoundDefinition definition) {
        add(soundEvent.get(), definition);
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        definitions.clear();
        registerSounds();
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String m_6055_() {
        return "Sound Definitions for " + modId;
    }
}
