// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ThrowableProjectile, written for SkullLIB from the mod's calls.
// A thrown projectile: starts at its thrower's eyes and flies with its motion, slowed by drag and pulled down
// by gravity each tick; it hits the first block (by the level's ray trace) or entity in its way.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) {
            to = hit.m_82450_();
        }
        Entity owner = m_19749_();
        for (Entity entity : m_9236_().m_6443_(Entity.class, m_20191_().m_82369_(motion).m_82400_(1.0),
                e -> e != this && e != owner && e.m_6084_())) {
            if (entity.m_20191_().m_82400_(0.3).m_82371_(from, to).isPresent()) {
                hit = new EntityHitResult(entity);
                break;
            }
        }
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
        }
        if (!m_213877_()) {
            m_6478_(MoverType.SELF, m_20184_());
            float drag = m_20069_() ? 0.8F : 0.99F;
            m_20256_(m_20184_().m_82490_(drag).m_82520_(0.0, -m_7139_(), 0.0));
        }
    }

    /** The downward pull per tick. */
    protected float m_7139_() {
        return 0.03F;
    }
}
