/**
 * Fields in this package are non-null unless annotated otherwise.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.common.watch;

import net.minecraft.FieldsAreNonnullByDefault;
