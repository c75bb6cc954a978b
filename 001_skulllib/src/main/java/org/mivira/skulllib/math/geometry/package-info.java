/**
 * Declares the geometry package's fields non-null by default, so nullness tooling expects values
 * such as Line's endpoints and Ring's normal to be set.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.math.geometry;

import net.minecraft.FieldsAreNonnullByDefault;
