// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrowableItemProjectile, written for SkullLIB from the mod's calls.
// A thrown projectile shown as an item (its default item comes from the subclass).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    /** The item the projectile shows. */
    protected abstract Item m_7881_();
}
