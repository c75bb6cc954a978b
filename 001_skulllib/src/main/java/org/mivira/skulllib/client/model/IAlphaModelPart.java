package org.mivira.skulllib.client.model;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Partie de modèle dont l'opacité peut être ajustée dynamiquement lors du rendu.
 */
@OnlyIn(Dist.CLIENT)
public interface IAlphaModelPart {

    /**
     * Définit la valeur alpha (0.0 = transparent, 1.0 = opaque) appliquée
     * à cette partie du modèle.
     *
     * @param alpha la valeur alpha, idéalement dans l'intervalle {@code [0.0, 1.0]}
     */
    void setAlpha(float alpha);

    /**
     * Retourne la valeur alpha actuellement configurée.
     *
     * @return la valeur alpha
     */
    float getAlpha();
}
