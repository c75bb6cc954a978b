/**
 * Parameters and method returns in this package default to non-null.
 */
@ParametersAreNonnullByDefault
@MethodsReturnNonnullByDefault
package org.mivira.skulllib.common.function.consumer;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.MethodsReturnNonnullByDefault;
