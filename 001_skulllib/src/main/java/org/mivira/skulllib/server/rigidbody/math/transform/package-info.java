/**
 * Parameters and fields in this package default to non-null.
 */
@ParametersAreNonnullByDefault
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.rigidbody.math.transform;

import com.mojang.blaze3d.FieldsAreNonnullByDefault;

import javax.annotation.ParametersAreNonnullByDefault;
