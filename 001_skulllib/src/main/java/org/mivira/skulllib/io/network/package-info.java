/**
 * Makes this package's parameters and method returns non-null by default.
 */
@MethodsReturnNonnullByDefault
@ParametersAreNonnullByDefault
package org.mivira.skulllib.io.network;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.MethodsReturnNonnullByDefault;
