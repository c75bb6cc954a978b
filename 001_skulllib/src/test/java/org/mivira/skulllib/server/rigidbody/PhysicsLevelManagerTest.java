/*
 * Tests the rigid-body physics that runs on a thread of its own for each level. It also provides
 * the static helpers FallingTreeTest imports, which do by hand the chunk, constructor and tick
 * steps the comments name. The main test drops a FallingTree log onto a stone floor. It checks
 * contact events, the resting pose, the client copy's interpolated render transform, raycasts and
 * box queries against the physics world, and finally that stopping the server ends the physics
 * thread and empties the level's storage. A second test checks the velocity of a point on a
 * spinning box, without a server.
 */
package org.mivira.skulllib.server.rigidbody;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.vecmath.Vector3f;

import com.bulletphysics.collision.dispatch.CollisionObject;
import com.bulletphysics.collision.shapes.BoxShape;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.core.init.SLIBEntities;
import org.mivira.skulllib.server.entity.content.misc.FallingTree;
import org.mivira.skulllib.server.event.EntityTickEvent;
import org.mivira.skulllib.server.event.TickPhase;
import org.mivira.skulllib.server.rigidbody.body.MinecraftRigidBody;
import org.mivira.skulllib.server.rigidbody.collision.BlockInteractEvent;
import org.mivira.skulllib.server.rigidbody.event.BodyContactEvent;
import org.mivira.skulllib.server.rigidbody.raycast.BodyHitResult;
import org.mivira.skulllib.server.rigidbody.raycast.BodyRaycastType;
import org.mivira.skulllib.server.rigidbody.terrain.TerrainPhysicsManager;
import org.mivira.skulllib.server.tag.ITagProvider;
import org.mivira.skulllib.server.tag.TagBuilder;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

public class PhysicsLevelManagerTest {
	/** Sets a block as the game does, with what LevelChunkMixin adds at the head of the chunk's setBlockState. */
	public static void setBlock(Level level, BlockPos pos, BlockState state) {
		// Reports only a real change, and reports it before the new state is set, so the terrain
		// is told while the old block is still in place.
		if (level.m_46745_(pos).m_8055_(pos) != state) {
			TerrainPhysicsManager.processBlockUpdate(level, pos);
		}
		level.m_46597_(pos, state);
	}

	/** What EntityMixin adds at the end of an entity's constructor: its tags are defined. */
	public static <T extends Entity> T defineTags(T entity) {
		TagBuilder tags = new TagBuilder();
		((ITagProvider) entity).addTags(tags);
		tags.build().forEach(tag -> tag.define(entity));
		return entity;
	}

	/** One host tick at game pace, with the event EntityMixin posts at the end of each entity's tick. */
	public static void tick(Launcher host, Entity... entities) throws InterruptedException {
		host.tick();
		for (Entity entity : entities) {
			MinecraftForge.EVENT_BUS.post(new EntityTickEvent(entity, TickPhase.POST));
		}
		// Waits 50 ms, one game tick at 20 ticks a second, so the separate physics thread gets
		// real time to run between host ticks.
		Thread.sleep(50);
	}

	@Test
	void aPhysicsEntityFallsOntoTheTerrainOfItsLevelAndItsPoseReachesTheClient(@TempDir Path dir) throws Exception {
		// Started as a client, so a client level exists for the copy that receives the server's
		// pose.
		Launcher host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
		ServerLevel level = (ServerLevel) host.getPlayer().m_9236_();
		// The level must have a live storage with a running physics thread; the EMPTY storage is
		// what the level returns once the server stops.
		LevelRigidBodyStorage storage = PhysicsLevelManager.INSTANCE.get(level);
		assertNotSame(LevelRigidBodyStorage.EMPTY, storage);
		assertTrue(storage.thread().isAlive());

		// A copy-on-write list, since contact events may be posted from the physics thread while
		// the test thread reads them.
		List<BodyContactEvent<?>> contacts = new CopyOnWriteArrayList<>();
		MinecraftForge.EVENT_BUS.addListener((BodyContactEvent<?> event) -> contacts.add(event));
		// A 7 by 7 stone floor at y 0, centred under the log's spawn at x and z 5.5.
		for (int x = 2; x <= 8; x++) {
			for (int z = 2; z <= 8; z++) {
				setBlock(level, new BlockPos(x, 0, z), Blocks.f_50069_.m_49966_());
			}
		}
		FallingTree tree = defineTags(SLIBEntities.FALLING_TREE.get().m_20615_(level));
		tree.m_6034_(5.5, 4.5, 5.5);
		level.m_7967_(tree);
		// The client's copy, as the game's add-entity packet makes it.
		Level clientLevel = Minecraft.m_91087_().f_91073_;
		FallingTree copy = defineTags(SLIBEntities.FALLING_TREE.get().m_20615_(clientLevel));
		// Shares the server entity's id, so pose packets for that id reach this copy.
		copy.m_20234_(tree.m_19879_());
		copy.m_6034_(5.5, 4.5, 5.5);
		clientLevel.m_7967_(copy);

		double lastY = Double.NaN;
		boolean interpolated = false;
		// Ticks until a contact has arrived, y has changed by no more than 1e-4 since the last
		// tick, and y is at most 4, capped at 200. The first pass compares against NaN, which is
		// never greater, but the empty contact list keeps the loop going.
		for (int i = 0; i < 200 && (contacts.isEmpty() || Math.abs(tree.m_20186_() - lastY) > 1e-4 || tree.m_20186_() > 4); i++) {
			lastY = tree.m_20186_();
			tick(host, tree, copy);
			// True once a tick finds the previous render pose more than 0.01 above the current
			// one, that is, mid-fall.
			interpolated |= copy.getRenderTransform().previous().pos().y() > copy.getRenderTransform().current().pos().y() + 0.01f;
		}

		assertEquals(1.0, tree.m_20186_(), 0.05, "the log's box rests on the floor's top at y = 1");
		assertEquals(5.5, tree.m_20185_(), 0.05);
		assertEquals(tree.m_20186_(), copy.m_20186_(), 0.02, "the batch packet moved the client's copy");
		assertEquals(tree.getRigidBody().bodyTransform().current().pos().y(), copy.getRenderTransform().current().pos().y(), 0.02);
		assertTrue(interpolated, "the client renders the fall between the last two poses");
		BodyContactEvent<?> landing = contacts.stream().filter(contact -> contact.body() == tree.getRigidBody()).findFirst().orElseThrow();
		assertEquals(0, ((BlockInteractEvent) landing.event()).pos().m_123342_(), "the contact is with the floor");

		// A ray straight down from y 10 at the log's x and z. The log rests with its box from y 1
		// to 2, so the hit comes at its top, y 2.
		BodyHitResult hit = storage.raycast(BodyRaycastType.BULLET, new Vec3(5.5, 10, 5.5), new Vec3(5.5, 0.5, 5.5)).castSingle();
		assertSame(tree, hit.getEntity());
		assertEquals(2.0, hit.getLocation().f_82480_, 0.05, "the ray meets the top of the log");
		// A ray at (3.5, 3.5), beside the log, runs from y 3 to -1 and meets the floor's top at y
		// 1, which belongs to block (3, 0, 3).
		BodyHitResult floorHit = storage.raycast(BodyRaycastType.BULLET, new Vec3(3.5, 3, 3.5), new Vec3(3.5, -1, 3.5)).castSingle();
		assertEquals(new BlockPos(3, 0, 3), floorHit.getBlockPos(), "a ray beside the log names the floor block whose top it meets, not the air above");
		// Holds the physics lock while reading the physics world and the body's positions, so the
		// physics thread cannot step in between.
		synchronized (storage.physicsLock()) {
			CollisionObject raw = tree.getRigidBody().mcBody().getRaw();
			long inWorld = storage.world().getCollisionObjectArray().stream().filter(o -> o == raw).count();
			assertEquals(1, inWorld, "the body is simulated once");
			Vec3 exact = tree.getRigidBody().mcBody().getExactPosition();
			assertEquals(0, exact.m_82554_(tree.getRigidBody().mcBody().getPosition()), 0.02, "the wrapper's position follows the body to its rest at " + exact);
		}
		// The first box spans y 0.5 to 3 and holds the log's 1 to 2. The second starts at 2.5,
		// above the log's top at 2, and must find nothing.
		assertEquals(List.of(tree.getRigidBody()), storage.getBodiesInAABB(new AABB(4, 0.5, 4, 7, 3, 7)), "a box around the resting log answers it");
		assertEquals(List.of(), storage.getBodiesInAABB(new AABB(4, 2.5, 4, 7, 5, 7)), "a box above it does not");

		host.stopServer();
		// Waits up to 2 seconds for the physics thread to end after the server stops.
		storage.thread().join(2000);
		assertFalse(storage.thread().isAlive());
		assertSame(LevelRigidBodyStorage.EMPTY, PhysicsLevelManager.INSTANCE.get(level));
	}

	@Test
	void aSpinningBodyMovesAPointBesideItsCentreAlongTheSpin() {
		// A unit cube (half extents 0.5) with mass 1, spinning at 1 about y.
		MinecraftRigidBody body = MinecraftRigidBody.create(new BoxShape(new Vector3f(0.5f, 0.5f, 0.5f)), data -> data.setMass(1));
		body.setAngularVelocity(0, 1, 0);
		Vector3f velocity = new Vector3f();
		body.getVelocityAtPoint(1.0, 0.0, 0.0, velocity);
		// Velocity is the spin crossed with the offset: (0, 1, 0) × (1, 0, 0) = (1·0 − 0·0, 0·1 −
		// 0·0, 0·0 − 1·1) = (0, 0, −1), so z is −1.
		assertEquals(-1, velocity.z, 1e-5, "a spin of 1 about y moves the point 1 east of the centre towards -z: " + velocity);
	}
}
