package org.mivira.skulllib.server.entity.content.misc;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Defines different tree size categories with corresponding growth parameters.
 * <p>
 * Each size category has characteristics for maximum block count, leaf distance, and radius.
 * <p>
 * Implements StringRepresentable for serialization and provides utility methods for size comparison.
 */
public enum TreeSize implements StringRepresentable {

    /**
     * Small tree size.
     * Maximum 150 blocks, 4 distance from leaves, 10 radius.
     */
    SMALL(150, 4, 10),

    /**
     * Medium tree size.
     * Maximum 1500 blocks, 5 distance from leaves, 20 radius.
     */
    MEDIUM(1500, 5, 20),

    /**
     * Large tree size.
     * Maximum 4000 blocks, 7 distance from leaves, 35 radius.
     */
    LARGE(4000, 7, 35);

    /** 
     * Codec for serializing and deserializing TreeSize values. 
     */
    public static final StringRepresentable.EnumCodec<TreeSize> CODEC = StringRepresentable.m_216439_(TreeSize::values);
    
    /** 
     * Cached array of all enum values. 
     */
    private static final TreeSize[] VALUES = values();
    
    /** 
     * Map for lookup of TreeSize by name. 
     */
    private static final Map<String, TreeSize> BY_NAME = Arrays.stream(VALUES)
            .collect(Collectors.toUnmodifiableMap(TreeSize::m_7912_, Function.identity()));

    /**
     * Creates a TreeSize based on the physical dimensions of an AABB.
     * Uses the volume and geometry of the AABB to determine an appropriate tree size.
     */
    public static final Function<AABB, TreeSize> FROM_AABB = area -> {
        // The score is the cube root of the product of all three extents, times the square root of
        // the product of the first and third extents. That is raised to the fixed exponent and
        // scaled by 350. Example: a 1 by 1 by 1 box scores 350, giving MEDIUM. A 2 by 2 by 2 box
        // scores 350 times 4 raised to the exponent, about 3298, giving LARGE.
        int points = (int) Math.round(350 *
                Math.pow(
                        Math.cbrt(area.m_82362_() * area.m_82376_() * area.m_82385_())
                                * Math.sqrt(area.m_82362_() * area.m_82385_()),
                        1.6180340051651));

        // This picks the smallest size whose limit is at least the score. Scores above every limit
        // fall back to LARGE.
        return Arrays.stream(VALUES)
                .filter(size -> points <= size.getMaxBlocks())
                .min(Comparator.comparingInt(TreeSize::getMaxBlocks))
                .orElse(LARGE);
    };

    /** 
     * Maximum number of blocks allowed for this tree size. 
     */
    private final int maxBlocks;
    
    /** 
     * Maximum distance from leaf blocks. 
     */
    private final int maxLeafDistance;
    
    /** 
     * Maximum radius for potential leaf placement. 
     */
    private final int maxRadius;

    /**
     * Returns the serialized name of this TreeSize.
     *
     * @return Lowercase name of the tree size
     */
    @Contract(pure = true)
    @Override
    public @NotNull String m_7912_() {
        // Locale.ROOT keeps the serialized name independent of the default locale. These lowercase
        // names are also the keys of BY_NAME.
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Retrieves a TreeSize by its string name.
     * Returns MEDIUM if the name doesn't match any known size.
     *
     * @param name The name to look up
     * @return The matching TreeSize or MEDIUM as fallback
     */
    @Contract(pure = true)
    public static @NotNull TreeSize fromName(@NotNull String name) {
        // Lookup is case-insensitive. Unknown names return MEDIUM rather than null or an
        // exception.
        return BY_NAME.getOrDefault(name.toLowerCase(Locale.ROOT), MEDIUM);
    }

    /**
     * Retrieves a TreeSize by its numeric ID, using modulo to wrap around.
     *
     * @param id The numeric ID to look up (modulo'd by the number of values)
     * @return The matching TreeSize based on ID
     */
    @Contract(pure = true)
    public static @NotNull TreeSize fromId(int id) {
        // Negative ids use their magnitude, and ids past the end wrap. Example: 4 and -4 both map
        // to index 1, MEDIUM.
        return VALUES[Math.abs(id) % VALUES.length];
    }

    /**
     * Determines the smallest TreeSize that can accommodate the specified block count.
     * Returns LARGE if no size is big enough for the given block count.
     *
     * @param count Number of blocks to accommodate
     * @return The smallest appropriate TreeSize
     */
    @Contract(pure = true)
    public static @NotNull TreeSize fromBlockCount(int count) {
        // Limits are inclusive. 150 gives SMALL, 151 gives MEDIUM, and anything above 4000 gives
        // LARGE.
        return Arrays.stream(VALUES)
                .filter(size -> count <= size.maxBlocks)
                .min(Comparator.comparingInt(TreeSize::getMaxBlocks))
                .orElse(LARGE);
    }

    /**
     * Checks if this TreeSize can accommodate more blocks than the other TreeSize.
     *
     * @param other The TreeSize to compare against
     * @return true if this size can hold more blocks than the other size
     */
    @Contract(pure = true)
    public boolean isLargerThan(@NotNull TreeSize other) {
        // This compares block limits, not declaration order.
        return this.maxBlocks > other.maxBlocks;
    }

    /**
     * Checks if this TreeSize can accommodate fewer blocks than the other TreeSize.
     *
     * @param other The TreeSize to compare against
     * @return true if this size can hold fewer blocks than the other size
     */
    @Contract(pure = true)
    public boolean isSmallerThan(@NotNull TreeSize other) {
        return this.maxBlocks < other.maxBlocks;
    }

    /**
     * @return The maximum number of blocks this tree size can contain
     */
    public int getMaxBlocks() {
        return maxBlocks;
    }

    /**
     * @return Maximum distance from leaf blocks
     */
    public int getMaxLeafDistance() {
        return maxLeafDistance;
    }

    /**
     * @return Maximum radius for potential leaf placement
     */
    public int getMaxRadius() {
        return maxRadius;
    }

    /**
     * Creates a new tree size category.
     * 
     * @param maxBlocks Maximum number of blocks this size can contain
     * @param maxLeafDistance Maximum distance from leaf blocks
     * @param maxRadius Maximum radius for potential leaf placement
     */
    TreeSize(int maxBlocks, int maxLeafDistance, int maxRadius) {
        this.maxBlocks = maxBlocks;
        this.maxLeafDistance = maxLeafDistance;
        this.maxRadius = maxRadius;
    }
}
