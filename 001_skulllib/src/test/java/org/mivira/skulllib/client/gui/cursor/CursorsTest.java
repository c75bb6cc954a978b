/*
 * Drives the cursor system through the screen post-render event on a Launcher-loaded client. It
 * checks which CursorHandle is active as handles are created and closed and as the screen changes.
 * Each frame posts one render event naming the same MapScreen, and the active handle and
 * cursorHidden are read after it. The newest handle whose condition holds wins, and a builder
 * without hideSystemCursor hides the system cursor, as the first assertions show.
 */
package org.mivira.skulllib.client.gui.cursor;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class CursorsTest {
	/** A screen of another mod. */
	static final class MapScreen extends Screen {
		MapScreen() {
			super(Component.m_237113_("Map"));
		}
	}

	@Test
	void systemCursorFollowsTheLatestHandleWhoseConditionHolds(@TempDir Path dir) throws Exception {
		new Launcher(SkullLIB.class, Dist.CLIENT, dir).load();
		Minecraft mc = Minecraft.m_91087_();
		Cursors cursors = Cursors.INSTANCE;
		MapScreen map = new MapScreen();
		Runnable frame = () -> MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(map, new GuiGraphics(mc, null)));
		CursorHandle hiding = cursors.create(CursorSettings.builder().condition((minecraft, screen) -> screen instanceof MapScreen));

		mc.m_91152_(map);
		frame.run();
		assertSame(hiding, cursors.getActiveCursor(), "the library's own cursor applies only on its config screen");
		assertTrue(cursors.cursorHidden);

		// Both conditions hold, and this handle is newer, so it takes over and leaves the system
		// cursor visible.
		CursorHandle showing = cursors.create(CursorSettings.builder().condition((minecraft, screen) -> screen instanceof MapScreen).hideSystemCursor(false));
		frame.run();
		assertSame(showing, cursors.getActiveCursor());
		assertFalse(cursors.cursorHidden);

		// Closing the newer handle drops it, so the next frame falls back to the earlier hiding
		// handle.
		showing.close();
		frame.run();
		assertSame(hiding, cursors.getActiveCursor(), "a closed handle stays closed");
		assertTrue(cursors.cursorHidden);

		// The posted event still names the map screen, yet after m_91152_ gets null no handle is
		// active and the hiding one reports it isn't applied.
		mc.m_91152_(null);
		frame.run();
		assertNull(cursors.getActiveCursor());
		assertFalse(hiding.isApplied());
	}
}
