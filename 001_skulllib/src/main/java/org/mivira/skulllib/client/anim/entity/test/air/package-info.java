/**
 * Makes this package's fields non-null by default and client-side only.
 */
@FieldsAreNonnullByDefault
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.anim.entity.test.air;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
