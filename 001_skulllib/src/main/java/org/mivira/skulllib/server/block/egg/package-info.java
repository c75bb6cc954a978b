/**
 * Marks fields in this package as non-null by default.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.block.egg;

import net.minecraft.FieldsAreNonnullByDefault;
