/**
 * Parameters, fields and method return values in the sign package default to non-null unless
 * annotated otherwise.
 */
@ParametersAreNonnullByDefault
@FieldsAreNonnullByDefault
@MethodsReturnNonnullByDefault
package org.mivira.skulllib.server.blockentity.sign;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.MethodsReturnNonnullByDefault;
