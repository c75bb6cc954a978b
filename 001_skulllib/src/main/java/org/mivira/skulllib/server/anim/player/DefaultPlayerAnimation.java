/*
 * Placeholder animation with no state and no behaviour that always reports tick and duration 0.
 */
package org.mivira.skulllib.server.anim.player;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.io.codec.StreamCodec;

public final class DefaultPlayerAnimation implements IPlayerAnim {

    /**
     * Neither codec carries data. Codec.unit always decodes to the single instance created here,
     * and the stream codec writes nothing and builds a fresh instance. The third function returns
     * the data unchanged.
     */
    public static final PlayerAnimType<DefaultPlayerAnimation> TYPE = new PlayerAnimType<>(
            Codec.unit(new DefaultPlayerAnimation()),
            StreamCodec.of(
                    (buf, val) -> {
                    },
                    buf -> new DefaultPlayerAnimation()
            ),
            (player, animData) -> animData
    );

    @Override
    public @NotNull PlayerAnimType<?> getType() {
        return TYPE;
    }

    @Override
    public @NotNull ResourceLocation getId() {
        return SkullLIB.RESOURCE.modLoc("default");
    }

    @Override
    public void play(@NotNull PlayerAnimContext ctx) {
        
    }

    @Override
    public int getTick() {
        return 0;
    }

    /**
     * With duration 0, isFinished stays false and getRemainingTicks returns 0.
     */
    @Override
    public int getDuration() {
        return 0;
    }
}
