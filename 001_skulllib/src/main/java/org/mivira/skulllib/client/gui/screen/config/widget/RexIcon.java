package org.mivira.skulllib.client.gui.screen.config.widget;

import net.minecraft.resources.ResourceLocation;

import org.mivira.skulllib.SkullLIB;

/**
 * Defines the possible styles of the Rex icon.
 */
public enum RexIcon {
    /**
     * Each style maps to one texture, and RexWidget stretches that texture to fill its own width
     * and height.
     */
    BIG(SkullLIB.RESOURCE.gui("widget/rex_icon_big")),
    SMALL(SkullLIB.RESOURCE.gui("widget/rex_icon_small")),
    SMALL_LEFT(SkullLIB.RESOURCE.gui("widget/rex_icon_small_left"));

    private final ResourceLocation texture;

    /**
     * Creates a new Rex icon style.
     *
     * @param texture the texture location for this style
     */
    RexIcon(ResourceLocation texture) {
        this.texture = texture;
    }

    /**
     * Gets the texture location for this Rex icon style.
     *
     * @return the texture location
     */
    public ResourceLocation getTexture() {
        return texture;
    }
}
