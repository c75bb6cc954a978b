/**
 * Marks methods and parameters in this package as non-null by default.
 */
@MethodsReturnNonnullByDefault
@ParametersAreNonnullByDefault
package org.mivira.skulllib.io.gen.server.levelgen.mob;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.MethodsReturnNonnullByDefault;
