package org.mivira.skulllib.client.render.shader.post;

import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.render.gl.framebuffer.GBufferManager;
import org.mivira.skulllib.client.render.postfx.EffectsPipeline;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class ResizeManagerTest {
	@Test
	void aWindowResizeReachesTheGBufferManagerAndTheScreenEffectsOnce(@TempDir Path dir) throws Exception {
		new Launcher(SkullLIB.class, Dist.CLIENT, dir).load();

		// The G-buffer registry is attached to the mod bus on the client.
		assertEquals(GBufferManager.REGISTRY_NAME, GBufferManager.FORGE_REGISTRY.get().getRegistryName());
		assertEquals(List.of(GBufferManager.INSTANCE, EffectsPipeline.INSTANCE), ResizeManager.INSTANCE.getHandlers());

		// What the game-renderer mixin does when the window is resized.
		ResizeManager.INSTANCE.onResize(1280, 720);
		assertEquals(1280, GBufferManager.INSTANCE.getLastWidth());
		assertEquals(720, GBufferManager.INSTANCE.getLastHeight());
	}
}
