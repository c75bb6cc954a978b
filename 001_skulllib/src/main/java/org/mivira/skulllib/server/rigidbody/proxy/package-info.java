/**
 * Treats fields and parameters throughout this package as non-null by default.
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
package org.mivira.skulllib.server.rigidbody.proxy;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.FieldsAreNonnullByDefault;
