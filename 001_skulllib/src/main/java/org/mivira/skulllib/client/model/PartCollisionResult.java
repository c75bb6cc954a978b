/*
 * Final record of one hit on a model part: its distance, hit point, hit face and the part. Lombok
 * builds the constructor in that field order and the accessors, and three extra getters narrow
 * hitPos's components to float.
 */
package org.mivira.skulllib.client.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

@AllArgsConstructor
@Data

public class PartCollisionResult {

    public float getHitPosX() {
        return (float)hitPos.m_7096_();
    }
    public float getHitPosY() {
        return (float)hitPos.m_7098_();
    }
    public float getHitPosZ() {
        return (float)hitPos.m_7094_();
    }
    private final float dist;
    private final Vec3 hitPos;
    private final Direction hitFace;
    private final ModelPart part;
}
