package org.mivira.skulllib.client.render.armor;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Enum of different parts of the Minecraft player armor.
 */
@OnlyIn(Dist.CLIENT)
public enum ArmorPart {

	/**
	 * The lower-cased constant names become child part keys, so renaming a constant changes the
	 * key that is stored.
	 */
	HEAD, HAT, BODY, RIGHT_ARM, LEFT_ARM, RIGHT_LEG, LEFT_LEG;
}
