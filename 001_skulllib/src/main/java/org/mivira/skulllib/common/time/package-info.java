/**
 * Makes fields in this package non-null by default for nullness checkers.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.common.time;

import net.minecraft.FieldsAreNonnullByDefault;
