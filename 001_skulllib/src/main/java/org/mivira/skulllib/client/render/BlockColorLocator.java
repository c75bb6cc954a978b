/*
 * Estimates one RGB colour for a block state by averaging randomly sampled pixels of the sprite
 * returned through RenderUtil.BLOCK_MODEL_SHAPER. The position-aware overload first asks the
 * client for a tint (index 0) and multiplies it channel by channel with that texture average. Any
 * failure falls back to a colour derived from the state's hash. Results go into one shared cache
 * and are reused from then on, so the first randomly sampled value for a key sticks.
 */
package org.mivira.skulllib.client.render;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public final class BlockColorLocator {
    private static final Logger log = LoggerFactory.getLogger(BlockColorLocator.class);

    /**
     * Never cleared here, and the positional entries add one key per distinct state and position.
     * The get and put are separate calls, so two threads can compute the same key and the later
     * put wins.
     */
    private static final ConcurrentHashMap<String, Integer> COLOR_CACHE = new ConcurrentHashMap<>();
    /**
     * Number of random pixel picks per average. Fully transparent picks are dropped, so fewer may
     * actually count.
     */
    private static final int SAMPLE_COUNT = 10;

    public static int getColor(@NotNull BlockState state) {
        // States whose toString() strings match share one cached colour.
        String key = state.toString();
        Integer cached = COLOR_CACHE.get(key);
        if (cached != null) return cached;

        int color = computeTextureColor(state);
        COLOR_CACHE.put(key, color);
        return color;
    }

    public static int getColor(@NotNull BlockState state, @NotNull ClientLevel level, double rawX, double rawY, double rawZ) {
        BlockPos pos = BlockPos.m_274561_(rawX, rawY, rawZ);
        // The position's m_121878_ value is appended, so each position keeps its own entry even
        // for the same state.
        String key = state.toString() + "_" + pos.m_121878_();
        Integer cached = COLOR_CACHE.get(key);
        if (cached != null) return cached;

        int color = computeLeafColor(state, level, pos);
        COLOR_CACHE.put(key, color);
        return color;
    }

    private static int computeTextureColor(@NotNull BlockState state) {
        try {
            TextureAtlasSprite sprite = RenderUtil.BLOCK_MODEL_SHAPER.m_110893_(state).m_6160_();
            int width  = sprite.m_245424_().m_246492_();
            int height = sprite.m_245424_().m_245330_();

            // A zero-size sprite cannot be sampled, because nextInt needs a positive bound.
            if (width <= 0 || height <= 0)
                return fallbackColor(state);

            return averageColor(sprite, width, height);
        } catch (Throwable t) {
            return fallbackColor(state);
        }
    }

    private static int computeLeafColor(@NotNull BlockState state, @NotNull ClientLevel level, @NotNull BlockPos pos) {
        try {
            int tintColor = Minecraft.m_91087_().m_91298_().m_92577_(state, level, pos, 0);

            // A result other than -1 is treated as a tint to blend in. -1 drops through to the
            // plain texture average.
            if (tintColor != -1)
                return blendWithTexture(state, tintColor);

            TextureAtlasSprite sprite = RenderUtil.BLOCK_MODEL_SHAPER.m_110893_(state).m_6160_();
            int width  = sprite.m_245424_().m_246492_();
            int height = sprite.m_245424_().m_245330_();

            if (width <= 0 || height <= 0)
                return fallbackColor(state);

            return averageColor(sprite, width, height);
        } catch (Throwable t) {
            return fallbackColor(state);
        }
    }

    private static int blendWithTexture(@NotNull BlockState state, int tintColor) {
        try {
            TextureAtlasSprite sprite = RenderUtil.BLOCK_MODEL_SHAPER.m_110893_(state).m_6160_();
            int width  = sprite.m_245424_().m_246492_();
            int height = sprite.m_245424_().m_245330_();

            if (width <= 0 || height <= 0)
                return tintColor;

            int texColor = averageColor(sprite, width, height);

            // Channel-wise multiply in 0..255. For example, tint red 128 and texture red 200 give
            // 128*200/255, about 100.4, truncated to 100.
            float r = ((tintColor >> 16 & 0xFF) / 255f) * ((texColor >> 16 & 0xFF) / 255f) * 255f;
            float g = ((tintColor >>  8 & 0xFF) / 255f) * ((texColor >>  8 & 0xFF) / 255f) * 255f;
            float b = ((tintColor       & 0xFF) / 255f) * ((texColor       & 0xFF) / 255f) * 255f;

            // Repacked as 0xRRGGBB with the top byte zero, so the texture's alpha is not carried.
            return ((int)r << 16) | ((int)g << 8) | ((int)b);
        } catch (Throwable t) {
            return tintColor;
        }
    }

    private static int averageColor(@NotNull TextureAtlasSprite sprite, int width, int height) {
        long r = 0, g = 0, b = 0;
        int actualCount = 0;

        ThreadLocalRandom rnd = ThreadLocalRandom.current();
        for (int i = 0; i < SAMPLE_COUNT; i++) {
            int x = rnd.nextInt(width), y = rnd.nextInt(height);
            // Pixels are stored as ABGR
            int px = sprite.getPixelRGBA(0, x, y);
            int alpha = (px >> 24) & 0xFF;
            if (alpha == 0) continue;

            // Red is read from the low byte and blue from bits 16 to 23, then repacked below into
            // the usual 0xRRGGBB order.
            r += (px) & 0xFF;
            g += (px >> 8) & 0xFF;
            b += (px >> 16) & 0xFF;
            actualCount++;
        }

        // When every sample was transparent this falls back to a random colour, which is then
        // cached for the key.
        if (actualCount == 0)
            return fallbackColor(null);

        // Integer division truncates each channel. For example, a red sum of 1234 over 7 samples
        // gives 176.
        return ((int)(r / actualCount) << 16) | ((int)(g / actualCount) << 8) | ((int)(b / actualCount));
    }

    private static int fallbackColor(@Nullable BlockState state) {
        // Multiplication binds before XOR, so this is (hash * 31) ^ 0xABCDEF. The result is a full
        // 32-bit int, and the top byte is not masked.
        return ((state != null) ? state.hashCode() : ThreadLocalRandom.current().nextInt()) * 31 ^ 0xABCDEF;
    }

    private BlockColorLocator() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
