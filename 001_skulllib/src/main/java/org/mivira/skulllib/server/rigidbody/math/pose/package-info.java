/**
 * Fields in this package count as non-null by default.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.rigidbody.math.pose;

import com.mojang.blaze3d.FieldsAreNonnullByDefault;
