/**
 * Fields in this package count as non-null by default for analysis tools.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.rigidbody.math;

import net.minecraft.FieldsAreNonnullByDefault;
