/**
 * Makes parameters, method return values and fields in this package non-null by default unless
 * annotated otherwise.
 */
@ParametersAreNonnullByDefault
@MethodsReturnNonnullByDefault
@FieldsAreNonnullByDefault
package org.mivira.skulllib.server.rigidbody.thread;

import com.mojang.blaze3d.FieldsAreNonnullByDefault;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.MethodsReturnNonnullByDefault;
