/*
 * Generates sound definitions for data generation in two ways. registerPack turns each entry of a
 * SoundPack into a definition with one file and a subtitle key, both taken from the pack's
 * location for that entry. Builder instead collects files and an optional subtitle for one event
 * and hands them to the provider in done(). BuilderBuilder is how a Builder is made: it gathers
 * the provider, event supplier, initial sounds and subtitle, and build() freezes the list. Nothing
 * reaches the provider until done() is called.
 */
package org.mivira.skulllib.io.gen.client.sound;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.common.data.SoundDefinition;
import net.minecraftforge.common.data.SoundDefinitionsProvider;
import net.minecraftforge.data.event.GatherDataEvent;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.registry.SoundPack;

public abstract class SLIBSoundProvider extends SoundDefinitionsProvider {

    /**
     * Mod ID for the mod this is generating files for.
     */
    public final String id;

    /**
     * @param event Gather Data event
     * @param id Mod ID
     */

    protected SLIBSoundProvider(@NotNull GatherDataEvent event, @NotNull String id) {
        // The pack output and existing-file helper both come from the event's generator, and id is
        // passed on as the provider's mod id.
        super(event.getGenerator().getPackOutput(), id, event.getExistingFileHelper());
        this.id = id;
    }

    public void registerPack(@NotNull SoundPack pack) {

        pack.getAllSounds().forEach(e -> {
            // The entry key resolves to one location that serves as the sound file and as the
            // subtitle source, e.g. m_135827_ "mymod" and m_135815_ "bark" give the subtitle
            // "sound.mymod.bark".
            ResourceLocation l = pack.getId(e.getKey());

            // Each pack entry gets exactly one file of type SOUND; events needing several files or
            // the EVENT type go through Builder instead.
            SoundDefinition def = SoundDefinition.definition()
            .with(SoundDefinition.Sound.sound(l, SoundDefinition.SoundType.SOUND).stream())
            .subtitle("sound." + l.m_135827_() + "." + l.m_135815_());

            // The definition is keyed by the entry's value, not by the location built above.
            add(e.getValue(), def);
        });

    }

    /**
     * Collects files and a subtitle for one sound event; its constructor is package-private, so
     * outside code obtains it through builder()...build().
     */
    public static class Builder {
        private final SLIBSoundProvider provider;
        private final Supplier<SoundEvent> eventSupplier;
        private final List<SoundDefinition.Sound> sounds;
        /**
         * Stays null until subtitle() sets it or done() fills in the default derived from the
         * event.
         */
        private String subtitle;

        /**
         * Add a sound to this sound event.
         * @param sound The sound to add.
         * @return this
         */
        public @NotNull Builder file(@NotNull ResourceLocation sound) {
            sounds.add(SoundDefinition.Sound.sound(sound, SoundDefinition.SoundType.SOUND));
            return this;
        }

        /**
         * Add a sound to this sound event.
         * @param sound The sound to add.
         * @param type This will determine how this sound behaves
         *             <ul>
         *             <li>Sound - Plays the sound from the current source</li>
         *             <li>Event - Continues a sound event if found, else plays the sound</li>
         *             </ul>
         * @return this
         */
        public @NotNull Builder file(@NotNull ResourceLocation sound, @NotNull SoundDefinition.SoundType type) {
            sounds.add(SoundDefinition.Sound.sound(sound, type));
            return this;
        }

        /**
         * Registers the sound to the provider. This should only be called once.
         */
        public void done() {
            SoundDefinition def = SoundDefinition.definition();

            // Files keep their order: first those passed to build(), then those added through
            // file().
            for(SoundDefinition.Sound s : sounds) def.with(s.stream());

            if (subtitle == null) {
                // The supplier is resolved only here and only when no subtitle was given, so it
                // must yield a non-null event by the time done() runs.
                ResourceLocation t = eventSupplier.get().m_11660_();

                subtitle = "sound." + t.m_135827_() + "." + t.m_135815_();
            }

            def.subtitle(subtitle);

            // The provider receives the supplier itself, not the resolved event.
            provider.add(eventSupplier, def);
        }

        /**
         * build() passes emptyList, singletonList or an unmodifiable list, and each of these
         * rejects add, so without the copy file() would throw UnsupportedOperationException; a
         * null list becomes an empty one.
         */
        Builder(SLIBSoundProvider provider, Supplier<SoundEvent> eventSupplier, List<SoundDefinition.Sound> sounds, String subtitle) {
            this.provider = provider;
            this.eventSupplier = eventSupplier;
            // Mutable copy so file() can still add sounds after build()
            this.sounds = sounds == null ? new ArrayList<>() : new ArrayList<>(sounds);
            this.subtitle = subtitle;
        }

        public static BuilderBuilder builder() {
            return new BuilderBuilder();
        }

        /**
         * Sets the subtitle for this sound, replacing the default one.
         */
        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }


        public static class BuilderBuilder {
            private SLIBSoundProvider provider;
            private Supplier<SoundEvent> eventSupplier;
            private ArrayList<SoundDefinition.Sound> sounds;
            private String subtitle;

            BuilderBuilder() {
            }

            public BuilderBuilder provider(SLIBSoundProvider provider) {
                this.provider = provider;
                return this;
            }

            public BuilderBuilder eventSupplier(Supplier<SoundEvent> eventSupplier) {
                this.eventSupplier = eventSupplier;
                return this;
            }

            public BuilderBuilder sound(SoundDefinition.Sound sound) {
                // The list is created lazily, which is why clearSounds() and build() both handle a
                // null list.
                if (this.sounds == null) this.sounds = new ArrayList<>();
                this.sounds.add(sound);
                return this;
            }

            public BuilderBuilder sounds(Collection<? extends SoundDefinition.Sound> sounds) {
                if (sounds == null) {
                    throw new NullPointerException("sounds cannot be null");
                }
                if (this.sounds == null) this.sounds = new ArrayList<SoundDefinition.Sound>();
                this.sounds.addAll(sounds);
                return this;
            }

            public BuilderBuilder clearSounds() {
                if (this.sounds != null) this.sounds.clear();
                return this;
            }

            public BuilderBuilder subtitle(String subtitle) {
                this.subtitle = subtitle;
                return this;
            }

            public Builder build() {
                java.util.List<SoundDefinition.Sound> sounds;
                // Picks the lightest immutable list for the size, e.g. one sound gives a singleton
                // list and three give an unmodifiable copy, so later changes to this
                // BuilderBuilder never reach a Builder already built.
                switch (this.sounds == null ? 0 : this.sounds.size()) {
                    case 0:
                        sounds = java.util.Collections.emptyList();
                        break;
                    case 1:
                        sounds = java.util.Collections.singletonList(this.sounds.get(0));
                        break;
                    default:
                        sounds = java.util.Collections.unmodifiableList(new ArrayList<SoundDefinition.Sound>(this.sounds));
                        break;
                }

                return new Builder(provider, eventSupplier, sounds, subtitle);
            }

            public String toString() {
                return "SLIBSoundProvider.Builder.BuilderBuilder(provider=" + this.provider + ", eventSupplier=" + this.eventSupplier + ", sounds=" + this.sounds + ", subtitle=" + this.subtitle + ")";
            }
        }
    }
}
