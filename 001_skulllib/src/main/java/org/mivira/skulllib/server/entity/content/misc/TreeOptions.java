/*
 * Holds five options that control tree processing. Lombok generates the accessors, the equality
 * methods, copying "with" methods and the all-args constructor that build() calls. Defaults come
 * from the private default methods, which both the no-arg constructor and the builder use: size
 * MEDIUM and all four flags true.
 */
package org.mivira.skulllib.server.entity.content.misc;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.With;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Options controlling how a tree is processed.
 *
 * <p>Fields are mutable through setters; the class also provides "with"
 * helpers and a builder-style {@link TreeOptionsBuilder} with defaults.
 */
@Data
@With
@AllArgsConstructor
@SuppressWarnings("ALL")
public final class TreeOptions {
    private TreeSize size;
    private boolean includeLeaves;
    private boolean ignorePlayerPlacedLeaves;
    private boolean findTrunkBase;
    private boolean placeSapling;

    /**
     * This uses the same default methods as the builder, so new TreeOptions() and
     * builder().build() yield equal values.
     */
    public TreeOptions() {
        this.size = defaultSize();
        this.includeLeaves = defaultIncludeLeaves();
        this.ignorePlayerPlacedLeaves = defaultIgnorePlayerPlacedLeaves();
        this.findTrunkBase = defaultFindTrunkBase();
        this.placeSapling = defaultPlaceSapling();
    }

    /**
     * Each call builds a fresh instance with no option set, so callers may change it through
     * setters without affecting other callers.
     */
    @Contract(value = "-> new", pure = true)
    public static @NotNull TreeOptions defaultOptions() {
        return TreeOptions.builder().build();
    }

    /**
     * Each default has a single source here, so changing one changes both the constructor and the
     * builder.
     */
    private static TreeSize defaultSize() {
        return TreeSize.MEDIUM;
    }

    private static boolean defaultIncludeLeaves() {
        return true;
    }

    private static boolean defaultIgnorePlayerPlacedLeaves() {
        return true;
    }

    private static boolean defaultFindTrunkBase() {
        return true;
    }

    private static boolean defaultPlaceSapling() {
        return true;
    }

    public static TreeOptionsBuilder builder() {
        return new TreeOptionsBuilder();
    }

    /**
     * Copies every field and marks each one as set, so build() reproduces this object unless a
     * value is overridden; a null size stays null and is not replaced by MEDIUM.
     */
    public TreeOptionsBuilder toBuilder() {
        return new TreeOptionsBuilder()
                .size(this.size)
                .includeLeaves(this.includeLeaves)
                .ignorePlayerPlacedLeaves(this.ignorePlayerPlacedLeaves)
                .findTrunkBase(this.findTrunkBase)
                .placeSapling(this.placeSapling);
    }

    /**
     * Each option is stored as a value plus a "set" flag, so an explicit false or null is kept and
     * not mistaken for unset.
     */
    public static class TreeOptionsBuilder {
        private boolean sizeSet;
        private TreeSize sizeValue;
        private boolean includeLeavesSet;
        private boolean includeLeavesValue;
        private boolean ignorePlayerPlacedLeavesSet;
        private boolean ignorePlayerPlacedLeavesValue;
        private boolean findTrunkBaseSet;
        private boolean findTrunkBaseValue;
        private boolean placeSaplingSet;
        private boolean placeSaplingValue;

        /**
         * The constructor is package-private, so code outside this package gets builders through
         * builder() or toBuilder().
         */
        TreeOptionsBuilder() {
        }

        public TreeOptions.TreeOptionsBuilder size(final TreeSize size) {
            this.sizeValue = size;
            this.sizeSet = true;
            return this;
        }

        public TreeOptions.TreeOptionsBuilder includeLeaves(final boolean includeLeaves) {
            this.includeLeavesValue = includeLeaves;
            this.includeLeavesSet = true;
            return this;
        }

        public TreeOptions.TreeOptionsBuilder ignorePlayerPlacedLeaves(final boolean ignorePlayerPlacedLeaves) {
            this.ignorePlayerPlacedLeavesValue = ignorePlayerPlacedLeaves;
            this.ignorePlayerPlacedLeavesSet = true;
            return this;
        }

        public TreeOptions.TreeOptionsBuilder findTrunkBase(final boolean findTrunkBase) {
            this.findTrunkBaseValue = findTrunkBase;
            this.findTrunkBaseSet = true;
            return this;
        }

        public TreeOptions.TreeOptionsBuilder placeSapling(final boolean placeSapling) {
            this.placeSaplingValue = placeSapling;
            this.placeSaplingSet = true;
            return this;
        }

        /**
         * Takes each stored value only if its setter was called, otherwise the default; e.g.
         * builder().includeLeaves(false).build() gives size MEDIUM, includeLeaves false and the
         * other three flags true.
         */
        public TreeOptions build() {
            TreeSize size$value = this.sizeValue;
            if (!this.sizeSet) {
                size$value = TreeOptions.defaultSize();
            }
            boolean includeLeaves$value = this.includeLeavesValue;
            if (!this.includeLeavesSet) {
                includeLeaves$value = TreeOptions.defaultIncludeLeaves();
            }
            boolean ignorePlayerPlacedLeaves$value = this.ignorePlayerPlacedLeavesValue;
            if (!this.ignorePlayerPlacedLeavesSet) {
                ignorePlayerPlacedLeaves$value = TreeOptions.defaultIgnorePlayerPlacedLeaves();
            }
            boolean findTrunkBase$value = this.findTrunkBaseValue;
            if (!this.findTrunkBaseSet) {
                findTrunkBase$value = TreeOptions.defaultFindTrunkBase();
            }
            boolean placeSapling$value = this.placeSaplingValue;
            if (!this.placeSaplingSet) {
                placeSapling$value = TreeOptions.defaultPlaceSapling();
            }
            return new TreeOptions(size$value, includeLeaves$value, ignorePlayerPlacedLeaves$value, findTrunkBase$value, placeSapling$value);
        }

        @Override
        public String toString() {
            // Prints the raw stored values, not the resolved ones, so an unset size shows null and
            // unset flags show false.
            return "TreeOptions.TreeOptionsBuilder(size$value=" + this.sizeValue + ", includeLeaves$value=" + this.includeLeavesValue + ", ignorePlayerPlacedLeaves$value=" + this.ignorePlayerPlacedLeavesValue + ", findTrunkBase$value=" + this.findTrunkBaseValue + ", placeSapling$value=" + this.placeSaplingValue + ")";
        }
    }
}
