/**
 * Treats parameters, method returns and fields in this package as non-null unless they are
 * annotated otherwise.
 */
@MethodsReturnNonnullByDefault
@ParametersAreNonnullByDefault
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.entity.ai.hunger.diet;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.MethodsReturnNonnullByDefault;
