/**
 * Makes fields in this package non-null by default for nullness checkers.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.common.sort;

import net.minecraft.FieldsAreNonnullByDefault;
