/**
 * Makes fields and method return values in this package non-null by default.
 */
@MethodsReturnNonnullByDefault
@FieldsAreNonnullByDefault
package org.mivira.skulllib.common.string;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.MethodsReturnNonnullByDefault;
