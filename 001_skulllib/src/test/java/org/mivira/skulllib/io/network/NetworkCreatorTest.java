/*
 * Sends packets through the mod's network channels on a host running both sides and checks what
 * arrives. The assertions come straight after each send, so the host must deliver a packet during
 * the send call. A screen shake must arrive on the client as an equal but separate ShakeData, and
 * a step packet must reach the server entity's recorded steps. An oversized step packet must be
 * delivered once, joined back together, and a packet marked server-only must run only its server
 * handler. Setup spawns one TestLiving, whose serverSteps list the step tests clear before
 * sending.
 */
package org.mivira.skulllib.io.network;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.TestLiving;
import org.mivira.skulllib.client.camera.ShakeData;
import org.mivira.skulllib.client.camera.ShakeManager;
import org.mivira.skulllib.client.camera.ShakeType;
import org.mivira.skulllib.io.network.packet.EntityStepPacket;
import org.mivira.skulllib.io.network.packet.ScreenShakePacket;
import org.mivira.skulllib.server.anim.StepContext;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class NetworkCreatorTest {
	private static Launcher host;
	private static TestLiving living;

	/** A packet of another mod that only the server may run, on that mod's own channel. */
	@PacketSide(side = Side.SERVER)
	public static final class ServerOnlyPacket extends AbstractNetworkPacket<ServerOnlyPacket> {
		/**
		 * Records, in call order, which side's handler ran; it is static and never cleared, so the
		 * single test that uses it sees every run.
		 */
		static final List<String> RUNS = new ArrayList<>();

		/**
		 * The packet carries no fields, so reading and writing do nothing.
		 */
		@Override
		protected void read(@NotNull ExtendedFriendlyByteBuf buf) {
		}

		@Override
		protected void write(@NotNull ExtendedFriendlyByteBuf buf) {
		}

		@Override
		protected void executeServer(@NotNull ServerPacketContext context) {
			RUNS.add("server");
		}

		@Override
		protected void executeClient(@NotNull ClientPacketContext context) {
			RUNS.add("client");
		}
	}

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
		ServerLevel level = host.getPlayer().m_284548_();
		living = TestLiving.TYPE.m_20615_(level);
		level.m_7967_(living);
	}

	@Test
	void serverPacketReachesTheClientHandlerWithItsFields() {
		ShakeData data = new ShakeData(ShakeType.RANDOM).setIntensity(1.5f).setTicks(40).setPriority(3)
				.setFadeIn(2.5f).setFadeOut(0.5f).setOrigin(new Vec3(1, 2, 3), 16);

		SkullLIB.NETWORK.sendToClient(host.getPlayer(), new ScreenShakePacket(data));

		// The shake is read back from the client's ShakeManager; index 0 relies on no other shake
		// having been started earlier in the run.
		ShakeData received = ShakeManager.INSTANCE.getShakes().get(0).getData();
		// A different object shows that the data went through encoding and decoding rather than
		// being handed over as is.
		assertNotSame(data, received);
		assertEquals(1.5f, received.getIntensity());
		assertEquals(40, received.getTicks());
		assertEquals(3, received.getPriority());
		assertEquals(2.5f, received.getFadeIn(), "fades keep their fraction");
		assertEquals(0.5f, received.getFadeOut());
		assertEquals(new Vec3(1, 2, 3), received.getOrigin());
		assertEquals(16, received.getMaxDistance());
	}

	@Test
	void clientPacketReachesTheServerEntity() {
		living.serverSteps.clear();

		// The arguments are entity id, event id, cycle, time in cycle and the global flag,
		// matching the StepContext fields checked below.
		SkullLIB.NETWORK.sendToServer(new EntityStepPacket(living.m_19879_(), "stomp", 3, 0.25f, true));

		assertEquals(1, living.serverSteps.size());
		StepContext step = living.serverSteps.get(0);
		assertSame(living, step.entity());
		assertEquals("stomp", step.eventId());
		assertEquals(3, step.cycle());
		assertEquals(0.25f, step.timeInCycle());
		assertTrue(step.global());
	}

	@Test
	void packetOverTheSizeLimitIsSplitAndJoined() {
		// What the mod's mixin on Forge's NetworkFilters does for each new connection (the stand-in
		// host applies no mixins): put the gateway before the decoder.
		NetworkTraffic.inject(host.getPlayer().f_8906_.f_9742_);
		living.serverSteps.clear();
		// € takes three bytes in UTF-8, so 12,000 of them make 36,000 bytes, enough for the split
		// into two parts that the assertion message describes.
		String eventId = "€".repeat(12_000);

		SkullLIB.NETWORK.sendToServer(new EntityStepPacket(living.m_19879_(), eventId, 7, 0.5f, false));

		assertEquals(1, living.serverSteps.size(), "36 KB of UTF-8 arrives in two parts, joined once");
		assertEquals(eventId, living.serverSteps.get(0).eventId());
		assertEquals(7, living.serverSteps.get(0).cycle());
	}

	@Test
	void packetForTheOtherSideIsRefused() {
		// A separate channel named skulllib_test that carries only ServerOnlyPacket.
		NetworkCreator network = NetworkCreator.create("skulllib_test", 1).regPacket(ServerOnlyPacket.class);

		network.sendToClient(host.getPlayer(), new ServerOnlyPacket());
		network.sendToServer(new ServerOnlyPacket());

		// Of the two sends, only the one to the server ran a handler; the send to the client ran
		// nothing.
		assertEquals(List.of("server"), ServerOnlyPacket.RUNS);
	}
}
