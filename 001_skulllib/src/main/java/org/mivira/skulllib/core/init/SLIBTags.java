/*
 * Creates block tag keys in the "skulllib" namespace through one shared TagBuilder.
 */
package org.mivira.skulllib.core.init;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

import org.mivira.skulllib.server.builder.TagBuilder;

/**
 * <p>Helper for registering block tags.</p>
 */
public final class SLIBTags {
    /**
     * Both tag keys below come from this single instance, built in declaration order.
     */
    private static final TagBuilder BUILDER = new TagBuilder("skulllib");

    public static final TagKey<Block> DUSTABLE = BUILDER.setType(TagBuilder.Type.BLOCK).setName("dustable").build();

    public static final TagKey<Block> GETS_BOOSTED_WITH = BUILDER.setType(TagBuilder.Type.BLOCK).setName("gets_boosted_with").build();

    private SLIBTags() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
