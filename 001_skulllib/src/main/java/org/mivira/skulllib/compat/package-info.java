/**
 * Fields in this package are non-null unless annotated otherwise.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.compat;

import net.minecraft.FieldsAreNonnullByDefault;
