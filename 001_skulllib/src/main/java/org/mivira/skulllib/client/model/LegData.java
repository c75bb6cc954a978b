/*
 * Holds one registered leg: its part chain, the part that gets offset, and its weight. All three
 * are fixed at construction, which rejects a null chain or part. It also holds a settable offset
 * that starts at zero.
 */
package org.mivira.skulllib.client.model;

import java.util.List;

import lombok.Getter;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@RequiredArgsConstructor
@Getter
@OnlyIn(Dist.CLIENT)
public final class LegData {
    @NonNull
    private final List<ModelPart> partsChain;
    @NonNull
    private final ModelPart legPart;
    private final float weight;
    @Setter
    private float currentYOffset = 0f;
}
