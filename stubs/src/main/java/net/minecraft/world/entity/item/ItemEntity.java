// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity, written for SkullLIB from the mod's calls.
// An item stack lying in the world, and who dropped it.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    /** The item entity type (the game's minecraft:item). */
    private static final EntityType<ItemEntity> TYPE = new EntityType<>(ItemEntity::new, MobCategory.MISC,
            EntityDimensions.m_20395_(0.25F, 0.25F), false, true);

    private ItemStack item = ItemStack.f_41583_;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    @Override
    protected void m_8097_() {
    }

    public ItemStack m_32055_() {
        return item;
    }

    public void m_32045_(ItemStack stack) {
        this.item = stack;
    }

    /** The entity that dropped the item, if it is in the same level. */
    public Entity m_19749_() {
        if (thrower == null || m_9236_() == null) {
            return null;
        }
        for (Entity entity : m_9236_().getEntities()) {
            if (thrower.equals(entity.m_20148_())) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (item.m_41619_()) {
            m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        if (thrower != null) {
            tag.m_128362_("Thrower", thrower);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        thrower = tag.m_128403_("Thrower") ? tag.m_128342_("Thrower") : null;
    }
}
