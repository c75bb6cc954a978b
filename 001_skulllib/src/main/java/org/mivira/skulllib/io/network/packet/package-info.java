/**
 * Parameters and fields in this package default to non-null.
 */
@ParametersAreNonnullByDefault
@FieldsAreNonnullByDefault
package org.mivira.skulllib.io.network.packet;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.FieldsAreNonnullByDefault;
