// Stand-in for Minecraft's net.minecraft.client.resources.sounds.Sound, written for SkullLIB from the mod's calls.
// One sound file named in a sounds.json: its id and the path of its file under "sounds/".
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public class Sound {
    private final ResourceLocation location;

    public Sound(ResourceLocation location) {
        this.location = location;
    }

    /** The sound's id, as sounds.json names it. */
    public ResourceLocation m_119787_() {
        return location;
    }

    /** The file of the sound: "sounds/" + the id's path + ".ogg". */
    public ResourceLocation m_119790_() {
        return new ResourceLocation(location.m_135827_(), "sounds/" + location.m_135815_() + ".ogg");
    }
}
