/**
 * Applies the non-null-by-default field annotation to this whole package.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.registry;

import net.minecraft.FieldsAreNonnullByDefault;
