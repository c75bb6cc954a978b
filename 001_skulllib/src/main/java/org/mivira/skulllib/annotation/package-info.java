/**
 * Makes fields in this package non-null unless annotated otherwise.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.annotation;

import net.minecraft.FieldsAreNonnullByDefault;
