/**
 * Applies the non-null-by-default field annotation to this whole package.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.particle;

import net.minecraft.FieldsAreNonnullByDefault;
