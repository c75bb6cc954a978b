/*
 * Defines a test player animation whose motion comes wholly from a client-side animation
 * definition, since its start, tick and stop hooks do nothing. Every instance is built the same
 * way and ignores any incoming data. On the client both legs are put in an exclude mask, so they
 * are left out of the animation.
 */
package org.mivira.skulllib.server.anim.player;

import com.mojang.serialization.Codec;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.anim.player.PlayerTestAnims;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Test animation for player models.
 * Excludes specific model parts from the animation.
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public final class PlayerTestAnim extends BasePlayerAnim implements IAnimatedPlayerAnim {
    private static final Logger log = LoggerFactory.getLogger(PlayerTestAnim.class);

    public static final int BASE_DURATION = PlayerAnimUtils.secondsToTicks(1.4167F);
    /**
     * The persistent codec always yields one shared instance built with a null player. The stream
     * and data factories ignore their buffer and data and make a fresh instance each time.
     */
    public static final PlayerAnimType<PlayerTestAnim> TYPE = new PlayerAnimType<>(
            Codec.unit(new PlayerTestAnim(null)),
            BasePlayerAnim.createStreamCodec(BASE_DURATION, (player, buf) -> new PlayerTestAnim(player)),
            (player, animData) -> new PlayerTestAnim(player)
    );

    /**
     * The player may be null, as it is for the codec's shared instance.
     */
    public PlayerTestAnim(@Nullable final Player player) {
        super(player, BASE_DURATION, 0, 0, 0);
        this.setMaskMode(PlayerAnimMaskMode.EXCLUDE);
        // The leg masks are added only on the client, because PlayerModelPart refers to client
        // model classes.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                this.addBoneToMask(PlayerModelPart.RIGHT_LEG).addBoneToMask(PlayerModelPart.LEFT_LEG));
    }

    @Override
    @NotNull
    public PlayerAnimType<?> getType() {
        return TYPE;
    }

    @Override
    @NotNull
    public ResourceLocation getId() {
        return SkullLIB.RESOURCE.modLoc("test_anim");
    }

    @Override
    @Nullable
    public AnimationDefinition getDefinition() {
        return PlayerTestAnims.INSIDE;
    }

    @Override
    public void start(@NotNull final PlayerAnimContext ctx) {
    }

    @Override
    public void tick(@NotNull final PlayerAnimContext ctx) {
    }

    @Override
    public void stop(@NotNull final PlayerAnimContext ctx) {
    }
}
