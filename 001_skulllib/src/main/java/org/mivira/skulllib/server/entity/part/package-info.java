/**
 * Marks method return values and fields across this package as non-null by default.
 */
@MethodsReturnNonnullByDefault
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.entity.part;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.MethodsReturnNonnullByDefault;
