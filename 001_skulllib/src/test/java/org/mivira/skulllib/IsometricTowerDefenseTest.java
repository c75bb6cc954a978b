/*
 * Drives the tower-defense game through its private state and real mouse events to check enemy
 * movement, damage to the base, tower placement and target choice. start() builds the game on the
 * Swing thread and stops its gameLoop, so the game only advances when tick() calls the private
 * updateLogic. The spawnerLoop keeps running on its own thread, which is why awaitSpawn polls for
 * the first enemy. Every read or change of game state runs through SwingUtilities.invokeAndWait,
 * on the Swing thread.
 */
package org.mivira.skulllib;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mivira.skulllib.IsometricTowerDefense.AnBase;
import org.mivira.skulllib.IsometricTowerDefense.Enemy;
import org.mivira.skulllib.IsometricTowerDefense.Entity;
import org.mivira.skulllib.IsometricTowerDefense.MonkeyTower;
import org.mivira.skulllib.IsometricTowerDefense.Projectile;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Runs the game as main() builds it, on the Swing thread. The game's own spawner stays on; its
 * 16 ms loop is stopped so that the test steps the same update by hand.
 */
class IsometricTowerDefenseTest {
	private IsometricTowerDefense game;

	@BeforeEach
	void start() throws Exception {
		game = new IsometricTowerDefense();
		SwingUtilities.invokeAndWait(game::initializeGame);
		// The loop is stopped so that only tick() moves the game; with it running, enemies would
		// move between the test's own ticks and the exact counts asserted below would not hold.
		this.<ScheduledExecutorService>field("gameLoop").shutdownNow();
	}

	@AfterEach
	void stop() throws Exception {
		// The spawner's thread lives until it is shut down, so each test stops it here rather than
		// leave it running behind the next game.
		this.<ScheduledExecutorService>field("spawnerLoop").shutdownNow();
	}

	@Test
	void enemiesWalkToTheBaseAndHurtItOnArrival() throws Exception {
		Enemy enemy = awaitSpawn();
		assertEquals(0, enemy.getCartX());

		tick(100);
		assertTrue(enemy.getCartX() > 3 && enemy.getCartX() == enemy.getCartY(), "walks the diagonal toward the base");
		assertEquals(1000, this.<AnBase>field("mainBase").getHealth());

		tick(200);
		// After 300 ticks in all, the base has lost exactly one 10-point hit, from 1000 to 990.
		assertEquals(990, this.<AnBase>field("mainBase").getHealth());
		assertFalse(entities().contains(enemy), "an enemy hits the base once and is gone");
	}

	@Test
	void towerPlacedByLeftClickThrowsBananasAtAnEnemyInRange() throws Exception {
		click(3, 3);
		MonkeyTower tower = towers().get(0);
		assertEquals(3, tower.getCartX());
		assertEquals(3, tower.getCartY());

		Enemy enemy = awaitSpawn();
		tick(1);
		assertEquals(30, tower.getCurrentCooldown(), "the tower fired and waits");
		tick(30);
		// The thirty extra ticks let the banana reach the enemy; 100 less one 25-point hit leaves
		// 75.
		assertEquals(75, enemy.getHealth(), "one banana hit for 25");
	}

	@Test
	void towerShootsALiveEnemyRatherThanOneAlreadyKilledButNotYetRemoved() throws Exception {
		click(3, 3);
		// This enemy has 0 where the live one has 100. At (3, 4) it is one tile from the tower at
		// (3, 3), nearer than the live one at (4, 4), so a choice by distance alone would aim at
		// it.
		Enemy dead = new Enemy(3, 4, null, 0, 0.05);
		Enemy live = new Enemy(4, 4, null, 100, 0.05);
		// Added on the Swing thread, the same thread updateLogic runs on.
		SwingUtilities.invokeAndWait(() -> entities().addAll(List.of(dead, live)));
		tick(1);
		assertEquals(List.of(live), this.<List<Projectile>>field("projectiles").stream().map(Projectile::getTarget).toList(),
				"the banana flies at the live enemy");
	}

	@Test
	void clickOutsideTheGridOrOnAnOccupiedTilePlacesNothing() throws Exception {
		clickAt(0, 0);
		// Tile (10, 10) holds the main base, so this click is refused as well.
		click(10, 10);
		assertTrue(towers().isEmpty(), "outside the grid, and the base's tile");

		click(4, 2);
		// The second click on an occupied tile adds nothing, which leaves one tower.
		click(4, 2);
		assertEquals(1, towers().size());
	}

	/**
	 * Polls the live list every 50 ms for up to 10 s, because enemies come only from the spawner's
	 * thread. The one-element array carries the result out of the lambda. fail() throws, so its
	 * return value is never used.
	 */
	private Enemy awaitSpawn() throws Exception {
		long end = System.currentTimeMillis() + 10_000;
		while (System.currentTimeMillis() < end) {
			Enemy[] found = new Enemy[1];
			SwingUtilities.invokeAndWait(() -> entities().stream().filter(e -> e instanceof Enemy)
					.findFirst().ifPresent(e -> found[0] = (Enemy) e));
			if (found[0] != null) {
				return found[0];
			}
			Thread.sleep(50);
		}
		return fail("no enemy spawned");
	}

	/** Left-clicks the centre of the drawn tile (x, y). */
	private void click(int x, int y) throws Exception {
		// The inverse of the game's projection, with its 1280 px width and 100 px top offset.
		clickAt(640 + (x - y) * 64, 100 + (int) ((x + y + 1) / 2.0 * 64));
	}

	/**
	 * Sends only a MOUSE_PRESSED for button 1 straight to the game component, with no release or
	 * click event.
	 */
	private void clickAt(int screenX, int screenY) throws Exception {
		SwingUtilities.invokeAndWait(() -> game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, screenX, screenY, 1, false, MouseEvent.BUTTON1)));
	}

	/**
	 * All the steps run inside one invokeAndWait, as one block on the Swing thread. An exception
	 * thrown inside updateLogic arrives wrapped in a ReflectiveOperationException and is rethrown
	 * as an IllegalStateException, so it fails the test.
	 */
	private void tick(int ticks) throws Exception {
		Method update = IsometricTowerDefense.class.getDeclaredMethod("updateLogic");
		update.setAccessible(true);
		SwingUtilities.invokeAndWait(() -> {
			try {
				for (int i = 0; i < ticks; i++) {
					update.invoke(game);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * toList() gives a fixed snapshot, so the tests call this again after each click.
	 */
	private List<MonkeyTower> towers() {
		return entities().stream().filter(e -> e instanceof MonkeyTower).map(e -> (MonkeyTower) e).toList();
	}

	/**
	 * The game's own list rather than a copy, so adding to it changes the game.
	 */
	private List<Entity> entities() {
		return field("entities");
	}

	/**
	 * The unchecked cast means a wrong type only shows up as a ClassCastException where the caller
	 * uses the value.
	 */
	@SuppressWarnings("unchecked")
	private <T> T field(String name) {
		try {
			Field field = IsometricTowerDefense.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(game);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
