package org.mivira.skulllib.client.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Annotation de la bibliothèque SkullLib à placer sur une classe de modèle 3D
 * pour l'associer à son mod propriétaire et à sa méthode {@code LayerDefinition}.
 *
 * <h3>Attributs</h3>
 * <ul>
 *   <li>{@code modid}      — ID Forge du mod propriétaire (requis)</li>
 *   <li>{@code methodName} — nom de la méthode {@code LayerDefinition}
 *       (par défaut : {@code "createLayer"})</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoLayer {

    /**
     * Identifiant Forge du mod propriétaire du modèle.
     *
     * @return l'ID du mod
     */
    @NotNull
    String modid();

    /**
     * Nom de la méthode {@code LayerDefinition} du modèle.
     *
     * <p>Par défaut : {@code "createLayer"}</p>
     *
     * @return le nom de la méthode
     */
    @NotNull
    String methodName() default "createLayer";
}
