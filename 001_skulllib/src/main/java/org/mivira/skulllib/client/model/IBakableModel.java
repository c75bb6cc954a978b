package org.mivira.skulllib.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Contrat à implémenter sur tout modèle 3D qui doit être baké par
 * {@link ModelAutoBaker}.
 *
 * @see ModelAutoBaker
 * @see AutoLayer
 */
@OnlyIn(Dist.CLIENT)
public interface IBakableModel {

    /**
     * Bake ce modèle et retourne le {@link ModelPart} racine.
     *
     * <p>Délègue entièrement à {@link ModelAutoBaker#getOrBake(String, Class)}.</p>
     *
     * @param modId identifiant Forge du mod propriétaire du modèle
     * @return le {@link ModelPart} racine
     */
    @NotNull
    default ModelPart bake(String modId) {
        // getClass() is the runtime class, so a subclass is baked under its own class rather than
        // the type that first implemented this interface.
        return ModelAutoBaker.INSTANCE.getOrBake(modId, this.getClass());
    }
}
