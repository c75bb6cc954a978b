// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource, written for SkullLIB from the mod's calls.
// One instance of damage: its type, the entity that dealt it directly (a projectile, say) and the entity behind it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** The entity behind the damage (a shooter, say). */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** The entity that dealt the damage directly. */
    public Entity m_7640_() {
        return directEntity;
    }

    @Override
    public String toString() {
        return "DamageSource (" + type + ")";
    }

    /** The damage type, as a holder. */
    public net.minecraft.core.Holder<DamageType> m_269150_() {
        return type;
    }
}
