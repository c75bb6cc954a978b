/**
 * Fields in this package are treated as non-null unless marked otherwise.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.math.box;

import net.minecraft.FieldsAreNonnullByDefault;
