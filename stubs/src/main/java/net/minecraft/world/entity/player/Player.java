// Stand-in for Minecraft's net.minecraft.world.entity.player.Player, written for SkullLIB from the mod's calls.
// A player: a living entity with a name, an inventory (which holds its hands' items), abilities, food, item
// cooldowns, counted statistics and a score. Survival mode: never creative or a spectator here.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** The players' entity type (the host registers it as minecraft:player); players are never made from it. */
    public static final EntityType<Player> PLAYER_TYPE = new EntityType<>(null, MobCategory.MISC);

    /** A flag the mod reads together with being on the ground; kept false here. */
    public boolean f_201939_;

    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private int score;
    private final Map<Stat<?>, Integer> stats = new HashMap<>();

    protected Player(Level level, String name) {
        super(PLAYER_TYPE, level);
        this.name = name;
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed != null) {
            speed.m_22100_(0.1);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.tick();
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public int m_36344_() {
        return score;
    }

    /** Counts one more of a statistic. */
    public void m_36246_(Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    public boolean m_7500_() {
        return false;
    }

    @Override
    public boolean m_5833_() {
        return false;
    }

    /** The main hand holds the selected hotbar slot; the offhand its own slot. */
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.offhand();
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.m_6836_(inventory.f_35977_, stack);
        } else {
            inventory.setOffhand(stack);
        }
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** Shows a message in chat or above the hotbar; nothing is displayed here. */
    public void m_5661_(Component message, boolean actionBar) {
    }

    @Override
    public String toString() {
        return "Player[" + name + "]";
    }

    /** Why a player cannot sleep in a bed; the mod names only the type. */
    public enum BedSleepingProblem {
    }
}
