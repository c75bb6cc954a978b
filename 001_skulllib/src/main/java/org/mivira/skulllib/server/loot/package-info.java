/**
 * Declares fields and method return values in the loot package non-null.
 */
@FieldsAreNonnullByDefault
@MethodsReturnNonnullByDefault
package org.mivira.skulllib.server.loot;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.MethodsReturnNonnullByDefault;
