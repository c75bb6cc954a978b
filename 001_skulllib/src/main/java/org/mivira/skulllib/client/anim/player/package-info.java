/**
 * Makes fields in this client-only package non-null unless annotated otherwise.
 */
@FieldsAreNonnullByDefault
@OnlyIn(Dist.CLIENT)
package org.mivira.skulllib.client.anim.player;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
