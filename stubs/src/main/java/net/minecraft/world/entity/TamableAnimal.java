// Stand-in for Minecraft's net.minecraft.world.entity.TamableAnimal, written for SkullLIB from the mod's calls.
// An animal that a player can tame: its owner and whether it was told to sit (and sits).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private boolean tame;
    private UUID ownerUUID;
    private boolean orderedToSit;
    private boolean inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean m_21824_() {
        return tame;
    }

    public void m_7105_(boolean tame) {
        this.tame = tame;
    }

    /** Becomes tame with player as its owner. */
    public void m_21828_(Player player) {
        m_7105_(true);
        ownerUUID = player.m_20148_();
    }

    /** The owner, if it is in the same level. */
    public LivingEntity m_269323_() {
        if (ownerUUID == null || m_9236_() == null) {
            return null;
        }
        for (Entity entity : m_9236_().getEntities()) {
            if (entity instanceof LivingEntity living && ownerUUID.equals(entity.m_20148_())) {
                return living;
            }
        }
        return null;
    }

    public boolean m_21827_() {
        return orderedToSit;
    }

    public boolean m_21825_() {
        return inSittingPose;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            tame = true;
        }
        orderedToSit = tag.m_128471_("Sitting");
        inSittingPose = orderedToSit;
    }

    /** Whether entity is the owner. */
    public boolean m_21830_(LivingEntity entity) {
        return ownerUUID != null && ownerUUID.equals(entity.m_20148_());
    }
}
