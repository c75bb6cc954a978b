package org.mivira.skulllib.server.entity.ai.dance;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Enables precise control over which Music Disc items can trigger dancing.
 * This filter supports multiple filtering strategies:
 * <ul>
 *     <li>Global allow all / deny all</li>
 *     <li>Individual item whitelisting/blacklisting</li>
 *     <li>Tag-based filtering for plugins and custom content</li>
 * </ul>
 *
 * <p>The filtering logic follows these rules in order:</p>
 * <ol>
 *     <li>Empty stacks are always denied</li>
 *     <li>Items in blacklist are denied</li>
 *     <li>Items with blacklisted tags are denied</li>
 *     <li>If allowAll is true, everything else is allowed</li>
 *     <li>Items in whitelist are allowed</li>
 *     <li>Items with whitelisted tags are allowed</li>
 *     <li>Default: deny (this is what denyAll selects)</li>
 * </ol>
 *
 * <p>Example usage for plugins:</p>
 * <pre>{@code
 * RecordFilter filter = RecordFilter.create()
 *     .denyAll()
 *     .allowTag(ModTags.DANCEABLE_RECORDS)      // Allow plugin's custom records
 *     .deny(Items.MUSIC_DISC_CHIRP)             // But specifically block this one
 *     .denyTag(ModTags.UNDANCEABLE);            // And block any unsafe items
 * }</pre>
 *
 * @see IDanceable
 * @see TagKey
 */
@SuppressWarnings("unused")
public final class RecordFilter implements Predicate<ItemStack> {
    /**
     * Sets drop duplicates, so adding an item or tag twice has no further effect.
     */
    private final Set<Item> whitelist;
    private final Set<Item> blacklist;
    private final Set<TagKey<Item>> tagWhitelist;
    private final Set<TagKey<Item>> tagBlacklist;
    private boolean allowAll, denyAll;

    private RecordFilter() {
        this.whitelist = new HashSet<>();
        this.blacklist = new HashSet<>();
        this.tagWhitelist = new HashSet<>();
        this.tagBlacklist = new HashSet<>();
        this.allowAll = false;
        this.denyAll = false;
    }

    /**
     * Creates a new RecordFilter with empty lists, which denies every record
     * until items are allowed.
     *
     * @return new RecordFilter instance
     */
    @NotNull
    public static RecordFilter create() {
        return new RecordFilter();
    }

    /**
     * Allows all Music Disc items to trigger dancing.
     * This serves as a base for additional blacklisting if needed.
     *
     * @return this filter for chaining
     */
    @NotNull
    public RecordFilter allowAll() {
        // allowAll and denyAll each clear the other, so whichever was called last wins.
        this.allowAll = true;
        this.denyAll = false;
        return this;
    }

    /**
     * Denies all Music Disc items from triggering dancing.
     * This serves as a base for additional whitelisting.
     *
     * @return this filter for chaining
     */
    @NotNull
    public RecordFilter denyAll() {
        this.denyAll = true;
        this.allowAll = false;
        return this;
    }

    /**
     * Adds specific Music Disc items to the whitelist.
     *
     * @param items the items to allow
     * @return this filter for chaining
     */
    @Contract ("_ -> this")
    @NotNull
    public RecordFilter allow(@NotNull ItemLike @NotNull ... items) {
        // Each ItemLike is reduced to its Item via m_5456_, and the sets hold only those Items.
        for (ItemLike item : items) {
            this.whitelist.add(item.m_5456_());
        }
        return this;
    }

    /**
     * Adds specific Music Disc items to the blacklist.
     *
     * @param items the items to deny
     * @return this filter for chaining
     */
    @Contract ("_ -> this")
    @NotNull
    public RecordFilter deny(@NotNull ItemLike @NotNull ... items) {
        for (ItemLike item : items) {
            this.blacklist.add(item.m_5456_());
        }
        return this;
    }

    /**
     * Adds a tag of Music Disc items to the whitelist.
     *
     * @param tag the item tag to allow
     * @return this filter for chaining
     */
    @NotNull
    public RecordFilter allowTag(@NotNull TagKey<Item> tag) {
        this.tagWhitelist.add(tag);
        return this;
    }

    /**
     * Adds a tag of Music Disc items to the blacklist.
     *
     * @param tag the item tag to deny
     * @return this filter for chaining
     */
    @NotNull
    public RecordFilter denyTag(@NotNull TagKey<Item> tag) {
        this.tagBlacklist.add(tag);
        return this;
    }

    /**
     * Tests if the given ItemStack is allowed to trigger dancing.
     *
     * @param stack the item stack to test
     * @return true if the item can trigger dancing, false otherwise
     */
    @Override
    public boolean test(@NotNull ItemStack stack) {
        // An empty stack rejects before any list is consulted.
        if (stack.m_41619_()) {
            return false;
        }
        final Item item = stack.m_41720_();
        // Blacklists come before whitelists, so an item that is both allowed and denied, by item
        // or by tag, is rejected.
        if (this.blacklist.contains(item)) {
            return false;
        }
        if (this.tagBlacklist.stream().anyMatch(stack::m_204117_)) {
            return false;
        }
        if (this.allowAll) {
            return true;
        }
        if (this.whitelist.contains(item)) {
            return true;
        }
        // With no whitelist entry matching, the result is false. A freshly created filter
        // therefore rejects every stack.
        return this.tagWhitelist.stream().anyMatch(stack::m_204117_);
    }
}
