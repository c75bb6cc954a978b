package org.mivira.skulllib.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.experimental.Accessors;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.mivira.skulllib.client.render.RenderUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adaptateur IK 1D (inverse kinematics verticale) de la bibliothèque SkullLib.
 *
 * <p>Corrige la position Y des jambes d'un {@link HierarchicalModel}
 * en fonction du relief du terrain, et translate la racine du modèle selon
 * la moyenne pondérée des décalages des jambes.</p>
 *
 * <h3>Lissage</h3>
 * <p>Le lerp est <em>durée-indépendant</em> : alpha = {@code 1 − exp(−rate × dt)},
 * basé sur le temps réel écoulé ({@link System#nanoTime()}).</p>
 *
 * <h3>Debug</h3>
 * <pre>{@code
 * LegsIKAdapter.DEBUG = true;
 * // Journalise l'enregistrement des jambes et les doublons.
 * }</pre>
 *
 * @param <T> type d'entité vivante
 * @param <M> type de {@link HierarchicalModel} appliqué à cette entité
 */
public class LegsIKAdapter<T extends LivingEntity, M extends HierarchicalModel<T>> {

    // ── Constantes de debug ───────────────────────────────────────────────

    /** Logger interne — utilisé uniquement quand {@link #DEBUG} est vrai. */
    private static final Logger log = LoggerFactory.getLogger(LegsIKAdapter.class);

    /**
     * Active les logs de debug pour tous les adaptateurs IK.
     * {@code false} par défaut.
     */
    public static boolean DEBUG = false;

    // ── Paramètres configurables ──────────────────────────────────────────

    /**
     * Vitesse de convergence par défaut du lerp IK (s⁻¹).
     * Plus élevé = réponse plus rapide ; plus bas = mouvement plus fluide.
     */
    public static final float SMOOTHING_RATE = 8f;

    /** Profondeur maximale par défaut du raycast vers le bas, en blocs. */
    public static final int MAX_RAYCAST_DEPTH = 16;

    /** Variation minimale de la hauteur de l'entité considérée comme un changement de terrain. */
    private static final float GROUND_DELTA_EPSILON = 0.001F;

    /** Vitesse de convergence du lerp. Durée-indépendant. */
    private float smoothingRate = SMOOTHING_RATE;

    /**
     * Offset vertical du point de départ des raycasts, en blocs.
     * {@code +1.0} = un bloc au-dessus de la position Y courante de la jambe.
     */
    private float raycastYOffset = 1.0f;

    /**
     * Facteur de conversion coordonnées-monde ↔ pixels-BlockBench.
     * Utilisé pour convertir les déplacements calculés en blocs en valeurs
     * {@code f_104201_} (pixels BB).
     */
    private float modelScale = 16f;

    /** Profondeur maximale du raycast vers le bas, en blocs. */
    private int maxRaycastDepth = MAX_RAYCAST_DEPTH;

    /** Position Y de l'entité au dernier appel — sert à la détection de changement. */
    private float lastExpectedGroundY = 0f;

    /** {@code true} jusqu'au premier appel à {@link #update} — aucune détection de changement n'est faite. */
    private boolean firstUpdate = true;

    /** Marque le dernier timestamp {@link System#nanoTime()} pour calculer le dt réel. */
    private long lastNanos = -1L;
    /**
     * Kept in registration order. Each leg part appears at most once, compared by identity.
     */
    private final List<LegData> legs = new ArrayList<>();
    /**
     * Only y is used. It is in blocks, relative to the entity's interpolated Y.
     */
    private final Vector3f bodyOffset = new Vector3f();

    /**
     * Enregistre une jambe dans l'adaptateur IK. Une jambe déjà enregistrée
     * (même {@code leg}) est ignorée.
     *
     * @param chain  liste ordonnée des ModelParts impliqués dans la chaîne de la jambe
     * @param leg    le ModelPart de la jambe ajusté verticalement
     * @param weight poids de cette jambe dans le calcul de la translation du corps
     * @return l'adaptateur courant pour chaîner les appels d'enregistrement
     */
    @NotNull
    public LegsIKAdapter<T, M> registerLeg(@NonNull List<ModelPart> chain,
                                           @NonNull ModelPart leg,
                                           float weight) {
        // Uses ==, so two distinct but equal parts both register.
        boolean duplicate = legs.stream().anyMatch(legData -> legData.getLegPart() == leg);
        if (!duplicate) {
            legs.add(new LegData(chain, leg, weight));
            if (DEBUG) {
                log.info("Registered leg with chain size: {}, weight: {}", chain.size(), weight);
            }
        }
        if (duplicate && DEBUG) {
            log.warn("Attempted to register duplicate leg: {}", leg);
        }
        return this;
    }

    /**
     * Retourne le delta-temps réel depuis le dernier appel, en secondes,
     * plafonné à {@code 0.1}.
     */
    private float deltaSeconds() {
        long now = System.nanoTime();
        if (lastNanos < 0L) {
            // premier appel — aucun dt valide, retourner 0 pour initialiser
            lastNanos = now;
            return 0f;
        }
        // Example: 16,666,667 ns gives dt ≈ 0.0167 s, and alpha at rate 8 is about 0.125.
        float dt = (now - lastNanos) / 1_000_000_000f;
        lastNanos = now;
        // After a long pause dt is capped at 0.1, so alpha at rate 8 is at most 1 − e^−0.8 ≈ 0.55
        // and a frame never jumps straight to the target. On the first call dt is 0, so alpha is 0
        // and nothing moves.
        return Mth.m_14036_(dt, 0f, 0.1f);
    }

    /**
     * Ajuste les ModelParts de chaque jambe enregistrée pour que leur position Y
     * suive la hauteur réelle du sol, et translate la racine du modèle.
     *
     * <h3>Algorithme</h3>
     * <ol>
     *   <li>Détecte si l'entité s'est déplacée verticalement et compense les offsets.</li>
     *   <li>Pour chaque jambe : raycast vers le bas aux coins de son emprise → lerp de {@code currentYOffset}.</li>
     *   <li>Calcule la moyenne pondérée des offsets pour produire le décalage Y du corps.</li>
     *   <li>Applique ce décalage à la racine du modèle et corrige chaque jambe relativement.</li>
     * </ol>
     *
     * @param entity       entité vivante portant le modèle — utilisée pour le raycast
     * @param model        le {@link HierarchicalModel} à ajuster
     * @param provider     fournit la position monde de chaque jambe
     * @param partialTicks fraction de tick d'interpolation
     */
    public void update(@NonNull T entity,
                       @NonNull M model,
                       @NonNull PositionProvider<T> provider,
                       float partialTicks) {

        Level level = entity.m_9236_();

        // Alpha durée-indépendant : stable à tout framerate
        float alpha = 1f - (float) Math.exp(-smoothingRate * deltaSeconds());

        // The clock has already advanced by this point, so frames with no legs still consume their
        // dt.
        if (legs.isEmpty()) return;

        // Position Y interpolée de l'entité — ancre le centrage du corps.
        double lerpedY = RenderUtil.getInterpolatedPosition(entity, partialTicks).f_82480_;

        // Offsets are relative to the entity's Y. When the entity rises, they are shifted down by
        // the same amount so the feet keep their world height. Example: the entity rises 0.5 while
        // a leg holds 0.5, and the leg becomes 0.
        if (!firstUpdate) {
            float delta = (float) lerpedY - lastExpectedGroundY;
            if (Math.abs(delta) > GROUND_DELTA_EPSILON) {
                bodyOffset.y -= delta;
                for (LegData leg : legs) leg.setCurrentYOffset(leg.getCurrentYOffset() - delta);
            }
        }
        firstUpdate = false;
        lastExpectedGroundY = (float) lerpedY;

        // cos and sin are computed once per frame and shared by every leg's corner rotation.
        float yawRad = (float) Math.toRadians(Mth.m_14189_(partialTicks, entity.f_20884_, entity.f_20883_));
        float cos    = Mth.m_14089_(yawRad);
        float sin    = Mth.m_14031_(yawRad);

        // A leg whose provider returns null adds (0, 0) and keeps its previous offset. That offset
        // is still applied below.
        LegMetrics legMetrics = legs.stream().map(it -> {
            Vec3 pos = provider.getWorldPosition(entity, partialTicks, it.getPartsChain());
            LegMetrics currentLegNode = new LegMetrics(0f, 0f);
            if (pos != null) {
                Footprint footprint = calculateFootprint(it.getLegPart());
                // Five probes per leg: the foot position plus four footprint corners. Each corner
                // is converted from pixels to blocks and rotated by yaw. Example: minX −2 px at
                // scale 16 gives −0.125 blocks.
                List<Vec3> points = new ArrayList<>();
                points.add(pos);

                // Coins de l'emprise de la jambe, tournés selon le lacet du corps
                points.add(new Vec3(pos.f_82479_ + footprint.getMinX() / modelScale * cos - footprint.getMinZ() / modelScale * sin, pos.f_82480_, pos.f_82481_ + footprint.getMinX() / modelScale * sin + footprint.getMinZ() / modelScale * cos)); // Point 1
                points.add(new Vec3(pos.f_82479_ + footprint.getMaxX() / modelScale * cos - footprint.getMinZ() / modelScale * sin, pos.f_82480_, pos.f_82481_ + footprint.getMaxX() / modelScale * sin + footprint.getMinZ() / modelScale * cos)); // Point 2
                points.add(new Vec3(pos.f_82479_ + footprint.getMinX() / modelScale * cos - footprint.getMaxZ() / modelScale * sin, pos.f_82480_, pos.f_82481_ + footprint.getMinX() / modelScale * sin + footprint.getMaxZ() / modelScale * cos)); // Point 3
                points.add(new Vec3(pos.f_82479_ + footprint.getMaxX() / modelScale * cos - footprint.getMaxZ() / modelScale * sin, pos.f_82480_, pos.f_82481_ + footprint.getMaxX() / modelScale * sin + footprint.getMaxZ() / modelScale * cos)); // Point 4

                // The reduce seeds with lerpedY, so the target offset is never negative. Legs only
                // lift above the entity's Y.
                float maxActualGroundY = points.stream().map(point -> getGround(level, point, (float) lerpedY)).reduce((float) lerpedY, Math::max);
                // Example: current 0, target 0.5, alpha 0.125 gives 0.0625.
                float newOffset        = Mth.m_14179_(alpha, it.getCurrentYOffset(), maxActualGroundY - (float) lerpedY);
                it.setCurrentYOffset(newOffset);
                currentLegNode = new LegMetrics(newOffset * it.getWeight(), it.getWeight());
            }
            return currentLegNode;
        }).reduce(new LegMetrics(0f, 0f), LegMetrics::combine);

        if (legMetrics.getWeight() > 0f) {
            // Example: offsets 0.5 and 0 with weight 1 each give a target of 0.25. This is skipped
            // when no leg reported a position or when the weights sum to 0.
            bodyOffset.y = Mth.m_14179_(alpha, bodyOffset.y, legMetrics.getOffset() / legMetrics.getWeight());
            applyPositionFix(model);
        }
    }

    private void applyPositionFix(@NotNull M model) {
        // Subtracts from the current value, so each call stacks on whatever the part holds.
        // Example: a body offset of 0.25 at scale 16 gives 4 px.
        model.m_142109_().f_104201_ -= bodyOffset.y * modelScale;
        for (LegData leg : legs) {
            // Legs move by their offset relative to the body. With a body of 0.25, a leg at 0.5
            // gets −4 px and a leg at 0 gets +4 px.
            leg.getLegPart().f_104201_ -= (leg.getCurrentYOffset() - bodyOffset.y) * modelScale;
        }
    }

    private float getGround(Level level, @NotNull Vec3 pos, float baseline) {
        float groundY = baseline;
        // Starts raycastYOffset blocks above the probe point, so a step the foot is already inside
        // is still found.
        BlockPos.MutableBlockPos checkPos = new BlockPos.MutableBlockPos(pos.f_82479_, pos.f_82480_ + raycastYOffset, pos.f_82481_);
        boolean found = false;
        // Walks down one block at a time and stops at the first block that passes both checks and
        // has a non-empty shape, or after maxRaycastDepth blocks. A depth of 0 or less never
        // looks.
        for (int i = 0; i < maxRaycastDepth && !found; i++) {
            BlockState state = level.m_8055_(checkPos);
            if (!state.m_60795_() && state.m_60819_().m_76178_()) {
                VoxelShape shape = state.m_60812_(level, checkPos);
                if (!shape.m_83281_()) {
                    // Block Y plus the top of its shape. Example: a block at 64 whose shape
                    // reaches 0.5 gives 64.5.
                    float topY = (float) checkPos.m_123342_() + (float) shape.m_83297_(Direction.Axis.Y);
                    groundY  = topY;
                    found    = true;
                }
            }
            if (!found) {
                checkPos.m_122184_(0, -1, 0);
            }
        }
        // Falls back to the baseline when nothing is found.
        return groundY;
    }

    /**
     * Calcule les extremums X et Z de tous les cubes de l'arbre de parts
     * à partir de {@code part} via {@link ModelPart#m_171309_}.
     *
     * <p>Les valeurs sont en <strong>coordonnées pixels BB brutes</strong> ;
     * le {@code modelScale} est appliqué par l'appelant. Un extremum sans
     * aucun cube vaut {@code 0}.</p>
     *
     * @param part part racine à scanner
     * @return l'emprise {@code (minX, maxX, minZ, maxZ)} en coordonnées pixels BB
     */
    @Contract("_ -> new")
    @NotNull
    private Footprint calculateFootprint(@NonNull ModelPart part) {
        // Order is minX, maxX, minZ, maxZ. The sentinels are replaced by the first cube visited.
        float[] bounds = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};

        part.m_171309_(new PoseStack(), (pose, path, index, cube) -> {
            bounds[0] = Math.min(bounds[0], cube.f_104335_);
            bounds[1] = Math.max(bounds[1], cube.f_104338_);
            bounds[2] = Math.min(bounds[2], cube.f_104337_);
            bounds[3] = Math.max(bounds[3], cube.f_104340_);
        });

        // With no cubes, all four values are 0 and every corner collapses onto the foot position.
        return new Footprint(
            bounds[0] == Float.MAX_VALUE ? 0.0F : bounds[0],
            bounds[1] == -Float.MAX_VALUE ? 0.0F : bounds[1],
            bounds[2] == Float.MAX_VALUE ? 0.0F : bounds[2],
            bounds[3] == -Float.MAX_VALUE ? 0.0F : bounds[3]
        );
    }

    /**
     * Supprime toutes les jambes enregistrées et réinitialise l'état interne.
     */
    public void clearRegistry() {
        // After this, the next update behaves as the very first: dt is 0 and no ground-delta
        // compensation is done.
        legs.clear();
        bodyOffset.set(0f, 0f, 0f);
        firstUpdate = true;
        lastExpectedGroundY = 0f;
        lastNanos = -1L;
    }

    public float getSmoothingRate() {
        return smoothingRate;
    }

    public float getRaycastYOffset() {
        return raycastYOffset;
    }

    public float getModelScale() {
        return modelScale;
    }

    public int getMaxRaycastDepth() {
        return maxRaycastDepth;
    }

    public float getLastExpectedGroundY() {
        return lastExpectedGroundY;
    }

    public boolean isFirstUpdate() {
        return firstUpdate;
    }

    public long getLastNanos() {
        return lastNanos;
    }

    /**
     * Returns the internal list itself, so changes through it affect the adapter.
     */
    public List<LegData> getLegs() {
        return legs;
    }

    /**
     * The live vector; writing to it changes the next smoothing step.
     */
    public Vector3f getBodyOffset() {
        return bodyOffset;
    }

    /**
     * Définit la vitesse de convergence du lerp IK.
     *
     * @param rate nouvelle vitesse de convergence
     * @return l'adaptateur courant pour chaîner les appels de configuration
     */
    public LegsIKAdapter<T, M> setSmoothingRate(float rate) {
        this.smoothingRate = rate;
        return this;
    }

    /**
     * Définit le décalage Y initial des raycasts, en blocs à partir de la
     * position Y de la jambe.
     *
     * @param offset décalage Y en blocs
     * @return l'adaptateur courant pour chaîner les appels de configuration
     */
    public LegsIKAdapter<T, M> setRaycastYOffset(float offset) {
        this.raycastYOffset = offset;
        return this;
    }

    /**
     * Définit le facteur de conversion coordonnées-monde ↔ pixels BlockBench.
     *
     * @param scale nombre de pixels BB par bloc ; {@code 16} par défaut
     * @return l'adaptateur courant pour chaîner les appels de configuration
     */
    public LegsIKAdapter<T, M> setModelScale(float scale) {
        this.modelScale = scale;
        return this;
    }

    /**
     * Définit la profondeur maximale du raycast en blocs.
     *
     * @param depth profondeur maximale en blocs
     * @return l'adaptateur courant pour chaîner les appels de configuration
     */
    public LegsIKAdapter<T, M> setMaxRaycastDepth(int depth) {
        this.maxRaycastDepth = depth;
        return this;
    }

    /**
     * Définit manuellement la position Y de référence.
     *
     * @param y position Y de référence en coordonnées absolues
     * @return l'adaptateur courant pour chaîner les appels de configuration
     */
    public LegsIKAdapter<T, M> setLastExpectedGroundY(float y) {
        this.lastExpectedGroundY = y;
        return this;
    }

    /**
     * Active ou désactive le comportement de première mise à jour.
     * {@code true} saute le test de changement de terrain au prochain appel.
     *
     * @param firstUpdate {@code true} pour forcer une première mise à jour
     * @return l'adaptateur courant pour chaîner les appels de configuration
     */
    public LegsIKAdapter<T, M> setFirstUpdate(boolean firstUpdate) {
        // Setting false while lastExpectedGroundY is stale makes the next update shift every
        // offset by the full height difference.
        this.firstUpdate = firstUpdate;
        return this;
    }

    /**
     * Définit manuellement le timestamp nanoseconde de la dernière mise à jour.
     *
     * <p>La valeur {@code -1L} indique un premier appel (dt interne = {@code 0}).</p>
     *
     * @param nanos timestamp en nanosecondes ; {@code -1L} pour remettre à zéro
     * @return l'adaptateur courant pour chaîner les appels de configuration
     */
    public LegsIKAdapter<T, M> setLastNanos(long nanos) {
        // Any negative value makes the next dt 0.
        this.lastNanos = nanos;
        return this;
    }

    @OnlyIn(Dist.CLIENT)
    @FunctionalInterface
    public interface PositionProvider<E extends LivingEntity> {
        /**
         * Returning null skips that leg's ground probe for this frame.
         */
        @Nullable Vec3 getWorldPosition(@NotNull E entity, float partialTick, @NotNull List<ModelPart> parts);
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    @Accessors(chain = true)
    @OnlyIn(Dist.CLIENT)
    private static final class Footprint {
        /**
         * All four values are in raw model pixels; the caller divides them by modelScale.
         */
        private float minX;
        private float maxX;
        private float minZ;
        private float maxZ;
    }
}
