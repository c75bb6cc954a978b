package org.mivira.skulllib.server.anim.player;

import java.util.Arrays;
import java.util.function.Function;
import java.util.function.Predicate;

import lombok.Getter;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.mivira.skulllib.io.codec.StreamCodec;

/**
 * Enum representing parts of the player model, including both body and clothing layers.
 * <p>Provides utility methods to map bone names to model parts, and to retrieve
 * model part references from a given PlayerModel instance.</p>
 *
 */
@Getter
public enum PlayerModelPart {
    // --- Body parts and layers ---
    HEAD("head", model -> model.f_102808_),
    /**
     * HAT and HEADWEAR share one model part. getBoneName returns the first match in declaration
     * order, so it yields "hat".
     */
    HAT("hat", model -> model.f_102809_),
    HEADWEAR("headwear", model -> model.f_102809_),
    BODY("body", model -> model.f_102810_),
    JACKET("jacket", model -> model.f_103378_),
    RIGHT_ARM("right_arm", model -> model.f_102811_),
    LEFT_ARM("left_arm", model -> model.f_102812_),
    RIGHT_SLEEVE("right_sleeve", model -> model.f_103375_),
    LEFT_SLEEVE("left_sleeve", model -> model.f_103374_),
    RIGHT_LEG("right_leg", model -> model.f_102813_),
    LEFT_LEG("left_leg", model -> model.f_102814_),
    RIGHT_PANTS("right_pants", model -> model.f_103377_),
    LEFT_PANTS("left_pants", model -> model.f_103376_),
    // --- Cloak ---
    CLOAK("cloak", model -> null); // No model part is mapped for the cloak

    public static final StreamCodec<FriendlyByteBuf, PlayerModelPart> STREAM_CODEC = StreamCodec.of(
            FriendlyByteBuf::m_130068_, buf -> buf.m_130066_(PlayerModelPart.class)
    );
    /**
     * Case-sensitive, unlike fromBoneName. "jacket" counts as body here, but fromBoneName maps it
     * to JACKET.
     */
    public static final Predicate<String> IS_BODY_BONE = name -> name.equals("torso") || name.equals("root")
            || name.equals("waist") || name.equals("body") || name.equals("jacket");

    /**
     * values() builds a new array on every call, so one copy is cached for the lookups.
     */
    static final PlayerModelPart[] VALUES = values();

    private final String boneName;
    private final Function<PlayerModel<AbstractClientPlayer>, ModelPart> partGetter;

    PlayerModelPart(final String boneName, final Function<PlayerModel<AbstractClientPlayer>, ModelPart> partGetter) {
        this.boneName = boneName;
        this.partGetter = partGetter;
    }

    /**
     * Returns null for CLOAK, so CLOAK never matches in getBoneName.
     */
    @Nullable
    public ModelPart getPart(@NotNull final PlayerModel<AbstractClientPlayer> model) {
        return this.partGetter.apply(model);
    }

    /**
     * Returns the bone name of the given model part, or null if not found.
     *
     * @param model The player model instance.
     * @param part  The model part to query.
     * @return The bone name, or null if not found.
     */
    @Nullable
    public static String getBoneName(@NotNull final PlayerModel<AbstractClientPlayer> model, @NotNull final ModelPart part) {
        // Linear scan comparing by reference, so only the exact ModelPart instance from this model
        // matches.
        return Arrays.stream(VALUES)
                .filter(p -> p.getPart(model) == part)
                .map(PlayerModelPart::getBoneName)
                .findFirst()
                .orElse(null);
    }

    /**
     * Finds a model part by its bone name.
     * The bone names torso, root and waist are treated as aliases for the body.
     *
     * @param boneName The bone name to look up (case-insensitive).
     * @return The matching PlayerModelPart.
     * @throws IllegalArgumentException if no matching part is found.
     */
    @NotNull
    public static PlayerModelPart fromBoneName(@NotNull final String boneName) {
        return Arrays.stream(VALUES)
                .filter(p -> p.boneName.equals(switch (boneName.toLowerCase()) {
                    case "torso", "root", "waist" -> "body"; // Aliases for the body
                    case "rightarm" -> "right_arm";
                    case "leftarm" -> "left_arm";
                    case "rightleg" -> "right_leg";
                    case "leftleg" -> "left_leg";
                    case "headwear" -> "headwear";
                    // Any other name must equal a bone name once lowercased, e.g. "left_sleeve".
                    default -> boneName.toLowerCase();
                }))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown player model bone: " + boneName));
    }
}
