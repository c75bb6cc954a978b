/*
 * Collects background layers in two ordered lists and draws them with a shared context:
 * processPreRender runs the pre list and processPostRender runs the post list. Each list runs its
 * layers in the order they were added.
 */
package org.mivira.skulllib.client.gui.advancement;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class AdvancementBackgroundRenderer {
    private final List<IBackgroundLayer> preLayers = new ArrayList<>();
    private final List<IBackgroundLayer> postLayers = new ArrayList<>();

    public void addPreLayer(final @NotNull IBackgroundLayer layer) {
        preLayers.add(layer);
    }

    public void addPostLayer(final @NotNull IBackgroundLayer layer) {
        postLayers.add(layer);
    }

    public void processPreRender(final @NotNull BackgroundRenderContext ctx) {
        preLayers.forEach(layer -> layer.render(ctx));
    }


    public void processPostRender(final @NotNull BackgroundRenderContext ctx) {
        postLayers.forEach(layer -> layer.render(ctx));
    }

    public void clear() {
        preLayers.clear();
        postLayers.clear();
    }

    /**
     * Both getters return the live lists, so changes made through them alter what later renders
     * draw.
     */
    public List<IBackgroundLayer> getPreLayers() {return preLayers;}

    public List<IBackgroundLayer> getPostLayers() {return postLayers;}
}
