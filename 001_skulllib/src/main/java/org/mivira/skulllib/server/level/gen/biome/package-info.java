/**
 * Declares fields in the biome generation package non-null by default.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.level.gen.biome;

import net.minecraft.FieldsAreNonnullByDefault;
