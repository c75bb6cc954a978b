/*
 * Drives ConfigScreen with simulated mouse input to change natural-spawn values for the EiEiEi
 * mob. It then runs the create-world mixin's directory hook by reflection and starts the server,
 * to check the spawn config group the new world gets. The Launcher loads once for the class. Each
 * test starts the server in createWorld and the AfterEach stops it, so no running server carries
 * over between tests. The screen opens over a WorldScreen whose UI state holds the biome registry
 * the first test adds a desert to.
 */
package org.mivira.skulllib.client.gui.screen.config;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.gui.screen.config.page.NaturalSpawnPage;
import org.mivira.skulllib.io.config.ConfigGroup;
import org.mivira.skulllib.io.config.SLIBEntitySpawnConfigs;
import org.mivira.skulllib.io.config.ValueNode;
import org.mivira.skulllib.mixin.client.CreateWorldScreenMixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import standin.Launcher;

import static org.junit.jupiter.api.Assertions.*;

class ConfigScreenTest {
	/**
	 * Shared by all tests; worldDir is the same path each time, so both tests create their world
	 * in one folder.
	 */
	private static Launcher host;
	private static Path worldDir;
	private final Minecraft mc = Minecraft.m_91087_();
	private final WorldScreen world = new WorldScreen();

	@BeforeAll
	static void start(@TempDir Path dir) throws Exception {
		host = new Launcher(SkullLIB.class, Dist.CLIENT, dir);
		host.load();
		worldDir = dir.resolve("world");
	}

	@AfterEach
	void stop() {
		host.stopServer();
	}

	/** Opens the config screen as the world tab's config button does, and follows the links to the mob's page. */
	private NaturalSpawnPage openNaturalSpawnPage() {
		mc.m_91152_(world);
		mc.m_91152_(new ConfigScreen(world));
		// 10 below the top of a 150-high block centred in m_85446_. The same point is clicked
		// twice, once for the first row of each page in turn, per the trailing notes.
		int firstRowY = (mc.m_91268_().m_85446_() - 150) / 2 + 10;
		click(mc.m_91268_().m_85445_() / 2, firstRowY); // "SkullLIB"
		click(mc.m_91268_().m_85445_() / 2, firstRowY); // "EiEiEi"
		mc.f_91080_.m_88315_(new GuiGraphics(mc, null), 0, 0, 1.0F);
		return (NaturalSpawnPage) ((ConfigScreen) mc.f_91080_).getCurrentPage();
	}

	private void click(double x, double y) {
		// A click is a press and then a release at one point, with button 0.
		mc.f_91080_.m_6375_(x, y, 0);
		mc.f_91080_.m_6348_(x, y, 0);
	}

	private void click(AbstractWidget widget) {
		// One pixel in from the widget's left edge and halfway down, so the click lands inside it
		// whatever its width.
		click(widget.m_252754_() + 1, widget.m_252907_() + widget.m_93694_() / 2.0);
	}

	/** What the create-world mixin does once the new world's folder is made; then the world starts. */
	private ConfigGroup createWorld() throws Exception {
		Files.createDirectories(worldDir);
		// getDeclaredMethod with setAccessible lets the test call the handler whatever its access.
		// The callback's return value is an Optional holding the storage access for worldDir.
		Method copy = CreateWorldScreenMixin.class.getDeclaredMethod("onCreateNewWorldDirectory", CallbackInfoReturnable.class);
		copy.setAccessible(true);
		copy.invoke(new CreateWorldScreenMixin(), new CallbackInfoReturnable<>("createNewWorldDirectory", false,
				Optional.of(new LevelStorageSource.LevelStorageAccess(worldDir))));
		// The server starts only after the copy, so the group read next is the one loaded for the
		// created world.
		host.startServer();
		return SLIBEntitySpawnConfigs.getConfigGroup("skulllib:eieiei");
	}

	@Test
	void valuesChangedOnTheNaturalSpawnPageReachTheCreatedWorld() throws Exception {
		// Registered before the page opens, so the biome select has this entry to offer.
		MappedRegistry<Biome> biomes = (MappedRegistry<Biome>) world.getUiState().m_267573_().m_246505_().<Biome>m_175515_(Registries.f_256952_);
		biomes.register(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("desert")), new Biome());
		NaturalSpawnPage page = openNaturalSpawnPage();
		boolean enabled = page.getEnableSpawning().getWidget().isChecked();

		click(page.getEnableSpawning().getWidget());
		// A press on the weight bar's left end, dragged past its right end.
		AbstractWidget weight = page.getSpawnWeight().getWidget();
		int barY = weight.m_252907_() + weight.m_93694_() / 2;
		mc.f_91080_.m_6375_(weight.m_252754_(), barY, 0);
		// The drag ends 20 past the bar's right end, and the release is sent at that same point.
		// The value is expected to stop at the top of the range, 100.
		mc.f_91080_.m_7979_(weight.m_252754_() + weight.m_5711_() + 20, barY, 0, weight.m_5711_() + 20, 0);
		mc.f_91080_.m_6348_(weight.m_252754_() + weight.m_5711_() + 20, barY, 0);
		AbstractWidget biome = page.getBiomeSelect().getWidget();
		// The right end of the box, drawn 180 wide over the 165 of the layout, opens the list too.
		click(biome.m_252754_() + 170, biome.m_252907_() + 5);
		// 10 in from the left and just below the box (its height plus 2 plus 4 plus 3), where the
		// list entry for the desert registered above is expected.
		click(biome.m_252754_() + 10, biome.m_252907_() + biome.m_93694_() + 2 + 4 + 3);
		ConfigGroup spawn = createWorld();

		assertEquals(!enabled, ((ValueNode<?>) spawn.get("enable")).get());
		assertEquals(100, ((ValueNode<?>) spawn.get("spawn_weight")).get());
		assertEquals("minecraft:desert", ((ValueNode<?>) spawn.get("biome")).get());
	}

	@Test
	void resetValuesReachTheCreatedWorld() throws Exception {
		NaturalSpawnPage page = openNaturalSpawnPage();
		boolean enabled = page.getEnableSpawning().getWidget().isChecked();

		click(page.getEnableSpawning().getWidget());
		// createWidget builds the reload control's widget, and the click on it is expected to undo
		// the toggle on the checkbox.
		click(page.getReload().createWidget());
		ConfigGroup spawn = createWorld();

		assertEquals(enabled, page.getEnableSpawning().getWidget().isChecked());
		// Screen and world must agree, so the reset has to reach the stored value, not only the
		// checkbox.
		assertEquals(enabled, ((ValueNode<?>) spawn.get("enable")).get(), "the world gets what the screen shows");
	}
}
