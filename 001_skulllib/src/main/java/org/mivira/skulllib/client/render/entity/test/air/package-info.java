/**
 * Makes this package client-only and its fields non-null by default.
 */
@FieldsAreNonnullByDefault
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.render.entity.test.air;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
