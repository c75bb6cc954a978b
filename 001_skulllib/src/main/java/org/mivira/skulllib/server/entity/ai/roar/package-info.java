/**
 * Marks fields in this package as non-null unless annotated otherwise.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.entity.ai.roar;

import net.minecraft.FieldsAreNonnullByDefault;
