/**
 * Fields in this package default to non-null unless annotated otherwise.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.common.atomic;

import net.minecraft.FieldsAreNonnullByDefault;
