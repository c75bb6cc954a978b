/**
 * Fields here default to non-null, and the whole package is marked client-only.
 */
@FieldsAreNonnullByDefault
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.model.entity.test;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
