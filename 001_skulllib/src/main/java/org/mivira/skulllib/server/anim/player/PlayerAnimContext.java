package org.mivira.skulllib.server.anim.player;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Read-only view of player state used during animation sampling.
 *
 * <p>
 * Intended for read-only access inside animation code.<br>
 * Every accessor delegates directly to the underlying player.
 */
public final class PlayerAnimContext {

    /** Current player instance - held as reference only (never mutated). */
    public final Player              player;
    /** Animator that owns this context. */
    public final PlayerAnimator animator;

    /** World X coordinate of the player. */
    @Contract(pure = true)
    public double x() { return player.m_20185_(); }

    /** World Y coordinate of the player. */
    @Contract(pure = true)
    public double y() { return player.m_20186_(); }

    /** World Z coordinate of the player. */
    @Contract(pure = true)
    public double z() { return player.m_20189_(); }

    /**
     * Returns the player's view vector, interpolated with the given partial tick.
     *
     * @param partialTick interpolation factor (0.0 = previous tick, 1.0 = current tick)
     * @return the view vector
     */
    @Contract(pure = true)
    public @NotNull Vec3 viewVector(float partialTick) { return player.m_20252_(partialTick); }

    /** Current level the player is in. */
    @Contract(pure = true)
    public @NotNull Level level() { return player.m_9236_(); }

    /** True if this context is being evaluated on the client side. */
    @Contract(pure = true)
    public boolean isClient() { return level().f_46443_; }

    /** True if this context is being evaluated on the server side. */
    @Contract(pure = true)
    public boolean isServer() { return !level().f_46443_; }

    /** Current position as Vec3. */
    @Contract(pure = true)
    public @NotNull Vec3 pos() { return player.m_20182_(); }

    /** Current block position. */
    @Contract(pure = true)
    public @NotNull BlockPos blockPos() { return player.m_20183_(); }

    /** True if the player is sneaking (shift key held). */
    @Contract(pure = true)
    public boolean isShiftKeyDown() { return player.m_6144_(); }

    /** True if the player is sprinting. */
    @Contract(pure = true)
    public boolean isSprinting() { return player.m_20142_(); }

    /** Current health. */
    @Contract(pure = true)
    public float health() { return player.m_21223_(); }

    /** Maximum health. */
    @Contract(pure = true)
    public float maxHealth() { return player.m_21233_(); }

    /** Food level (hunger). */
    @Contract(pure = true)
    public int foodLevel() { return player.m_36324_().m_38702_(); }

    /** Saturation level. */
    @Contract(pure = true)
    public float saturationLevel() { return player.m_36324_().m_38722_(); }

    /** True if the player is fall flying (elytra). */
    @Contract(pure = true)
    public boolean isFallFlying() { return player.m_21255_(); }

    /** True if the player is actively swimming (vanilla logic). */
    @Contract(pure = true)
    public boolean isSwimming() { return player.m_6069_(); }

    /** True if the player should visually appear to be swimming. */
    @Contract(pure = true)
    public boolean isVisuallySwimming() { return player.m_6067_(); }

    /** True if the player is currently using an item (eating, drawing bow, etc.). */
    @Contract(pure = true)
    public boolean isUsingItem() { return player.m_6117_(); }

    /** Ticks remaining until the currently used item finishes or is released. */
    @Contract(pure = true)
    public int getUseItemRemainingTicks() { return player.m_21212_(); }

    /** Total ticks spent using the current item. */
    @Contract(pure = true)
    public int getTicksUsingItem() { return player.m_21252_(); }

    /** Item currently being used. */
    @Contract(pure = true)
    public @NotNull ItemStack getUseItem() { return player.m_21211_(); }

    /** Main hand item stack. */
    @Contract(pure = true)
    public @NotNull ItemStack getMainHandItem() { return player.m_21205_(); }

    /** Off-hand item stack. */
    @Contract(pure = true)
    public @NotNull ItemStack getOffhandItem() { return player.m_21206_(); }

    /** Player inventory. */
    @Contract(pure = true)
    public @NotNull Inventory getInventory() { return player.m_150109_(); }

    /** Player's abilities (creative, flight, etc.). */
    @Contract(pure = true)
    public @NotNull Abilities getAbilities() { return player.m_150110_(); }

    /** True if the player is in creative mode. */
    @Contract(pure = true)
    public boolean isCreative() { return player.m_7500_(); }

    /** True if the player is in spectator mode. */
    @Contract(pure = true)
    public boolean isSpectator() { return player.m_5833_(); }

    /** Current yaw rotation of the player in degrees. */
    @Contract(pure = true)
    public float yRot() { return player.m_146908_(); }

    /** Current pitch rotation of the player (-90 to 90 degrees). */
    @Contract(pure = true)
    public float xRot() { return player.m_146909_(); }

    /** Current yaw of the player's head in degrees. */
    @Contract(pure = true)
    public float yHeadRot() { return player.m_6080_(); }

    /** Current movement delta (velocity). */
    @Contract(pure = true)
    public @NotNull Vec3 deltaMovement() { return player.m_20184_(); }

    /** True if the player is on the ground. */
    @Contract(pure = true)
    public boolean onGround() { return player.m_20096_(); }

    /** True if the player collided horizontally with a block this tick. */
    @Contract(pure = true)
    public boolean horizontalCollision() { return player.f_19862_; }

    /** True if the player collided vertically with a block this tick. */
    @Contract(pure = true)
    public boolean verticalCollision() { return player.f_19863_; }

    /** True if the player is in water. */
    @Contract(pure = true)
    public boolean isInWater() { return player.m_20069_(); }

    /** True if the player is in lava. */
    @Contract(pure = true)
    public boolean isInLava() { return player.m_20077_(); }

    /** True if the player is immune to fire damage. */
    @Contract(pure = true)
    public boolean isFireImmune() { return player.m_5825_(); }

    /** True if the player is a baby. */
    @Contract(pure = true)
    public boolean isBaby() { return player.m_6162_(); }

    /** True if the player is currently riding a vehicle. */
    @Contract(pure = true)
    public boolean isPassenger() { return player.m_20159_(); }

    /** Entity the player is currently riding (boat, horse, etc.), or null. */
    @Contract(pure = true)
    public @Nullable Entity getVehicle() { return player.m_20202_(); }

    /** Last mob that hurt the player, or null. */
    @Contract(pure = true)
    public @Nullable LivingEntity getLastHurtByMob() { return player.m_21188_(); }

    /** Number of arrows stuck in the player. */
    @Contract(pure = true)
    public int getArrowCount() { return player.m_21234_(); }

    /** Number of stingers attached to the player. */
    @Contract(pure = true)
    public int getStingerCount() { return player.m_21235_(); }

    /**
     * Checks if the player currently has the specified mob effect.
     *
     * @param effect the effect to check
     * @return true if active, false otherwise
     */
    @Contract(pure = true)
    public boolean hasEffect(@NotNull MobEffect effect) { return player.m_21023_(effect); }

    /**
     * Gets the active instance of the given mob effect, or null if not present.
     */
    @Contract(pure = true)
    public @Nullable MobEffectInstance getEffect(@NotNull MobEffect effect) {
        return player.m_21124_(effect);
    }

    /**
     * Returns the currently active mob effects.
     */
    @Contract(pure = true)
    public @NotNull Collection<MobEffectInstance> getActiveEffects() {
        // No copy is made here, so callers that keep the collection beyond the current sample or
        // iterate it while effects change should copy it first.
        return player.m_21220_();
    }

    /**
     * Gets the value of the specified attribute on the player.
     *
     * @param attribute the attribute to query
     * @return current attribute value
     */
    @Contract(pure = true)
    public double getAttributeValue(@NotNull Attribute attribute) {
        // Reads the player's value at the moment of the call. Two calls within one sample can
        // differ if modifiers change in between.
        return player.m_21133_(attribute);
    }

    /**
     * Returns the block state the player is standing on (or in).
     */
    @Contract(pure = true)
    public @NotNull BlockState getBlockStateOn() { return player.m_20075_(); }

    /**
     * Gets the player's bounding box.
     */
    @Contract(pure = true)
    public @NotNull AABB getBoundingBox() { return player.m_20191_(); }

    /**
     * Returns the player's eye height (used for rendering and raycasting).
     */
    @Contract(pure = true)
    public float getEyeHeight() { return player.m_20192_(); }

    /**
     * Gets the player's eye position (world position of the eyes).
     */
    @Contract(pure = true)
    public @NotNull Vec3 getEyePosition() { return player.m_146892_(); }

    /**
     * Returns the remaining air supply (ticks underwater).
     */
    @Contract(pure = true)
    public int getAirSupply() { return player.m_20146_(); }

    /**
     * Gets the maximum air supply in ticks.
     */
    @Contract(pure = true)
    public int getMaxAirSupply() { return player.m_6062_(); }

    /**
     * Checks if the player is currently sleeping.
     */
    @Contract(pure = true)
    public boolean isSleeping() { return player.m_5803_(); }

    /**
     * Returns whether the player is crouching (different from shift key).
     */
    @Contract(pure = true)
    public boolean isCrouching() { return player.m_6047_(); }

    /**
     * Checks if the player can currently be attacked.
     */
    @Contract(pure = true)
    public boolean isAttackable() { return player.m_6097_(); }

    /**
     * Gets the player's current armor value (based on equipped armor).
     */
    @Contract(pure = true)
    public float getArmorValue() { return player.m_21230_(); }

    /**
     * Returns the player's current score (used in scoreboards).
     */
    @Contract(pure = true)
    public int getScore() { return player.m_36344_(); }

    /**
     * Gets the player's current movement speed.
     */
    @Contract(pure = true)
    public float getSpeed() { return player.m_6113_(); }

    /**
     * Checks if the player is dead or in the process of dying.
     */
    @Contract(pure = true)
    public boolean isDeadOrDying() { return player.m_21224_(); }

    /**
     * Gets the underlying Minecraft Player instance.
     */
    public Player getPlayer() { return player; }

    /**
     * Gets the PlayerAnimator that owns this context.
     */
    public PlayerAnimator getAnimator() { return animator; }

    /**
     * Creates a new context around the given player and animator.
     */
    public PlayerAnimContext(Player player, PlayerAnimator animator) {
        // Neither argument is checked. A null player is accepted here and only fails with a
        // NullPointerException at the first accessor call, including level(), isClient() and
        // isServer(). Accessors read live state on every call, so this context is a view and not a
        // snapshot. Cache a value if one sample needs to stay consistent.
        this.player = player;
        // Stored as given and returned unchanged by getAnimator(). The field is final, so one
        // context stays bound to one player and one animator for its lifetime.
        this.animator = animator;
    }
}
