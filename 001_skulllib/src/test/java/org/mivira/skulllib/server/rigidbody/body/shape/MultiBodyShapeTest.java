/*
 * Checks that adding a block range to a compound shape gives a bounding box that spans each
 * block's whole unit cube.
 */
package org.mivira.skulllib.server.rigidbody.body.shape;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.junit.jupiter.api.Test;
import org.mivira.skulllib.server.rigidbody.mass.BlockMass;

import static org.junit.jupiter.api.Assertions.*;

class MultiBodyShapeTest {
	@Test
	void aBlockAddedToACompoundFillsItsCube() {
		// Both corners of the range are included, so blocks x=2 and x=3 are filled and the box
		// runs from x=2 to x=4 and from 0 to 1 in y and z.
		MultiBodyShape shape = MultiBodyShape.build(s -> s.addBlockRange(new BlockPos(2, 0, 0), new BlockPos(3, 0, 0), BlockMass.of(1)));
		// The identity quaternion leaves the shape unrotated, so the box stays axis-aligned on the
		// block grid.
		AABB bounds = shape.getBoundingBox(Vec3.f_82478_, new Quaternionf());
		// The 0.05 tolerance allows a small collision margin around the cubes.
		assertArrayEquals(new double[] {2, 0, 0, 4, 1, 1},
				new double[] {bounds.f_82288_, bounds.f_82289_, bounds.f_82290_, bounds.f_82291_, bounds.f_82292_, bounds.f_82293_}, 0.05);
	}
}
