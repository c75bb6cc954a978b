/*
 * Client-only pair of a position and a forward vector, stored unchanged in final public fields.
 */
package org.mivira.skulllib.client.model;

import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(value = Dist.CLIENT)
public final class PartTransform {
    public final Vec3 pos;
    public final Vec3 forward;
    public PartTransform(Vec3 pos, Vec3 forward) {
        this.pos = pos;
        this.forward = forward;
    }
}
