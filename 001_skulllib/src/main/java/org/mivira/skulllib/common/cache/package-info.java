/**
 * Fields and method returns in this package default to non-null.
 */
@MethodsReturnNonnullByDefault
@FieldsAreNonnullByDefault
package org.mivira.skulllib.common.cache;

import net.minecraft.FieldsAreNonnullByDefault;
import net.minecraft.MethodsReturnNonnullByDefault;
