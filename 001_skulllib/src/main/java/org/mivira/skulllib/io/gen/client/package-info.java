/**
 * Marks this package's fields as non-null unless annotated otherwise.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.io.gen.client;

import net.minecraft.FieldsAreNonnullByDefault;
