/*
 * Lets a player hold this item to charge a throw and, on release, launch a RedBall with a speed
 * that grows with the charge. Use starts in the right-click handler and ends in the release
 * callback. The callback acts only on the server. It turns the remaining ticks and the 72,000-tick
 * use duration into a charge, skips weak throws, then spawns and launches the ball and plays a
 * sound. Unless the player's ability flag is set, it also takes one item and counts a use stat.
 */
package org.mivira.skulllib.server.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.server.entity.base.IBounceable;
import org.mivira.skulllib.server.entity.test.projectile.RedBall;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An item that spawns a {@link RedBall} after charging for some
 * time in-hand.
 */
public final class RedBallItem extends Item {
    private static final Logger log = LoggerFactory.getLogger(RedBallItem.class);

    /**
     * The minimal constructor for this item.
     *
     * @param props the properties to use
     */
    public RedBallItem(final @NotNull Item.Properties props) {
        super(props);
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(final @NotNull Level level, final @NotNull Player player, final @NotNull InteractionHand interactionHand) {
        // Starts holding the item so the release callback later gets the ticks that remain; the
        // held stack comes back unchanged as the result.
        player.m_6672_(interactionHand);
        return InteractionResultHolder.m_19096_(player.m_21120_(interactionHand));
    }

    @Override
    public void m_5551_(final @NotNull ItemStack stack, final @NotNull Level level, final @NotNull LivingEntity user, final int remaining) {
        // Skips non-players and the client side, so only the server spawns the ball.
        if (!(user instanceof Player player) || level.f_46443_) return;

        // Compute charge power and skip weak throws
        final float charge = IBounceable.calcPower(remaining, m_8105_(stack));
        // A release with less than 0.1 charge spawns nothing and uses up no item.
        if (charge < 0.1) return;

        // Spawn and put in motion
        IBounceable.<RedBall>spawn(level, player, RedBall::new, entity -> {
            // The speed argument is twice the charge, so a charge of 1 gives 2.
            entity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, charge * 2F, 0.5F);
        });

        // The random float r lies in [0, 1), so the pitch 0.4 / (r * 0.4 + 0.8) runs from 0.5 at r
        // = 0 down toward about 0.33.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12473_, SoundSource.NEUTRAL, 0.5F, 0.4F / (level.f_46441_.m_188501_() * 0.4F + 0.8F));
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
            player.m_36246_(Stats.f_12982_.m_12902_(this));
        }
    }

    @Override
    public int m_8105_(final @NotNull ItemStack stack) {
        // The long duration means a hold ends by release rather than by running out, and the
        // charge is computed from this value and the remaining ticks.
        return 72_000;
    }

    @Override
    @NotNull
    public UseAnim m_6164_(final @NotNull ItemStack stack) {
        return UseAnim.SPEAR;
    }
}
