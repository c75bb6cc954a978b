/**
 * Marks every type in this debug GUI package as client-only and treats parameters, method returns
 * and fields as non-null by default.
 */
@ParametersAreNonnullByDefault
@OnlyIn(Dist.CLIENT)
@MethodsReturnNonnullByDefault
@FieldsAreNonnullByDefault
package org.mivira.skulllib.client.gui.debug;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.MethodsReturnNonnullByDefault;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
