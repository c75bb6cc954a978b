// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes, written for SkullLIB as the
// store of each entity type's default attributes. Mods add theirs through Forge's EntityAttributeCreationEvent,
// which the host posts with FORGE_SUPPLIERS as the event's map.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class DefaultAttributes {
    /** The suppliers added through EntityAttributeCreationEvent. */
    public static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_SUPPLIERS = new ConcurrentHashMap<>();

    private DefaultAttributes() {
    }

    /** The default attributes of a type; null if none were given for it. */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        return type == null ? null : FORGE_SUPPLIERS.get(type);
    }

}
