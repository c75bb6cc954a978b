/**
 * Marks the whole package client-only and its fields non-null by default.
 */
@OnlyIn(Dist.CLIENT)
@FieldsAreNonnullByDefault
package org.mivira.skulllib.client.camera;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
