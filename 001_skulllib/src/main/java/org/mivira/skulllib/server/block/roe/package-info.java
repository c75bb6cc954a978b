/**
 * Fields in the roe block package are treated as non-null unless annotated otherwise.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.block.roe;

import net.minecraft.FieldsAreNonnullByDefault;
