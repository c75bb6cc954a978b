/*
 * Runs the mod as a dedicated server and drives the shared server scheduler tick by tick. Each
 * task built by task appends its name and the tick it ran on to runs, and tick raises the counter
 * before each server tick, so the list shows when and in what order tasks ran. The second test
 * saves, stops and restarts the same server, and reads the saved scheduler data straight from the
 * world's data folder.
 */
package org.mivira.skulllib.core.scheduler;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.server.level.data.SchedulerSavedData;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class SLIBSchedulerTest {
	private static Launcher host;
	private static Path dir;
	/**
	 * The scheduler is a singleton shared across tests, while runs and tick belong to the test
	 * instance, which JUnit makes anew per test, so each test counts ticks from zero.
	 */
	private final SLIBScheduler scheduler = SLIBScheduler.INSTANCE;
	private final List<String> runs = new ArrayList<>();
	private int tick;

	private TaskSchedule.TaskScheduleBuilder task(String name) {
		return TaskSchedule.builder().executableLogic(self -> runs.add(name + "@" + tick));
	}

	@BeforeAll
	static void start(@TempDir Path tempDir) throws Exception {
		dir = tempDir;
		host = new Launcher(SkullLIB.class, Dist.DEDICATED_SERVER, dir);
		host.load();
		host.startServer();
	}

	/**
	 * The counter goes up before the server tick, so a task running during that tick records its
	 * number.
	 */
	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			tick++;
			host.tick();
		}
	}

	@Test
	void serverTasksRunOnLevelTicksByDelayIntervalPriorityConditionAndDependency() {
		// A one-element array lets the condition lambda see the flag flip.
		boolean[] open = {false};

		TaskSchedule low = task("low").priority(TaskPriority.LOW).initialDelayTicks(2).build();
		scheduler.submitTask(TaskSide.SERVER, low);
		scheduler.submitTask(TaskSide.SERVER, task("high").priority(TaskPriority.HIGH).initialDelayTicks(2).build());
		scheduler.submitTask(TaskSide.SERVER, task("after-low").dependency(low.getIdentifier()).build());
		scheduler.submitTask(TaskSide.SERVER, task("every3").priority(TaskPriority.LOW).tickInterval(3).maxExecutions(2).build());
		scheduler.submitTask(TaskSide.SERVER, task("gated").executionCondition(self -> open[0]).build());

		tick(4);
		open[0] = true;
		tick(3);

		// High and low both wait two ticks and run on tick 2, high first; after-low waits for low
		// and runs on tick 3, ahead of the low-priority every3; gated opens after tick 4 and runs
		// on tick 5; every3 runs on ticks 3 and 6, its two allowed runs.
		assertEquals(List.of("high@2", "low@2", "after-low@3", "every3@3", "gated@5", "every3@6"), runs);
	}

	private static ListTag savedTasks() {
		// Built anew on the world's data folder, the storage reads what the server wrote to disk;
		// fail is called if nothing was saved under the data name.
		DimensionDataStorage storage = new DimensionDataStorage(new File(dir.toFile(), "world/data"));
		SchedulerSavedData saved = storage.m_164861_(SchedulerSavedData::load, () -> fail("nothing saved"), SchedulerSavedData.DATA_NAME);
		// Tag type 10 is the NBT compound, one per saved task.
		return saved.m_7176_(new CompoundTag()).m_128437_("Tasks", 10);
	}

	@Test
	void persistentTasksAreSavedWithTheLevelAndAsyncTasksRunAfterAServerRestart() throws Exception {
		TaskSchedule kept = task("kept").persistent(true).tickInterval(20).maxExecutions(0).build();
		scheduler.submitTask(TaskSide.SERVER, kept);
		scheduler.submitTask(TaskSide.SERVER, task("dropped").tickInterval(20).maxExecutions(0).build());
		tick(1);

		host.save();

		ListTag tasks = savedTasks();
		assertEquals(1, tasks.size(), "only the persistent task is saved");
		assertEquals(kept.getIdentifier(), tasks.m_128728_(0).m_128342_("Identifier"));

		// The save made on stopping keeps it too. Stopping shuts the async pool down; the next
		// server's async tasks still run.
		host.stopServer();
		// Comparing the whole list shows the save made on stopping wrote the same task again.
		assertEquals(tasks, savedTasks(), "the persistent task is still saved after a stop");
		host.startServer();
		CompletableFuture<Void> async = scheduler.runOnce(TaskSide.SERVER, TaskThreadMode.SHARED_ASYNC_POOL, TaskPriority.NORMAL, 0,
				() -> runs.add("async"));
		tick(1);
		// A future that does not complete within five seconds throws a timeout and fails the test.
		async.get(5, TimeUnit.SECONDS);
		assertTrue(runs.contains("async"));
	}
}
