/*
 * Declares the camera category and four client toggles, each registered into SLIBOptions.OPTIONS
 * under its own id. All four go on the video settings screen in the small layout, with priorities
 * 10, 5, 4 and 3. Each entry is built lazily by its supplier and hands the feature's setter to the
 * option, so changing the option switches the feature directly. Apart from screen shake, each
 * supplier reads the feature's current enabled state as the start value.
 */
package org.mivira.skulllib.client.misc;

import net.minecraftforge.registries.RegistryObject;

import org.mivira.skulllib.SkullLIB;
import org.mivira.skulllib.client.camera.ShakeManager;
import org.mivira.skulllib.client.camera.riding.fov.MobRideFov;
import org.mivira.skulllib.client.camera.riding.roll.MobCamRoll;
import org.mivira.skulllib.client.camera.riding.zoom.MobRidingZoom;

@SuppressWarnings("all")
public final class SLIBClientOptions
{
	/**
	 * Single category instance shared by all four options below.
	 */
	public static final OptionCategory CATEGORY_CAMERA = OptionCategory.builder().id(SkullLIB.RESOURCE.modLoc("category_camera")).translationKey("options.skulllib.category_camera").order(100).build();

	public static final RegistryObject<OptionData<?>> SCREEN_SHAKE = SLIBOptions.OPTIONS.register("screen_shake", () -> {
		// Starts as true regardless of ShakeManager's current state, unlike the other three
		// options.
		return OptionData.<Boolean>builder().category(CATEGORY_CAMERA).screen(OptionScreens.VIDEO).layout(OptionLayout.SMALL).priority(10).option(OptionFactory.createBool("options.skulllib.screen_shake", true, ShakeManager.INSTANCE::setEnabled)).build();
	});

	public static final RegistryObject<OptionData<?>> RIDING_FOV_EFFECTS = SLIBOptions.OPTIONS.register("riding_fov_effects", () -> {
		// MobRideFov.isEnabled() is read when the registry supplier runs, not when this class
		// loads.
		return OptionData.<Boolean>builder().category(CATEGORY_CAMERA).screen(OptionScreens.VIDEO).layout(OptionLayout.SMALL).priority(5).option(OptionFactory.createBool("options.skulllib.riding_fov_effects", MobRideFov.isEnabled(), MobRideFov::setEnabled)).build();
	});

	public static final RegistryObject<OptionData<?>> RIDING_CAMERA_ROLL = SLIBOptions.OPTIONS.register("riding_camera_roll", () -> {
		return OptionData.<Boolean>builder().category(CATEGORY_CAMERA).screen(OptionScreens.VIDEO).layout(OptionLayout.SMALL).priority(4).option(OptionFactory.createBool("options.skulllib.riding_camera_roll", MobCamRoll.INSTANCE.isEnabled(), MobCamRoll.INSTANCE::setEnabled)).build();
	});

	public static final RegistryObject<OptionData<?>> RIDING_CAMERA_ZOOM = SLIBOptions.OPTIONS.register("riding_camera_zoom", () -> {
		return OptionData.<Boolean>builder().category(CATEGORY_CAMERA).screen(OptionScreens.VIDEO).layout(OptionLayout.SMALL).priority(3).option(OptionFactory.createBool("options.skulllib.riding_camera_zoom", MobRidingZoom.isEnabled(), MobRidingZoom::setEnabled)).build();
	});

	/**
	 * Loads this class, so that the options above are added to SLIBOptions.OPTIONS before its
	 * registry event fires. Called on the client from the mod constructor.
	 */
	public static void init()
	{
	}

	private SLIBClientOptions()
	{
		// Throwing keeps even reflective construction from producing an instance.
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

}
