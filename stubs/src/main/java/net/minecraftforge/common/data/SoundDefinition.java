// Stand-in for Forge's net.minecraftforge.common.data.SoundDefinition, written for SkullLIB from the mod's
// calls. One sound event's entry for sounds.json: its sound files and subtitle, written as JSON.
package net.minecraftforge.common.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class SoundDefinition {
    private final List<Sound> sounds = new ArrayList<>();
    private String subtitle;

    public static SoundDefinition definition() {
        return new SoundDefinition();
    }

    public SoundDefinition with(Sound sound) {
        sounds.add(sound);
        return this;
    }

    public SoundDefinition subtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /** This entry as sounds.json holds it: its sounds (name, type, whether streamed) and its subtitle. */
    com.google.gson.JsonObject toJson() {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (Sound sound : sounds) {
            com.google.gson.JsonObject entry = new com.google.gson.JsonObject();
            entry.addProperty("name", sound.name.toString());
            entry.addProperty("type", sound.type.name().toLowerCase(java.util.Locale.ROOT));
            entry.addProperty("stream", sound.stream);
            list.add(entry);
        }
        json.add("sounds", list);
        if (subtitle != null) {
            json.addProperty("subtitle", subtitle);
        }
        return json;
    }

    public enum SoundType {
        SOUND, EVENT
    }

    public static class Sound {
        private final ResourceLocation name;
        private final SoundType type;
        private boolean stream;

        private Sound(ResourceLocation name, SoundType type) {
            this.name = name;
            this.type = type;
        }

        public static Sound sound(ResourceLocation name, SoundType type) {
            return new Sound(name, type);
        }

        /** Marks the file as streamed rather than loaded whole. */
        public Sound stream() {
            this.stream = true;
            return this;
        }
    }
}
