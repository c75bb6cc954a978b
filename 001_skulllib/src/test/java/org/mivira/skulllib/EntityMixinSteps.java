package org.mivira.skulllib;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.mivira.skulllib.server.tag.ITagProvider;
import org.mivira.skulllib.server.tag.TagBuilder;

/**
 * What the mod's EntityMixin does at the end of every entity constructor, which the stand-in host
 * does not apply: it defines the tags of an ITagProvider on the new entity.
 */
public final class EntityMixinSteps {
	private EntityMixinSteps() {
	}

	public static <T extends Entity> T created(T entity) {
		if (entity instanceof ITagProvider provider) {
			TagBuilder builder = new TagBuilder();
			provider.addTags(builder);
			builder.build().forEach(tag -> tag.define(entity));
		}
		return entity;
	}

	/** A new entity of the type at (x, y, z), added to the level. */
	public static <T extends Entity> T spawn(EntityType<T> type, Level level, double x, double y, double z) {
		T entity = created(type.m_20615_(level));
		entity.m_6034_(x, y, z);
		level.m_7967_(entity);
		return entity;
	}
}
