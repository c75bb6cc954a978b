package org.mivira.skulllib.client.model;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Accumulateur de métriques pour le décalage vertical du corps par rapport aux jambes.
 *
 * <p>Via {@link #combine(LegMetrics)}, les métriques individuelles de chaque jambe
 * sont fusionnées en un total ; {@code offset / weight} donne alors la moyenne
 * pondérée du déplacement.</p>
 *
 * @see LegsIKAdapter
 */
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
@OnlyIn(Dist.CLIENT)
public final class LegMetrics {

    /** Somme cumulée des décalages pondérés de chaque jambe. */
    private float offset;

    /**
     * Somme cumulée des poids associés aux jambes.
     * {@code offset / weight = déplacement moyen global du corps}.
     */
    private float weight;

    /**
     * Fusionne cette instance avec {@code other} et retourne un nouveau
     * {@code LegMetrics} contenant la somme des offsets et des poids.
     *
     * @param other l'autre accumulateur à combiner
     * @return une nouvelle instance de {@code LegMetrics} avec les valeurs agrégées
     */
    @Contract("_ -> new")
    @NotNull
    public LegMetrics combine(@NotNull LegMetrics other) {
        // Adds component-wise, so (0, 0) is the neutral start for a reduce. Example: (1.0, 2)
        // combined with (0.5, 1) gives (1.5, 3), an average of 0.5. A total weight of 0 leaves the
        // average undefined.
        return new LegMetrics(offset + other.offset, weight + other.weight);
    }
}
