/**
 * Marks every field in this package as non-null by default for tools that read the annotation.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.client.misc;

import net.minecraft.FieldsAreNonnullByDefault;
