// Stand-in for Minecraft's net.minecraft.client.sounds.ChannelAccess, written for SkullLIB from the mod's calls.
// The sound engine's channels; a handle runs tasks on its channel (on the calling thread here).
package net.minecraft.client.sounds;

import java.util.function.Consumer;

import com.mojang.blaze3d.audio.Channel;

public class ChannelAccess {
    /** One channel, reached through tasks. */
    public static class ChannelHandle {
        private final Channel channel;

        public ChannelHandle(Channel channel) {
            this.channel = channel;
        }

        /** Runs a task on the channel, if it is still open. */
        public void m_120154_(Consumer<Channel> task) {
            if (channel != null) {
                task.accept(channel);
            }
        }
    }
}
