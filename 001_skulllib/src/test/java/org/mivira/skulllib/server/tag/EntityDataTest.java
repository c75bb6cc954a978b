/*
 * Checks that library tags and the raw data tag on a mob survive a save and load into a fresh mob,
 * and reach a client-side copy. The client copy shares the server mob's id so sync packets find
 * it. Changes go out on the next server tick, and synced fields also go out when a player starts
 * tracking.
 */
package org.mivira.skulllib.server.tag;

import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.EntityMixinSteps;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.io.network.SyncField;
import org.mivira.skulllib.io.network.packet.CompoundTagSyncPacket;
import org.mivira.skulllib.server.entity.ai.data.Gender;
import org.mivira.skulllib.server.entity.base.BaseAnimal;
import org.mivira.skulllib.server.entity.test.Broom;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class EntityDataTest {
	/**
	 * A test mob with what the mod's EntityMixin gives every entity, which the stand-in host does
	 * not apply: the library's data tag (IEntityData) and its tags, defined at the end of the
	 * constructor, written after and read after the entity's own saved fields, and synced at the
	 * end of a server tick when changed.
	 */
	static final class DataBroom extends Broom implements IEntityData {
		/**
		 * Keeping the library data in a synced entity-data slot lets it travel with the entity's
		 * own data as well as by packet.
		 */
		private static final EntityDataAccessor<CompoundTag> SLIB_ENTITY_DATA = SynchedEntityData.m_135353_(DataBroom.class, EntityDataSerializers.f_135042_);
		private boolean dirty;
		@SyncField
		private int mood;

		DataBroom(Level level) {
			super(SLIBEntities.BROOM.get(), level);
			// The slot gets an empty tag before the creation steps run, so any read of the data
			// tag finds a value.
			f_19804_.m_135372_(SLIB_ENTITY_DATA, new CompoundTag());
			EntityMixinSteps.created(this);
		}

		@Override
		public @NotNull ExtendedCompoundTag getModEntityData() {
			return ExtendedCompoundTag.wrap(f_19804_.m_135370_(SLIB_ENTITY_DATA));
		}

		@Override
		public void setDirty() {
			dirty = true;
		}

		@Override
		public boolean isDirty() {
			return dirty;
		}

		@Override
		public void clearDirty() {
			dirty = false;
		}

		@Override
		public void modifyDirty(@NotNull Consumer<ExtendedCompoundTag> modification) {
			CompoundTag tag = f_19804_.m_135370_(SLIB_ENTITY_DATA);
			modification.accept(ExtendedCompoundTag.wrap(tag));
			// Writing the tag back through the accessor records the change in synced data. Marking
			// dirty then queues a packet for the next server tick.
			f_19804_.m_135381_(SLIB_ENTITY_DATA, tag);
			setDirty();
		}

		private void eachSavedTag(Consumer<EntityTag<?>> action) {
			TagBuilder builder = new TagBuilder();
			addTags(builder);
			// The tag list is rebuilt from addTags on each call, and only tags flagged for NBT are
			// written or read.
			builder.build().stream().filter(EntityTag::isSaveToNBT).forEach(action);
		}

		@Override
		public void m_7380_(@NotNull CompoundTag tag) {
			// The entity's own fields are saved first, and the library data follows under its own
			// key.
			super.m_7380_(tag);
			tag.m_128365_("SLIBEntityData", getModEntityData());
			eachSavedTag(t -> t.write(this, tag));
		}

		@Override
		public void m_7378_(@NotNull CompoundTag tag) {
			super.m_7378_(tag);
			// A save without the key leaves the empty tag set in the constructor.
			if (tag.m_128441_("SLIBEntityData")) {
				f_19804_.m_135381_(SLIB_ENTITY_DATA, tag.m_128469_("SLIBEntityData"));
			}
			eachSavedTag(t -> t.read(this, tag));
		}

		@Override
		public void m_8119_() {
			super.m_8119_();
			// Dirty data is sent only from the server side and is then cleared, so each change is
			// sent once.
			if (!m_9236_().f_46443_ && dirty) {
				SkullLIB.NETWORK.sendToTracking(this, new CompoundTagSyncPacket(m_19879_(), getModEntityData()));
				clearDirty();
			}
		}
	}

	@Test
	void tagsSetOnAMobAreSavedLoadedIntoANewOneAndReachTheClientsCopy(@TempDir Path dir) throws Exception {
		// A client-side host provides both a server level and a client level, so the sync can be
		// observed.
		Launcher host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
		ServerLevel level = host.getPlayer().m_284548_();
		DataBroom mob = new DataBroom(level);
		level.m_7967_(mob);
		DataBroom copy = new DataBroom(Minecraft.m_91087_().f_91073_);
		// The copy takes the server mob's id so the sync packet updates it.
		copy.m_20234_(mob.m_19879_());
		Minecraft.m_91087_().f_91073_.m_7967_(copy);

		BaseAnimal.GENDER.set(mob, Gender.FEMALE);
		BaseAnimal.HUNGER.set(mob, 42);
		mob.modifyDirty(data -> data.m_128359_("Mood", "calm"));

		CompoundTag saved = mob.m_20240_(new CompoundTag());
		DataBroom loaded = new DataBroom(level);
		loaded.m_20258_(saved);
		assertEquals(Gender.FEMALE, BaseAnimal.GENDER.get(loaded));
		assertEquals(42, BaseAnimal.HUNGER.get(loaded));
		assertEquals("calm", loaded.getModEntityData().m_128461_("Mood"));

		// Until the next tick nothing has been sent, so the missing key reads as an empty string.
		assertEquals("", copy.getModEntityData().m_128461_("Mood"));
		host.tick();
		assertEquals("calm", copy.getModEntityData().m_128461_("Mood"));
		assertFalse(mob.isDirty());

		// A synced field changed before the client had the mob reaches it when it starts tracking
		// the mob.
		DataBroom later = new DataBroom(level);
		level.m_7967_(later);
		// Setting the field directly does not mark the mob dirty, and the tick runs before any
		// client copy exists. The value therefore reaches the copy only through the start-tracking
		// event.
		later.mood = 5;
		host.tick();
		DataBroom laterCopy = new DataBroom(Minecraft.m_91087_().f_91073_);
		laterCopy.m_20234_(later.m_19879_());
		Minecraft.m_91087_().f_91073_.m_7967_(laterCopy);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(host.getPlayer(), later));
		assertEquals(5, laterCopy.mood);
	}
}
