package org.mivira.skulllib.server.level.data;

import java.util.Collection;
import java.util.LinkedList;

import lombok.NonNull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.mivira.skulllib.core.scheduler.TaskSchedule;

/**
 * Saved data for the task scheduler service.
 * <p>
 * Holds the serialized form of the persistent scheduled tasks. Use
 * {@link #get(ServerLevel)} to obtain the instance for a server level.
 */
public final class SchedulerSavedData extends SavedData {
    /**
     * Each ServerLevel keeps its own copy under this name.
     */
    public static final String DATA_NAME = "skull_scheduler_data";

    @NonNull
    private final Collection<CompoundTag> persistentTaskData = new LinkedList<>();

    /**
     * Updates the internal buffer of persistent tasks.
     * <p>
     * This method will override the entirety of the internal buffer.
     *
     * @param tasks the tasks
     */
    public void updateTasks(@NonNull Collection<TaskSchedule> tasks) {
        // Replaces the whole buffer, so tasks missing from the argument are dropped.
        this.persistentTaskData.clear();
        if (!tasks.isEmpty()) {
            for(TaskSchedule task: tasks) {
                // Only persistent tasks are kept; others are never saved.
                if (task.isPersistent()) {
                    this.persistentTaskData.add(task.write());
                }
            }
        }
        // Marked dirty even when the result is empty, so an empty list is still written.
        this.m_77762_();
    }

    /**
     * Writes out the collection of persistent tasks to the given tag
     * under the "Tasks" key.
     *
     * @param tag the base tag
     * @return the same tag, with the tasks written
     */
    @Contract("_ -> param1")
    @NotNull
    public CompoundTag m_7176_(@NotNull CompoundTag tag) {
        // The "Tasks" list is always written, even when empty.
        ListTag listTag = new ListTag();
        if (!this.persistentTaskData.isEmpty()) {
            listTag.addAll(this.persistentTaskData);
        }

        tag.m_128365_("Tasks", listTag);
        return tag;
    }

    @NotNull
    public static SchedulerSavedData load(@NotNull CompoundTag tag) {
        final SchedulerSavedData data = new SchedulerSavedData();
        // Type 9 checks that "Tasks" is a list, and its elements are read as compounds (type 10).
        if (tag.m_128425_("Tasks", 9)) {
            ListTag listTag = tag.m_128437_("Tasks", 10);

            for(int i = 0; i < listTag.size(); ++i) {
                // Task data stays in tag form until the scheduler reads it back.
                data.persistentTaskData.add(listTag.m_128728_(i));
            }
        }

        return data;
    }

    /**
     * Gets the server side task scheduler data for the current server level.
     *
     * @param level the level
     * @return the data
     */
    @NotNull
    public static SchedulerSavedData get(@NonNull ServerLevel level) {
        // Loads from disk on first access, or creates empty data.
        return level.m_8895_().m_164861_(SchedulerSavedData::load, SchedulerSavedData::new, DATA_NAME);
    }

    /**
     * Instances come only from load or the data storage factory.
     */
    private SchedulerSavedData() {}
}
