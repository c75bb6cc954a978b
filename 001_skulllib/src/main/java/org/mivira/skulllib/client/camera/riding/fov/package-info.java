/**
 * Marks the fov package as client-only and makes its fields, method return values and parameters
 * non-null by default.
 */
@OnlyIn(Dist.CLIENT)
@FieldsAreNonnullByDefault
@MethodsReturnNonnullByDefault
@ParametersAreNonnullByDefault
package org.mivira.skulllib.client.camera.riding.fov;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.MethodsReturnNonnullByDefault;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
