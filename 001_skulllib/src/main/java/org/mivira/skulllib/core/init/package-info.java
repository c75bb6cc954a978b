/**
 * Fields and method returns in this package default to non-null.
 */
@FieldsAreNonnullByDefault
@MethodsReturnNonnullByDefault
package org.mivira.skulllib.core.init;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.MethodsReturnNonnullByDefault;
