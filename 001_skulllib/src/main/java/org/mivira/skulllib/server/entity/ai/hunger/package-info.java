/**
 * Treats fields, parameters and method returns in this package as non-null unless they are
 * annotated otherwise.
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
@MethodsReturnNonnullByDefault
package org.mivira.skulllib.server.entity.ai.hunger;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.MethodsReturnNonnullByDefault;
