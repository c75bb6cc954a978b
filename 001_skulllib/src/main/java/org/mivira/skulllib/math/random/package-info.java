/**
 * Declares fields in this package non-null by default, not parameters.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.math.random;

import net.minecraft.FieldsAreNonnullByDefault;
