/**
 * Applies FieldsAreNonnullByDefault to every type in this codec package.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.io.codec;

import net.minecraft.FieldsAreNonnullByDefault;
