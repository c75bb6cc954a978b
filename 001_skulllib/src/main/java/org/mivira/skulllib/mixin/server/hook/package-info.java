/**
 * Fields in this mixin hook package are non-null by default.
 */
@FieldsAreNonnullByDefault
package org.mivira.skulllib.mixin.server.hook;

import net.minecraft.FieldsAreNonnullByDefault;
