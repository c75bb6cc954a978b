/*
 * Runs /playeranim commands through the server's command dispatcher and checks the result on both
 * the server player and the client player that shares its id. run builds a command source with a
 * chosen permission level and sends all its feedback into messages, so tests can assert on the
 * exact text. Each test starts with every animation stopped on the server player. The tests cover
 * play and stop, refusals for low permission and for an unknown animation or layer, a single
 * client play event per command, and ping-pong looping.
 */
package org.mivira.skulllib.server.command;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.server.anim.player.BasePlayerAnim;
import org.mivira.skulllib.server.anim.player.PlayerAnimLoopMode;
import org.mivira.skulllib.server.anim.player.PlayerAnims;
import org.mivira.skulllib.server.anim.player.PlayerTestAnim;
import org.mivira.skulllib.server.anim.player.event.PlayerAnimPlayEvent;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class PlayerAnimCommandTest {
	private static Launcher host;
	private static ServerPlayer player;
	private static Player clientPlayer;
	/**
	 * An instance field, so JUnit's new instance for each test starts every test with an empty
	 * list.
	 */
	private final List<String> messages = new ArrayList<>();

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		host.startServer();
		player = host.getPlayer();
		// The game gives the client's copy of the player the server player's id.
		clientPlayer = Minecraft.m_91087_().f_91074_;
		clientPlayer.m_20234_(player.m_19879_());
	}

	@BeforeEach
	void clear() {
		// Host and player are shared by all tests, so whatever the last test left playing is
		// stopped first.
		PlayerAnims.stopAll(player);
	}

	private int run(int permission, String line) {
		// Both success and failure feedback are accepted, so every reply the command gives lands
		// in messages.
		CommandSource feedback = new CommandSource() {
			@Override
			public void sendSystemMessage(Component message) {
				messages.add(message.getString());
			}

			@Override
			public boolean acceptsSuccess() {
				return true;
			}

			@Override
			public boolean acceptsFailure() {
				return true;
			}
		};
		CommandSourceStack source = new CommandSourceStack(feedback, Vec3.f_82478_, player.m_284548_(), permission, "Tester",
				player.m_284548_().m_7654_(), null);
		// Returns the command's result: 1 on success and 0 when refused, as the tests assert.
		return player.m_284548_().m_7654_().m_129892_().performPrefixedCommand(source, line);
	}

	@Test
	void playStartsTheAnimationOnTheTargetsLayerAndTheClientLearnsItAndStopEndsIt() {
		assertEquals(1, run(2, "/playeranim play Player skulllib:test_anim skulllib:base_layer"));

		assertEquals(List.of("Animation skulllib:test_anim played on skulllib:base_layer: true"), messages);
		// Both the server player and its client copy must hold the test animation on the base
		// layer, playing.
		for (Player copy : List.of(player, clientPlayer)) {
			BasePlayerAnim anim = PlayerAnims.getActiveAnimInternal(copy, PlayerAnims.BASE_LAYER).orElseThrow();
			assertInstanceOf(PlayerTestAnim.class, anim.getAnim());
			assertTrue(anim.isPlaying());
		}

		assertEquals(1, run(2, "/playeranim stop Player"));

		assertFalse(PlayerAnims.hasAnyAnim(player));
		assertFalse(PlayerAnims.hasAnyAnim(clientPlayer));
	}

	@Test
	void lowPermissionUnknownAnimationAndUnknownLayerAreRefused() {
		// Permission 1 is refused while 2 succeeds, so the command needs level 2.
		assertEquals(0, run(1, "/playeranim play Player skulllib:test_anim"));
		assertEquals(0, run(2, "/playeranim play Player skulllib:no_anim"));
		assertEquals(0, run(2, "/playeranim play Player skulllib:test_anim skulllib:no_layer"));

		// Three commands give four messages: the permission refusal gives two, the unknown-command
		// text and the input up to the error marker, and the other two give one each.
		assertEquals(4, messages.size());
		assertTrue(messages.get(0).startsWith("Unknown command"), messages.get(0));
		assertEquals("playeranim play Player skulllib:test_anim<--[HERE]", messages.get(1));
		assertEquals("Animation type not found: skulllib:no_anim", messages.get(2));
		assertEquals("Error executing command: Required PlayerAnimLayer 'skulllib:no_layer' is not registered!", messages.get(3));
		assertFalse(PlayerAnims.hasAnyAnim(player));
	}

	@Test
	void playReachesTheTargetsClientOnce() {
		List<PlayerAnimPlayEvent> clientPlays = new ArrayList<>();
		// The listener stays on the bus after this test, but it only records events for
		// clientPlayer into this test's own list.
		MinecraftForge.EVENT_BUS.addListener((PlayerAnimPlayEvent event) -> {
			if (event.getEntity() == clientPlayer) clientPlays.add(event);
		});

		assertEquals(1, run(2, "/playeranim play Player skulllib:test_anim skulllib:base_layer"));

		// Exactly one event, so a single command must not deliver the play to the client twice.
		assertEquals(1, clientPlays.size(), "plays the target's client received");
	}

	@Test
	void aPingPongAnimationTurnsAtItsEndAndCountsUpAgainReversed() {
		assertEquals(1, run(2, "/playeranim play Player skulllib:test_anim skulllib:base_layer"));
		BasePlayerAnim anim = PlayerAnims.getActiveAnimInternal(player, PlayerAnims.BASE_LAYER).orElseThrow();
		// The loop mode is changed on the server's instance after the animation has started.
		anim.loopMode = PlayerAnimLoopMode.PING_PONG;

		// duration + 3 ticks: the first duration ticks reach the end and turn it, and the three
		// after count up reversed, e.g. a duration of 20 runs 23 ticks and ends at tick 3.
		for (int i = 0; i < anim.duration + 3; i++) {
			host.tick();
		}

		assertTrue(anim.reversed, "reversed after the turn");
		assertEquals(3, anim.tick, "ticks since the turn");
	}
}
